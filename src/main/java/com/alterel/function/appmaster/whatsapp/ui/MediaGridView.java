/*
 * Grid for the adapter's media thumbnails that measures all its rows, so it can report its full
 * content height, and that forwards fling start and end to the adapter to pause and resume
 * thumbnail loading.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import com.alterel.util.DensityUtils;

public class MediaGridView extends GridView implements AbsListView.OnScrollListener {
	private MediaChildDataAdapter adapter;

	public MediaGridView(Context context) {
		super(context);
		initSpacing();
	}

	public MediaGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSpacing();
	}

	private void initSpacing() {
        // 2 dp gaps between columns and between rows, applied by both constructors.
        this.setHorizontalSpacing(DensityUtils.dpToPx(2));
        this.setVerticalSpacing(DensityUtils.dpToPx(2));
	}

	public void setAdapter(MediaChildDataAdapter adapter) {
		this.adapter = adapter;
		// Keeps a typed reference so the scroll callback can reach startThumbLoad and
		// resumeThumbLoad.
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height spec with a very large size (Integer.MAX_VALUE >> 2, small enough for
		// the spec's size bits) makes the grid lay out every row instead of limiting them to the
		// screen.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than a fling, whether idle or touch scrolling, resumes loading.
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
