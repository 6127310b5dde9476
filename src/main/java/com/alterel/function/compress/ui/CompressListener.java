package com.alterel.function.compress.ui;

/**
 * Told by CompressTask, on the main thread, how a compression goes.
 */
public interface CompressListener {
    void onCompressStart(long miniFileId, String mediumFilePath);

    void onCompressCancelled();

    void onCompressFailed(String filePath);

    void onCompressSuccess(String originalFilePath, String resultFilePath);

    void updateProgress(int percent, long remainTime);
}
