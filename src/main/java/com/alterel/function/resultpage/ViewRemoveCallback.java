/*
 * On slide-out, hides the view at once and posts its removal to a Handler on the current thread's
 * looper, so the container changes only after onSlideOut returns.
 */
package com.alterel.function.resultpage;

import android.os.Handler;
import android.view.View;

import com.alterel.function.security.widget.ViewSlideHelper;

/**
 * 卡片滑动删除回调:滑出后隐藏该view并将其移除
 */
class ViewRemoveCallback implements ViewSlideHelper.SlideOutListener {
    final PublicResultLayout layout;
    final View view;

    ViewRemoveCallback(PublicResultLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onSlideOut(View v) {
        view.setVisibility(View.GONE);
        Handler handler = new Handler();
        handler.post(new ViewRemoveRunnable(this));
    }
}
