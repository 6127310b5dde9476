/*
 * Tracks new WhatsApp photos and videos and decides when a bottom toast may be shown. The single
 * instance builds a MediaScanner and, if a WhatsApp folder exists on external storage, a
 * FileMonitor over its Media subfolders. startWatch registers the launch listener, starts the file
 * observers and schedules an hourly rescan, and stopWatch undoes these steps. FileObserver
 * callbacks update the counters under lock, startScan clears them before each rescan, and
 * canShowBottom reads them to gate showBottomToast.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import android.os.Environment;
import android.os.FileObserver;
import android.text.TextUtils;

import com.alterel.cloudconfig.WhatsappConfig;
import com.alterel.function.appmaster.whatsapp.stats.WidgetReport;
import com.alterel.function.appmaster.whatsapp.ui.BottomToast;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.service.watcher.AppWatcherManager;
import com.alterel.service.watcher.IAppLaunchNotify;
import com.alterel.util.AppFilter;
import com.alterel.util.AppUtils;
import com.alterel.util.DebugLog;
import com.alterel.util.OpLog;
import com.alterel.util.SizeFormatter;
import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.Timer;

public class WhatsAppWatcher {

    boolean bottomShowing;
    /**
     * New image and video files counted since the last resetCounters; either reaching 8 makes the
     * toast eligible.
     */
    int photoCount;
    int videoCount;
    /**
     * Total media bytes, raised and lowered by file events and compared with 30 MB before the
     * first toast; resetCounters does not clear it.
     */
    long totalSize;
    String launcherPackage;
    /**
     * Count and bytes of files added since the last reset; after the first toast at least 20 files
     * and 15 MB are required.
     */
    int fileCount;
    long fileSize;
    /**
     * Size recorded for each counted path, so a later delete event subtracts exactly what was
     * added.
     */
    HashMap<String, Long> fileSizes;
    /**
     * Guards the counters, fileSizes and the monitor's pending list, which observer threads and
     * rescans update.
     */
    final Object lock = new Object();
    private static WhatsAppWatcher instance;
    String watchPackage;
    private boolean watching;
    private IAppLaunchNotify launchNotify;
    MediaScanner scanner;
    FileMonitor monitor;
    private Timer timer;
    private BottomToast toast;

    private WhatsAppWatcher() {
        watching = false;
        bottomShowing = false;
        photoCount = 0;
        videoCount = 0;
        totalSize = 0L;
        launcherPackage = "";
        fileCount = 0;
        fileSize = 0L;
        fileSizes = new HashMap<String, Long>();
        long curTime = System.currentTimeMillis();
        // Both times are seeded with the current time on first construction, so interval checks
        // measure from then rather than from zero.
        if (CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getWhatsappBottomToastTime() == 0L) {
            CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setWhatsappBottomToastTime(curTime);
        }
        if (CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getWhatsappBottomClickTime() == 0L) {
            CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setWhatsappBottomClickTime(curTime);
        }
        watchPackage = "com.whatsapp";
        scanner = new MediaScanner();
        toast = new BottomToast(MoSecurityApplication.getAppContext());
        initLaunchNotify();
        initMonitor();
    }

    /**
     * Lazily creates the single instance; the second null check inside the class lock keeps two
     * racing first callers from building two.
     */
    public static WhatsAppWatcher getInstance() {
        if(instance == null){
            synchronized(WhatsAppWatcher.class){
                if(instance == null){
                    instance = new WhatsAppWatcher();
                }
            }
        }
        return instance;
    }

    public void startWatch() {
        if (watching) {
            return;
        }
        // watching is set before the install check, so with WhatsApp absent nothing is registered,
        // yet further calls still return early until stopWatch runs.
        watching = true;
        DebugLog.logDebug("[WhatsAppWatcher]start watch");
        if (!AppUtils.isAppInstalled(watchPackage)) {
            return;
        }
        if (launchNotify != null) {
            AppWatcherManager.getInstance().registerListener(launchNotify);
        }
        // monitor stays null when initMonitor found no WhatsApp folder, so no observers start
        // then.
        if (monitor != null) {
            monitor.startWatching();
        }
        timer = new Timer();
        // The first rescan runs after one hour, then every hour (3,600,000 ms); each startWatch
        // creates a fresh Timer because a cancelled Timer cannot schedule again.
        timer.schedule(new WatchTimerTask(this), 60 * 60 * 1000, 60 * 60 * 1000);
    }

    public void stopWatch() {
        if (!watching) {
            return;
        }
        watching = false;
        DebugLog.logDebug("[WhatsAppWatcher]stop watch");
        if (!AppUtils.isAppInstalled(watchPackage)) {
            return;
        }
        if (launchNotify != null) {
            AppWatcherManager.getInstance().unregisterListener(launchNotify);
        }
        if (monitor != null) {
            monitor.stopWatching();
        }
        if (scanner != null) {
            scanner.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    public void stopWatchInBackground() {
        BackgroundThread.getHandler().post(new StopWatchRunnable(this));
    }

    private void initLaunchNotify() {
        launchNotify = new AppLaunchListener(this);
    }

    private void initMonitor() {
        String s = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(s);
        if (!file.exists()) {
            return;
        }
        File afile[] = file.listFiles(new WhatsAppWatcherDirFilter(this));
        if (afile == null || afile.length <= 0) {
            return;
        }
        // Uses the first folder the filter returns; both the initial scan and the monitor depend
        // on it, so neither happens when none matches.
        String s1 = afile[0].getAbsolutePath();
        if (TextUtils.isEmpty(s1)) {
            return;
        }
        if (scanner == null) {
            return;
        } else {
            // A scan starts during construction, before any startWatch call; the monitor covers
            // only the Media subfolder.
            startScan();
            monitor = new FileMonitor(s1 + "/Media");
            return;
        }
    }

    final void startScan() {
        // stop only clears the flag; resetCounters then zeroes the counters before the new scan
        // starts with the last click time and the current time.
        if (scanner.isScanning()) {
            scanner.stop();
        }
        resetCounters();
        long clickTime = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getWhatsappBottomClickTime();
        long curTime = System.currentTimeMillis();
        scanner.scan(new ScanCallback(this, clickTime, curTime));
    }

    final boolean canShowBottom() {
        // Checks run in order and the first failure is logged and returns false: cloud switch, no
        // running scan, size or interval limits, photo or video count, then the launcher check.
        if (!WhatsappConfig.isShowWhatsappBottomToast()) {
            OpLog.log("[WhatsAppWatcher]", "show bottom failed: cloud disabled");
            return false;
        }

        if (scanner.isScanning()) {
            OpLog.log("[WhatsAppWatcher]", "show bottom failed: scanning");
            return false;
        }
        if (!CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isShownWhatsappBottomToast()) {
            // Before the first toast only the total size matters: at least 30 MB (31,457,280
            // bytes); the interval and new-file limits are skipped.
            if (totalSize < 30 * 1024 * 1024) {
                OpLog.log("[WhatsAppWatcher]", "first show bottom failed: size limit(current:" + SizeFormatter.formatSize(totalSize) + ")");
                return false;
            }
        } else {
            long showInterval = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getWhatsappBottomToastShowInterval();
            // A stored interval outside one to six days falls back to three days; for example 10
            // days becomes 3, so a toast last shown 2 days ago is refused.
            if (showInterval < 24 * 60 * 60 * 1000 || showInterval > 6 * 24 * 60 * 60 * 1000) {
                OpLog.log("[WhatsAppWatcher]", "invalid show interval:" + (showInterval / (24 * 60 * 60 * 1000)));
                showInterval = 3L * 24 * 60 * 60 * 1000;
            }

            long curTime = System.currentTimeMillis();
            long lastShowTime = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getWhatsappBottomToastTime();
            long deltaTime = curTime - lastShowTime;
            if (deltaTime < showInterval) {
                OpLog.log("[WhatsAppWatcher]", "show bottom failed: show time limit(current:" + (deltaTime / (24 * 60 * 60 * 1000)) + ", limit:" + (showInterval / (24 * 60 * 60 * 1000)) + ")");
                return false;
            }

            // After the first toast, at least 20 new files and at least 15 MB of them are both
            // needed; 25 files totalling 10 MB fail.
            if (fileCount < 20 || (fileSize < 15 * 1024 * 1024)) {
                OpLog.log("[WhatsAppWatcher]", "show bottom failed: increase file num or size limit(num:" + fileCount + ", size:" + SizeFormatter.formatSize(fileSize) + ")");
                return false;
            }
        }
        // Either count reaching 8 passes; 5 photos and 9 videos pass, 7 and 7 do not.
        if (photoCount < 8 && videoCount < 8) {
            OpLog.log("[WhatsAppWatcher]", "show bottom failed: photo & video file num limit(photo:" + photoCount + ", video:" + videoCount + ")");
            return false;
        }

        if (!AppFilter.isLauncherApp(MoSecurityApplication.getAppContext(), launcherPackage)) {
            OpLog.log("[WhatsAppWatcher]", "show bottom failed: not launcher(" + launcherPackage + ")");
            return false;
        }
        return true;
    }

    final void showBottomToast() {

        String s = "";
        String s1 = "";
        int k = 2;
        int num = 0;
        int l = -1;
        // Photos win when both reach 8. With 5 photos and 9 videos the toast gets style 2, text
        // +9, the videos string and report type 2. With neither at 8, the style becomes -1 and the
        // texts stay empty.
        if (photoCount < 8) {
            if (videoCount >= 8) {
                s = "+" + videoCount;
                s1 = MoSecurityApplication.getAppContext().getResources().getString(R.string.whatsapp_bottom_toast_content_videos, videoCount);
                num = videoCount;
                l = 2;
            } else {
                k = -1;
            }
        } else {
            s = "+" + photoCount;
            s1 = MoSecurityApplication.getAppContext().getResources().getString(R.string.whatsapp_bottom_toast_content_photos, photoCount);
            num = photoCount;
            l = 1;
            k = 1;
        }

        toast.show(k, s, s1, new ToastDismissListener(this, num, (byte) l, k));
        long showInterval = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getWhatsappBottomToastShowInterval();
        OpLog.log("[WhatsAppWatcher]", "show bottom success - " + (k == 1 ? ("photo:" + (photoCount)) : ("video:" + (videoCount))) +
                ", interval:" + (showInterval / (24 * 60 * 60 * 1000)) +
                ", files:" + fileCount + " " + SizeFormatter.formatSize(fileSize));
        // The days reported come from the stored interval as is, not the three-day fallback that
        // canShowBottom may use.
        new WidgetReport().setSize(num).setClick((byte) 0).setDays((byte) ((int) (showInterval / (24 * 60 * 60 * 1000)))).setCType((byte) l).report();
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setShownWhatsappBottomToast(true);
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setWhatsappBottomToastTime(System.currentTimeMillis());
    }

    /**
     * totalSize and the monitor's pending list are left as they are.
     */
    final void resetCounters() {
        synchronized (lock) {
            photoCount = 0;
            videoCount = 0;
            fileCount = 0;
            fileSize = 0L;
            fileSizes.clear();
        }
    }

    class FileMonitor {


        /**
         * Media folder under the WhatsApp root; observers is null whenever watching is off, which
         * startWatching uses as its guard.
         */
        private String rootPath;
        private ArrayList<DirObserver> observers = null;
        private String mediaDirs[] = {
                "/WhatsApp Images", "/WhatsApp Video", "/WhatsApp Voice Notes", "/WhatsApp Audio"
        };
        private String sentSuffix;
        /**
         * Paths seen in CREATE events and still waiting for their CLOSE_WRITE; only those writes
         * are counted.
         */
        private ArrayList<String> pendingFiles;

        public FileMonitor(String s) {
            sentSuffix = "/Sent";
            pendingFiles = new ArrayList<String>();
            rootPath = s;
        }

        public void clearPending() {
            synchronized (lock) {
                pendingFiles.clear();
            }

        }

        public void onFileEvent(int i, String s) {

            // Events during a running scan are dropped entirely, so files created then are neither
            // counted nor left pending.
            if (scanner != null && scanner.isScanning()) {
                return;
            }

            switch (i) {
                case FileObserver.CLOSE_WRITE:
                    // The length is read before taking the lock. For example, CREATE then
                    // CLOSE_WRITE on .../WhatsApp Images/IMG-1.jpg of 2 MB adds 1 to fileCount and
                    // photoCount, and 2 MB to fileSize, totalSize and fileSizes.
                    long l = (new File(s)).length();
                    DebugLog.logDebug("[WhatsAppWatcher]onEvent: close_write " + s + "(size:" + SizeFormatter.formatSize(l) + ")");
                    synchronized (lock) {
                        // A write on a path never seen created, or already counted, is ignored,
                        // since a path leaves the pending list once counted.
                        if (!pendingFiles.contains(s)) {
                            return;
                        }
                        pendingFiles.remove(s);
                        fileCount = fileCount + 1;
                        fileSize = fileSize + l;
                        totalSize = totalSize + l;
                        fileSizes.put(s, Long.valueOf(l));
                        if (s.contains("WhatsApp Images")) {
                            photoCount = photoCount + 1;
                        } else if (s.contains("WhatsApp Video")) {
                            videoCount = videoCount + 1;
                        }
                    }
                    break;

                case FileObserver.MOVED_TO:
                    l = (new File(s)).length();
                    DebugLog.logDebug("[WhatsAppWatcher]onEvent: move " + s + "(size:" + SizeFormatter.formatSize(l) + ")");
                    synchronized (lock) {
                        fileCount = fileCount + 1;
                        fileSize = fileSize + l;
                        totalSize = totalSize + l;
                        fileSizes.put(s, Long.valueOf(l));
                        if (s.contains("WhatsApp Images")) {
                            photoCount = photoCount + 1;
                        } else if (s.contains("WhatsApp Video")) {
                            videoCount = videoCount + 1;
                        }
                    }
                    break;

                case FileObserver.CREATE:
                    DebugLog.logDebug("[WhatsAppWatcher]onEvent: create " + s);
                    // Files ending in .h264 are never made pending, so their writes are never
                    // counted.
                    if (s.endsWith(".h264")) {
                        return;
                    }
                    synchronized (lock) {
                        pendingFiles.add(s);
                    }
                    break;

                case FileObserver.DELETE:
                    DebugLog.logDebug("[WhatsAppWatcher]onEvent: delete " + s);
                    synchronized (lock) {
                        if (pendingFiles.contains(s)) {
                            pendingFiles.remove(s);
                        }
                        // Only paths recorded in fileSizes are reversed, so deleting an uncounted
                        // file changes nothing; the recorded size is subtracted, not the file's
                        // current length.
                        if (fileSizes.containsKey(s)) {
                            long l1 = ((Long) fileSizes.get(s)).longValue();
                            fileCount = fileCount - 1;
                            fileSize = fileSize - l1;
                            totalSize = totalSize - l1;
                            fileSizes.remove(s);
                            if (s.contains("WhatsApp Images")) {
                                photoCount = photoCount - 1;
                            } else if (s.contains("WhatsApp Video")) {
                                videoCount = videoCount - 1;
                            }
                        }
                    }
                    break;

                default:
                    break;
            }

        }

        public void startWatching() {
            synchronized (this) {
                if (observers != null) {
                    return;
                }
                // Walks the whole tree below rootPath with an explicit stack and adds one observer
                // per matching folder, since a FileObserver does not see events in subfolders.
                observers = new ArrayList<DirObserver>();
                Stack<String> stack = new Stack<String>();
                stack.push(rootPath);
                int i;
                while (!stack.isEmpty()) {
                    String parent = stack.pop();
                    if (isMediaDir(parent)) {
                        observers.add(new DirObserver(parent));
                    }
                    File[] files = new File(parent).listFiles();
                    if (files == null || files.length == 0) {
                        continue;
                    }
                    for (File file : files) {
                        if (file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..")) {
                            stack.push(file.getPath());
                        }
                    }
                }
                for (i = 0; i < observers.size(); i++) {
                    observers.get(i).startWatching();
                }

            }
        }

        public void stopWatching() {
            synchronized (this) {
                if (observers == null) {
                    return;
                }
                for (int i = 0; i < observers.size(); i++) {
                    observers.get(i).stopWatching();
                }
                observers.clear();
                // Setting observers to null lets startWatching build them again.
                observers = null;
            }
        }

        private boolean isMediaDir(String s) {
            for (String sub_dir : mediaDirs) {
                // Exact path match only: rootPath plus a media folder, or that folder plus /Sent;
                // a folder such as WhatsApp Images/Private does not match.
                if (s.equals(rootPath + sub_dir) || s.equals(rootPath + sub_dir + sentSuffix)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * FileObserver calls onEvent on its own thread with a name relative to the watched folder,
         * which is joined to path before forwarding.
         */
        class DirObserver extends FileObserver {
            String path;

            public DirObserver(String s) {
                super(s);
                path = s;
            }

            @Override
            public void onEvent(int i, String s) {
                String s1 = path + "/" + s;
                onFileEvent(i, s1);
            }
        }
    }
}
