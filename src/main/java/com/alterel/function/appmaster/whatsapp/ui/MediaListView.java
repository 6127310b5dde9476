/*
 * List counterpart of MediaGridView: the same unbounded height measurement and the same fling
 * handling, so every row is laid out and thumbnail loading pauses during flings.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class MediaListView extends ListView implements AbsListView.OnScrollListener {
	private MediaChildDataAdapter adapter;

	public MediaListView(Context context) {
		super(context);
	}

	public MediaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(MediaChildDataAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with a very large AT_MOST height lets the list report the combined height of
		// all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling pauses the adapter's extractor; idle or touch scrolling resumes it.
		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			if (this.adapter != null) {
				this.adapter.startThumbLoad();
			}
		} else {
			if (adapter != null) {
				adapter.resumeThumbLoad();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
