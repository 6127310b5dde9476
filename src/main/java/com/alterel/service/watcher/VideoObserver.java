/*
 * Watches a directory tree, by default all of external storage, for video files that might be
 * worth compressing. startWatching walks the tree depth-first with a stack, creates one
 * SubDirWatcher per directory, and starts them only after the walk ends; stopWatching stops them
 * and drops the list so the next start rescans. Events on this instance that mean a file was
 * finished or moved in are each handed to a new thread running an EventTask that holds this
 * observer. isCompressCandidate and notifyCompressSuggestion are not called within this class; the
 * second shows at most one notification per 24 hours.
 */
package com.alterel.service.watcher;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;

import com.alterel.config.AppConfig;
import com.alterel.function.report.ActionReporter;
import com.alterel.function.compress.data.CompressExcludeList;
import com.alterel.function.compress.ui.CompressManagerActivity;
import com.alterel.function.compress.utils.CompressFileUtils;
import com.alterel.notification.NotificationCenter;
import com.alterel.notification.normal.NotificationContent;
import com.alterel.notification.normal.NotificationSetting;
import com.alterel.util.DebugLog;
import com.cmcm.lite.R;
import com.cmcm.video.compressor.VideoFormatChecker;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class VideoObserver extends FileObserver {
    /**
     * Null while not watching, so a non-null list also means "already started" and makes a
     * repeated startWatching do nothing.
     */
    List<SubDirWatcher> subWatchers;
    String watchPath;
    int eventMask;
    /**
     * Taken from the application singleton when the object is built, so that instance must exist
     * before any VideoObserver is created.
     */
    Context context = MoSecurityApplication.getInstance().getApplicationContext();

    private static final String storageRoot
            = Environment.getExternalStorageDirectory().toString();

    public VideoObserver(String path, int mask) {
        super(path, mask);
        watchPath = path;
        eventMask = mask;
    }

    public VideoObserver() {
        this(storageRoot, ALL_EVENTS);
    }

    @Override
    public void startWatching() {
        if (null == subWatchers) {
            subWatchers = new ArrayList<SubDirWatcher>();
            Stack<String> stack = new Stack<String>();

            // The walk is iterative, so deep trees cannot overflow the call stack; the root
            // directory itself gets the first watcher.
            stack.push(watchPath);
            while (false == stack.empty()) {
                String parent = stack.pop();
                subWatchers.add(new SubDirWatcher(this, parent, eventMask));
                File path = new File(parent);
                File[] files = path.listFiles();
                // listFiles returns null for unreadable paths and for non-directories; such a path
                // keeps its watcher but adds no children.
                if (null == files)
                    continue;

                for (int i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory() &&
                            !files[i].getName().equals(".") &&
                            !files[i].getName().equals("..")) {
                        stack.push(files[i].getPath());
                    }
                }
            }

            // Watchers start only after the whole tree has been collected.
            for (int i = 0; i < subWatchers.size(); ++i) {
                subWatchers.get(i).startWatching();
            }
        }
    }

    @Override
    public void stopWatching() {
        if (subWatchers != null) {
            for (int i = 0; i < subWatchers.size(); ++i)
                subWatchers.get(i).stopWatching();
            // Dropping the list to null lets the next startWatching rebuild it from a fresh scan.
            subWatchers.clear();
            subWatchers = null;
        }
    }

    @Override
    public void onEvent(int event, String path) {
        // The whole event value is compared, so an event that carries these bits together with
        // other flags falls through to the default case.
        switch (event) {
            case FileObserver.CLOSE_WRITE:
            case FileObserver.MOVED_TO:
                scheduleEvent(event, path);
                break;
            default:
                break;
        }
    }

    private void scheduleEvent(int event, String path) {
        // Each event gets its own thread, so onEvent returns quickly; nothing limits how many
        // threads run at once.
        Thread thr = new Thread(new EventTask(this, path, event));
        thr.start();
    }

    boolean isCompressCandidate(String path) {
        long fileSize;
        try {
            // File.length returns 0 for a missing file instead of throwing, so such a file is
            // judged by the size check.
            fileSize = new File(path).length();
        } catch (Exception e) {
            return false;
        }

        // Candidates must not be MP4 files, must match no excluded path, and must fall within the
        // size range. Because && short-circuits, the format check runs only when every earlier
        // check has passed.
        return !CompressFileUtils.isMp4File(path) &&
                isPathAllowed(path) &&
                isSizeInRange(fileSize) &&
                VideoFormatChecker.isSupportedVideo(path);
    }

    private boolean isPathAllowed(String path) {
        String[] exclude = CompressExcludeList.EXCLUDE_PATHS;
        for (String ex : exclude) {
            // This is a substring match, so an excluded entry matches anywhere in the path, not
            // just at its start.
            if (path.contains(ex))
                return false;
        }
        return true;
    }

    private boolean isSizeInRange(long fileSize) {
        long maxSize = CompressFileUtils.getMaxVideoSize();
        long minSize = CompressFileUtils.getMinVideoSize();
        // Both bounds are exclusive: a file exactly at the minimum or maximum size is rejected.
        return fileSize < maxSize && fileSize > minSize;
    }

    final boolean notifyCompressSuggestion() {
        if (canNotifyNow()) {
            Intent notifyIntent = CompressManagerActivity.createIntent(context, 2);
            // With request code 0 and FLAG_CANCEL_CURRENT, any earlier pending intent with the
            // same code and an equal intent is cancelled and replaced.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    0,
                    notifyIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationSetting settings = new NotificationSetting();
            settings.type = 5;
            settings.priority = 3;
            settings.sound = true;
            settings.vibrate = true;

            NotificationContent content = new NotificationContent();
            content.type = 2;
            content.intent = notifyIntent;
            content.pendingIntent = pendingIntent;
            content.title = context.getString(R.string.notify_compress_title);
            content.message = context.getString(R.string.notify_compress_short_desc);
            content.buttonText = context.getString(R.string.not_reduce_now);
            content.iconRes = R.drawable.n_notification_icon;

            // The timestamp and the report are written only after a successful show, so a failed
            // show does not start the 24-hour wait.
            if (NotificationCenter.getInstance().showNotification(settings, content)) {
                AppConfig.getInstance(context).setLastCompressNotifyTime(System.currentTimeMillis());
                ActionReporter.create((byte) 6).report();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when no time is stored (0) or when at least 86,400,000 ms have passed. A
     * notification at time T followed by a check at T + 23 h returns false.
     */
    public boolean canNotifyNow() {
        AppConfig config = AppConfig.getInstance(context);
        long lastNotifyTime = config.getLastCompressNotifyTime();
        boolean canNotify = true;

        if (lastNotifyTime != 0L) {
            if (System.currentTimeMillis() - lastNotifyTime >= 24 * 60 * 60 * 1000) {
                canNotify = true;
                DebugLog.log("VideoObserver", "TimeValidNotify");
            } else {
                canNotify = false;
                DebugLog.log("VideoObserver", "keep waiting");
            }
        }
        return canNotify;
    }
}
