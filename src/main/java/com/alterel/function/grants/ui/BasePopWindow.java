/*
 * Adds back-key handling and a view-bound delayed post on top of PopWindow. onKeyEvent consumes
 * the event when isBackPressed holds and onBackPressed returns true; otherwise it passes the event
 * to the parent class.
 */
package com.alterel.function.grants.ui;

import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;

import com.alterel.util.LogUtil;

public abstract class BasePopWindow extends PopWindow {

    @Override
    protected boolean onKeyEvent(View view, int keyCode, KeyEvent event) {
        // Because of the short-circuit, onBackPressed runs only for a back-key down event. A
        // subclass's side effects, such as a dismiss, therefore do not run again on the matching
        // key-up.
        if (isBackPressed(event) && onBackPressed())
            return true;
        return super.onKeyEvent(view, keyCode, event);
    }

    /**
     * 子类可以调用这个方法，以便让Runnable跟随View的生命周期，只在View已经初始化且未销毁的时候才发送
     *
     * @param r           要执行的Runnable
     * @param delayTimeMs 多少毫秒后执行
     */
    public void postDelayed(Runnable r, int delayTimeMs) {
        if (r == null)
            return;
        if (this.getContentView() == null)
            return;
        ViewCompat.postOnAnimationDelayed(this.getContentView(), r, delayTimeMs);
    }

    /**
     * 是否点击Back键
     */
    public final boolean isBackPressed(KeyEvent event) {
        LogUtil.logFormat("BasePop", "isBackPressed  " + event);
        //不是KeyEvent的一律不管
        if (event == null)
            return false;
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
            return false;
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * 返回true，则自行消化掉back键的事件，这样这个事件不会深入触发
     */
    public boolean onBackPressed() {
        return true;
    }
}
