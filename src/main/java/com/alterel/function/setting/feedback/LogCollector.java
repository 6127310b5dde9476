/*
 * Builds the diagnostics zip in stages. It empties a working directory under the app storage path,
 * fills it with a logcat dump and copies of ANR, crash, minidump and operation-log files, zips it
 * to AppFilter's archive path and then deletes the directory. collectLogs is the only public entry
 * point. Without mounted external storage no working directory is made, but the previous archive
 * is still deleted before zipping is attempted.
 */
package com.alterel.function.setting.feedback;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.alterel.base.crash.CrashReporter;
import com.alterel.util.AppFilter;
import com.alterel.util.CpuAbiUtils;
import com.alterel.util.OpLog;
import com.alterel.util.ZipCompressor;
import com.ixvatra.security.core.AppInfo;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Collects log files into a zip archive that is attached to feedback.
 */
public class LogCollector {

    /**
     * Callbacks run on the thread that calls collectLogs. There is one onProgress(5), then up to
     * five onStep calls when the working directory can be created. onFinish is called from the
     * finally block even if gathering throws.
     */
    public interface CollectListener {
        void onProgress(int progress);
        void onStep();
        void onFinish();
    }

    /**
     * A null context returns without calling the listener. Zip failures are printed and swallowed.
     * Exceptions from gathering propagate only after the finally block has removed the working
     * directory and called onFinish.
     */
    public static void collectLogs(Context context, CollectListener listener) {
        if (context == null) {
            return;
        }
        try {
            gatherLogs(context, listener);
            try {
                // Removes the previous archive before zipping, so a failed zip does not leave an
                // earlier run's archive for uploadReport to pick up.
                deleteLogArchive();
                ZipCompressor.zip(getLogDir(), AppFilter.getLogArchivePath());
            } catch (Exception e_ok) {
                e_ok.printStackTrace();
            }
        } finally {
            // clean up, delete files of unzipped log
            if (getLogDir() != null) {
                File logDir = new File(getLogDir());
                if (logDir.exists()) {
                    AppFilter.deleteRecursively(logDir);
                }
            }

            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    private static void deleteLogArchive() {
        if (AppFilter.getLogArchivePath() == null) { return; }
        File log_archive = new File(AppFilter.getLogArchivePath());
        if (log_archive.exists()) {
            log_archive.delete();
        }
    }

    private static void gatherLogs(Context context, CollectListener listener) {
        if (listener != null) {
            listener.onProgress(5);
        }
        String log_dir = createLogDir(context);
        if (log_dir == null) {
            return;
        }
        if (listener != null) {
            listener.onStep();
        }
        writeLogs(context, log_dir, listener);
        if (listener != null) {
            listener.onStep();
        }
    }

    // get log dir name without trailing separator
    private static String getLogDir() {
        // Returns null when external storage is not mounted or the storage path is unknown;
        // otherwise the directory is cmlite_log_ inside that path.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        String root_path = AppInfo.getStoragePath();
        if (root_path == null) {
            return null;
        }
        return UpdateFileUtils.withTrailingSeparator(root_path) + "cmlite_log_";
    }

    /**
     * Creates the directory if needed and empties it, so files from an earlier run are not zipped
     * again. Returns null when the path is not a directory after the mkdir attempt.
     */
    private static String createLogDir(Context context) {
        String log_dir = getLogDir(); // still don't have trailing
        if (log_dir == null) {
            return null;
        }
        File dir = new File(log_dir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (!dir.isDirectory()) {
            return null;
        }
        AppFilter.clearDirectory(dir, null);
        return log_dir;
    }

    /**
     * Stages run in a fixed order, each writing under its own name in the working directory.
     */
    private static void writeLogs(Context context, String log_dir, CollectListener listener_step) {
        if (context == null || log_dir == null) {
            return;
        }

        // copy logcat
        dumpLogcat(log_dir);
        if (listener_step != null) {
            listener_step.onStep();
        }

        // copy anr files
        copyAnrFiles(log_dir);
        if (listener_step != null) {
            listener_step.onStep();
        }

        // copy crash files
        copyCrashFiles(log_dir);
        if (listener_step != null) {
            listener_step.onStep();
        }

        OpLog opLog = OpLog.getInstance();
        // Flush log immediately before collect oplogs
        opLog.flush();
        // copy oplog files
        copyOpLogs(log_dir);
    }

    private static void dumpLogcat(String dir) {
        if (MoSecurityApplication.getAppContext().checkCallingOrSelfPermission("android.permission.READ_LOGS") == PackageManager.PERMISSION_GRANTED) {
            try {
                // exec starts logcat and returns without waiting for it, so logcat.log may still
                // be growing while later steps run.
                Runtime.getRuntime().exec("logcat -v threadtime -d -f " + UpdateFileUtils.withTrailingSeparator(dir) + "logcat.log");
            } catch (IOException e_ok) {
                e_ok.printStackTrace();
            }
        }
    }

    /**
     * Copies /data/anr into data.anr inside the working directory.
     */
    private static void copyAnrFiles(String dir) {
        CpuAbiUtils.copy(
                "/data/anr",
                UpdateFileUtils.withTrailingSeparator(dir) + "data.anr",
                null,
                new AnrFileFilter()
                );
    }

    /**
     * Makes two copies: crash logs into data.crash and minidumps into minidump, each with its own
     * filter.
     */
    private static void copyCrashFiles(String dir) {
        // copy crash logs
        CpuAbiUtils.copy(
                CrashReporter.getInstance().getCrashDir(),
                UpdateFileUtils.withTrailingSeparator(dir) + "data.crash",
                null,
                new CrashFileFilter()
                );
        // copy minidump
        CpuAbiUtils.copy(
                CrashReporter.getMinidumpDir(),
                UpdateFileUtils.withTrailingSeparator(dir) + "minidump",
                null,
                new MiniDumpFileFilter()
                );
    }

    /**
     * Copies the operation-log directory into op.logs inside the working directory.
     */
    private static void copyOpLogs(String dir) {
        CpuAbiUtils.copy(
                OpLog.logDir.getPath(),
                UpdateFileUtils.withTrailingSeparator(dir) + "op.logs",
                null,
                new OpLogFileFilter()
        );
    }

}
