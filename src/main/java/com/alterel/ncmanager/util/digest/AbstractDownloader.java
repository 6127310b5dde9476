/*
 * Holds state shared by downloaders: the target URL and file path, the event listener, the count
 * of bytes written, the last error text, and a cancellation flag checked while writing.
 */
package com.alterel.ncmanager.util.digest;

public abstract class AbstractDownloader {



    /**
     * 出错时的消息
     */
    protected String errorMessage;



    /**
     * 事件监听器
     */
    public interface ScanListener {

        /**
         * eventCode: 1 开始, 2 进度, 3 结束
         */
        void onEvent(int eventCode, int statusCode, int progress, Object entity);
    }

    /**
     * 事件监听器
     */
    protected ScanListener listener;

    /**
     * 下载文件的Url
     */
    protected String url = null;

    /**
     * 保存文件的Path
     */
    protected String filePath = null;

    /**
     * Volatile, so a cancel set from another thread is seen by the download loop.
     */
    protected volatile boolean cancelled = false;
    protected int downloadedSize = 0;

    /**
     * 判断是否已经被中途停止
     */
    public boolean isCancelled() {

        return cancelled;
    }



}
