/*
 * Callbacks for a clean animation's life cycle: start, progress as bytes and percent, finish, stop
 * and reset.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.fancleaner;

public interface CleanListener {
    /**
     * 开始动画
     */
    void onStart();

    /**
     * 动画清洗进度
     */
    void onProgress(long bytes, long percent);

    /**
     * 清洗完成
     */
    void onFinish();

    /**
     * 停止动画
     */
    void onStop();

    /**
     * 重置
     */
    void onReset();
}
