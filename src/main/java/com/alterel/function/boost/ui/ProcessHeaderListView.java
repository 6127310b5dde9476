package com.alterel.function.boost.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/** The process list of the boost page, inside a frame that the page shows and hides. */
public class ProcessHeaderListView extends FrameLayout {
    private final ListView listView;

    public ProcessHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void scrollToPosition(int position) {
        listView.setSelection(position);
    }

    /** The rows slide in with this animation the next time the list lays out. */
    public void setEnterAnimation(LayoutAnimationController controller) {
        listView.setLayoutAnimation(controller);
        listView.scheduleLayoutAnimation();
    }
}
