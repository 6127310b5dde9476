package com.alterel.function.compress.task;

import android.os.Handler;
import android.os.Looper;

import com.alterel.function.compress.data.CacheManager;
import com.alterel.function.compress.data.CompressFileItem;
import com.alterel.function.compress.ui.CompressListener;
import com.alterel.function.junk.stats.CompressFailedReport;
import com.cmcm.video.compressor.VideoCompressor;
import com.cmcm.video.compressor.VideoFormatChecker;

import java.io.File;
import java.util.List;

/**
 * Video compression: compresses the first video picked in CacheManager on a worker thread and tells
 * the listener, on the main thread, of its start, progress and end.
 */
public class CompressTask {
    private final CompressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public CompressTask(CompressListener listener) {
        this.listener = listener;
    }

    /** Compression is offered only where the compressor supports the device. */
    public static boolean isEnabled() {
        return VideoFormatChecker.isSupported();
    }

    /** Output beside the original: /a/b/v.avi gives /a/b/v_compressed.mp4. */
    public static String getResultPath(String path) {
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(file.getParentFile(), name + "_compressed.mp4").getPath();
    }

    /** Returns false when nothing is picked. */
    public boolean start() {
        List<CompressFileItem> selected = CacheManager.getInstance().getSelectedFiles();
        if (selected.isEmpty()) {
            return false;
        }
        final CompressFileItem item = selected.get(0);
        cancelled = false;
        listener.onCompressStart(item.getId(), item.getPath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                compress(item.getPath());
            }
        }, "CompressTask").start();
        return true;
    }

    public void cancel() {
        cancelled = true;
        VideoCompressor.cancel();
    }

    void compress(final String path) {
        final String resultPath = getResultPath(path);
        final boolean ok = VideoCompressor.compress(path, resultPath, new VideoCompressor.ProgressListener() {
            @Override
            public void onProgress(final int percent, final long remainTime) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.updateProgress(percent, remainTime);
                    }
                });
            }
        });
        if (!ok && !cancelled) {
            new CompressFailedReport().reportCompressFailed(path).report();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    new File(resultPath).delete();
                    listener.onCompressCancelled();
                } else if (ok) {
                    listener.onCompressSuccess(path, resultPath);
                } else {
                    listener.onCompressFailed(path);
                }
            }
        });
    }
}
