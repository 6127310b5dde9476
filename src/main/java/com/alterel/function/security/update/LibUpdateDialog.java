/*
 * Drives an update of the scan library that the user starts, showing dialogs along the way.
 * startUpdate checks the network and the stored downloading flag, prepares the lib paths and
 * staging directory, sets the flag, runs a SecurityUpdater on an UpdateThread and shows a checking
 * dialog. The updater reports through UpdateProgressListener, and results reach UpdateHandler on
 * the main looper as codes 4 to 8, which swap in need-update, up-to-date, failure or progress
 * views. cancel marks the update stopped, clears the stored flag and cancels the task, while
 * notifyWaiters and awaitWaiters let one thread block on a shared lock until another releases it.
 */
package com.alterel.function.security.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.NetworkUtil;
import com.alterel.util.ToastUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFileUtils;
import com.ixvatra.security.update.download.AbstractDownloader;

import java.io.File;
import java.text.DecimalFormat;

public class LibUpdateDialog {

    /**
     * Progress dialog whose bar counts bytes and whose text shows them in megabytes through
     * formatSize. The bar and text views are created in onCreate, so setMax and setProgress only
     * work after show.
     */
    private class ProgressDialog extends MyAlertDialog {
        private ProgressBar progressBar;
        private TextView descText;

        private int titleRes;
        public int max = 0;

        public ProgressDialog(Context context, int titleRes) {
            super(context);
            this.titleRes = titleRes;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            final Context context = getContext();

            LayoutInflater inflater = LayoutInflater.from(LibUpdateDialog.this.context);

            View contentView = inflater.inflate(R.layout.virus_lib_update_progress_dlg, null);

            progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
            descText = (TextView) contentView.findViewById(R.id.desc_text);

            progressBar.setProgress(0);

            super.setTitle(context.getString(titleRes));

            setView(contentView);

            super.onCreate(savedInstanceState);
        }

        public void setMax(int max) {
            progressBar.setMax(max);
            this.max = max;
        }

        /**
         * Clamps progress to max, updates the bar, then fills the text with both values formatted
         * by formatSize. With progress 3145728 and max 2097152, the value is clamped and the text
         * shows 2.00 for both.
         */
        public void setProgress(int progress) {
            Context context = getContext();
            // A null context stops the update before the bar is touched.
            if (context == null) return;

            if (progress > max) {
                progress = max;
            }

            progressBar.setProgress(progress);

            String progressSize = formatSize(progress);
            String totalSize = formatSize(max);
            if (TextUtils.isEmpty(progressSize) || TextUtils.isEmpty(totalSize)) {
                return;
            }

            String text = context.getString(R.string.security_antiy_lib_download_progress_desc, progressSize, totalSize);

            descText.setText(text);
        }
    }

    /**
     * Main-looper handler for updater results. Code 5 shows the up-to-date view at the current
     * version, 6 stores and shows the version in obj and calls the callback, 7 shows a failure
     * with arg1 and arg2 and then cancels, 8 moves the progress bar to arg1, and 4 offers an
     * update with the version in obj and the size in arg1.
     */
    private class UpdateHandler extends Handler {

        public UpdateHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case 5:
                    showCurrentUpToDateDialog();
                    break;
                case 6: {
                    String version = null;
                    if (message.obj != null && message.obj instanceof String) {
                        version = (String) message.obj;
                        // The new version is saved before the dialog and the callback, so the next
                        // LibUpdateDialog starts from it.
                        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).setCmSecurityAntiyDataVersion(version);
        			}
                    showUpToDateDialog(version);
                    if (callback != null) {
                    	callback.onUpdated(version);
                    }
                    break;
                }
                case 7:
                    int resultCode = message.arg1;
                    int status = message.arg2;
                    String obj = null;
                    if (message.obj != null && message.obj instanceof String) {
                        obj = (String) message.obj;
                    }
                    showFailedDialog(resultCode, status, obj);
                    // Failure also runs cancel, which clears the stored downloading flag so a new
                    // update can be started.
                    cancel();
                    break;
                case 8:
                    // Progress messages are dropped unless the progress dialog exists and is
                    // showing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setProgress(message.arg1);
                    }
                    break;
                case 4: {
                    String version = null;
                    if (message.obj != null && message.obj instanceof String) {
                        version = (String) message.obj;
                    }
                    showNeedUpdateDialog(version, message.arg1);
                    break;
                }
            }
            super.handleMessage(message);
        }
    }

    public static interface UpdateCallback {
    	public void onUpdated(String version);
    }
    
    /**
     * Assigned in startUpdate and read by UpdateThread, so it must be set before the thread
     * starts. Until then cancel does not touch any task.
     */
    SecurityUpdater updateTask = null;
    private Context context = null;
    private MyAlertDialog dialog = null;
    private ProgressDialog progressDialog = null;

    /**
     * Read once in the constructor and not refreshed after a successful update.
     */
    private String currentVersion;

    String latestVersion;
    /**
     * Reset to false at the start of each startUpdate.
     */
    boolean cancelled = false;

    Handler handler;

    String downloadDir;
    String libPath;
    /**
     * Set to true by cancel; startUpdate does not clear it.
     */
    boolean stopped = false;

    /**
     * Monitor shared by notifyWaiters and awaitWaiters.
     */
    private Object lock = new Object();

    private UpdateCallback callback = null;
    
    public LibUpdateDialog(Context context, UpdateCallback callback) {
        this.context = context;

        currentVersion = getCurrentVersion();

        this.callback = callback;
        
        // Without a context no handler is created, and startUpdate then refuses to run and shows
        // nothing.
        if (context != null) {
            handler = new UpdateHandler(context.getMainLooper());
        }
    }

    /**
     * Returns true only when the worker thread was started. Every false return shows at most a
     * message or toast and leaves the stored flag unchanged.
     */
    public boolean startUpdate() {
        if (handler == null || !isNetworkAvailable()) {
            showNoNetworkDialog();
            return false;
        }

        boolean isDownloading = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).isAntiyLibDownloading();
        // The stored flag is shared with LibDownloader, so a background download blocks a manual
        // one and the user sees a toast instead.
        if (isDownloading) {
            ToastUtil.show(MoSecurityApplication.getInstance(), MoSecurityApplication.getInstance().getString(R.string.settings_antiy_viruts_updating));
            return false;
        }

        String libDir = getLibDir();
        if (TextUtils.isEmpty(libDir) || TextUtils.isEmpty(currentVersion)) return false;

        String filePath = UpdateFileUtils.withTrailingSeparator(libDir) + "antiylib.ini";
        libPath = UpdateFileUtils.withTrailingSeparator(libDir) + "antiy";
        downloadDir = UpdateFileUtils.withTrailingSeparator(libDir) + "antiy_down";

        boolean ret = prepareDownloadDir();
        if (!ret) return false;

        // The flag is set only after every check has passed, so an early return never leaves it
        // set.
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setAntiyLibDownloading(true);

        cancelled = false;
        updateTask = new SecurityUpdater(
                currentVersion,
                filePath,
                downloadDir,
                "https://update.example/antiyscan/version.ini",
                updateListener,
                false);

        // Must start after updateTask is assigned, because UpdateThread reads that field when it
        // runs.
        Thread thread = new UpdateThread(this, "AntiyLibUpdate_startUpdate");
        thread.start();

        // The checking dialog appears only for a live Activity context, but the update runs either
        // way.
        showDownloadDialog();

        return true;
    }

    /**
     * Called from the progress dialog's cancel and dismiss listeners and from the failure message.
     * Repeated calls just repeat the same steps.
     */
    public void cancel() {
    	stopped = true;

        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setAntiyLibDownloading(false);

        if (updateTask != null) {
            updateTask.cancel();
        }
    }

    private AbstractDownloader.DownloadListener updateListener = new UpdateProgressListener(this);

    /**
     * notify wakes only one thread waiting in awaitWaiters. A notify with no waiter has no lasting
     * effect, so a later awaitWaiters waits for the next one.
     */
    final void notifyWaiters() {
    	synchronized (lock) {
			lock.notify();
		}
    }
    
    /**
     * Blocks the calling thread until notifyWaiters runs. An interrupt also ends the wait, and the
     * exception is printed, not rethrown.
     */
    final void awaitWaiters() {
    	synchronized (lock) {
        		try {
					lock.wait();
				} catch (InterruptedException ie) {
					ie.printStackTrace();
				}
		}
    }
    
    private boolean fileExists(String file) {
        File f = new File(file);

        return f.exists();
    }

    /**
     * Deletes a plain file, or deletes a directory's direct children and then the directory
     * itself.
     */
    private void deleteRecursively(String fileOrDirectory) {
        if (TextUtils.isEmpty(fileOrDirectory)) return;

        File target = new File(fileOrDirectory);
        if (target.isFile()) {
            target.delete();
        } else if (target.isDirectory()) {
            for (File child : target.listFiles()) {
                if (child != null) {
                    child.delete();
                }
            }

            target.delete();
        }
    }

    /**
     * Same staging rule as the background downloader: clear the directory, and if it survives,
     * take the first free name from _1 to _16. Returns false when all sixteen exist.
     */
    private boolean prepareDownloadDir() {
        if (TextUtils.isEmpty(downloadDir)) {
            return false;
        }

        deleteRecursively(downloadDir);

        if (!fileExists(downloadDir)) return true;

        int suffix = 0;
        while (suffix++ < 16) {
            String dir = downloadDir + '_' + suffix;
            if (fileExists(dir)) continue;
            downloadDir = dir;
            return true;
        }

        return false;
    }

    /**
     * Moves each regular file by renaming, stops at the first failure and returns the last
     * rename's result. fromDir is deleted at the end.
     */
    boolean copyFiles(String fromDir, String toDir) {
        if (TextUtils.isEmpty(fromDir) || TextUtils.isEmpty(toDir)) return false;

        File path = new File(fromDir);
        if (!path.isDirectory()) return false;

        File toPath = new File(toDir);
        if (toPath.isFile()) {
            toPath.delete();
        }

        if (!toPath.exists()) {
            toPath.mkdirs();
        }

        boolean copied = false;
        final File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }

                copied = UpdateFileUtils.renameFile(
                        file.getAbsolutePath(),
                        UpdateFileUtils.withTrailingSeparator(toDir) +file.getName());
                if (!copied) {
                    break;
                }
            }
        }

        path.delete();

        return copied;
    }

    private String getCurrentVersion() {
        String currentVersion = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance().getApplicationContext()).getCmSecurityAntiyDataVersion();
        if (TextUtils.isEmpty(currentVersion)) {
            currentVersion = "0.0.0.0";
        }
        return currentVersion;
    }

    /**
     * Returns null rather than an empty string when a step fails. startUpdate treats both as
     * missing through TextUtils.isEmpty.
     */
    private String getLibDir() {
        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        if (ctx == null) {
            return null;
        }
        File f = ctx.getFilesDir();
        if (f == null) {
            return null;
        }
        String fp = f.getPath();

        if (TextUtils.isEmpty(fp)) {
            return null;
        }

        return UpdateFileUtils.withTrailingSeparator(fp) + "lib";
    }

    /**
     * Dialogs need an Activity context that is not finishing. With an application context or none,
     * every show and dismiss method here does nothing.
     */
    private boolean isActivityAlive() {
        if (context == null || !(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return false;
        }

        return true;
    }

    /**
     * Checking dialog shown while the version lookup runs. Its stop button and its back-key or
     * outside-touch cancel go to listeners bound to this instance.
     */
    private void showDownloadDialog() {
        if (!isActivityAlive()) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(R.string.settings_antiy_virus_update);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.my_standard_progress, null);

        TextView textView = (TextView) contentView.findViewById(R.id.progress_message);
        if (textView != null) {
            textView.setText(R.string.security_antiy_lib_download_check_desc);
        }

        builder.setView(contentView);

        builder.setNegativeButton(R.string.security_antiy_lib_download_stop_btn_txt, new CancelClickListener(this));

        builder.setOnCancelListener(new CancelKeyListener(this));

        builder.setCanceledOnTouchOutside(true);
        dialog = builder.show();
    }

    /**
     * The reference is cleared only after a successful dismiss. If dismiss throws, the exception
     * is swallowed and the reference is kept.
     */
    private void dismissDialog() {
        if (!isActivityAlive()) {
            return;
        }

        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }

        try {
            this.dialog.dismiss();
            this.dialog = null;
        } catch (Exception e) {
        }
    }

    private boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkConnected(context);
    }

    private void showNoNetworkDialog() {
        if (context == null) {
            return;
        }
        String desc = context.getString(R.string.security_antiy_lib_download_not_network_desc);
        showMessageDialog(desc, null, false, 0);
    }

    /**
     * Closes both dialogs, then shows the failure text with the status number appended on a new
     * line. The status is the only code that reaches the text.
     */
    private void showFailedDialog(int resultCode, int status, String message) {
        dismissDialog();
        dismissProgressDialog();

        if (context == null) {
            return;
        }
        String desc = context.getString(R.string.security_antiy_lib_download_failed_desc);
        String codeDesc = context.getString(R.string.security_antiy_lib_download_failed_err_code, status);

        if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(codeDesc)) {
            // Joins with a CRLF only when both strings resolved to non-empty text.
            desc += "\r\n" + codeDesc;
        }

        showMessageDialog(desc, null, false, 0);
    }

    /**
     * Up-to-date result after a download: closes the progress dialog and shows the version carried
     * by the message.
     */
    private void showUpToDateDialog(String version) {
        dismissProgressDialog();
        if (context == null) {
            return;
        }
        String desc = context.getString(R.string.security_antiy_lib_download_up_to_date_desc);
        String versionDesc = null;
        if (!TextUtils.isEmpty(version)) {
            versionDesc = context.getString(R.string.security_antiy_lib_version_desc, version);
        }
        showMessageDialog(desc, versionDesc, false, 0);
    }

    /**
     * Up-to-date result with nothing downloaded: closes the checking dialog and shows the version
     * read at construction.
     */
    private void showCurrentUpToDateDialog() {
        dismissDialog();
        if (context == null) {
            return;
        }
        String desc = context.getString(R.string.security_antiy_lib_download_up_to_date_desc);
        String versionDesc = null;
        if (!TextUtils.isEmpty(currentVersion)) {
            versionDesc = context.getString(R.string.security_antiy_lib_version_desc, currentVersion);
        }
        showMessageDialog(desc, versionDesc, false, 0);
    }

    /**
     * Offers the download. The size is shown in the dialog and passed to the listener behind the
     * download button.
     */
    private void showNeedUpdateDialog(String version, int size) {
        dismissDialog();
        if (context == null) {
            return;
        }
        String desc = context.getString(R.string.security_antiy_lib_download_need_update_desc);
        String versionDesc = null;
        if (!TextUtils.isEmpty(version)) {
            versionDesc = context.getString(R.string.security_antiy_lib_version_desc, version);
        }
        showMessageDialog(desc, versionDesc, true, size);
    }

    /**
     * Builds a single-message dialog. The version line is hidden when version is empty, and the
     * size line is hidden unless size is positive and formats to text. needDownload picks between
     * cancel and download buttons or a single OK button, each with its own cancel listener.
     */
    private void showMessageDialog(String desc, String version, boolean needDownload, int size) {
        if (!isActivityAlive() || TextUtils.isEmpty(desc)) {
            return;
        }


        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(R.string.settings_antiy_virus_update);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.virus_lib_update_dlg, null);

        final TextView descText = (TextView) layout.findViewById(R.id.desc_text);
        // Counts whether the size line received text; zero hides that view.
        byte flag = 0;
        if (descText != null) {
            descText.setText(desc);
        }

        final TextView versionText = (TextView) layout.findViewById(R.id.version_text);
        if (versionText != null) {
            if (TextUtils.isEmpty(version)) {
                versionText.setVisibility(View.GONE);
            } else {
                versionText.setText(version);
            }
        }

        final TextView sizeText = (TextView) layout.findViewById(R.id.size_text);
        if (sizeText != null) {
            if (context != null && size > 0) {
                String sizeStr = formatSize(size);
                if (!TextUtils.isEmpty(sizeStr)) {
                    String str = context.getString(R.string.security_antiy_lib_download_need_update_size, sizeStr);
                    if(!TextUtils.isEmpty(str)){
                        sizeText.setText(str);
                        ++flag;
                    }
                }
            }
            if (flag == 0) {
                sizeText.setVisibility(View.GONE);
            }
        }

        builder.setView(layout);
        if (needDownload) {
            builder.setNegativeButton(R.string.security_antiy_lib_download_cancel_btn_txt, new ConfirmClickListener(this));

            builder.setPositiveButton(R.string.security_antiy_lib_download_btn_txt, new ChoiceClickListener(this, size));

            builder.setOnCancelListener(new ConfirmCancelListener(this));
        } else {
            builder.setNegativeButton(R.string.btn_ok, new DismissClickListener(this));

            builder.setOnCancelListener(new DismissCancelListener(this));
        }

        builder.setCanceledOnTouchOutside(true);
        builder.show();
    }

    /**
     * Formats a byte count as megabytes with two decimals, so 1572864 gives 1.50. If the format
     * cannot be built it returns null, which callers treat as empty.
     */
    private String formatSize(int size) {
        DecimalFormat df = null;
        try {
            df = new DecimalFormat("##0.00");
        } catch (Exception e) {
            return null;
        }
        return df.format(size / 1048576f);
    }

    /**
     * Shows a progress dialog that the back key cannot cancel, measured in size bytes. setMax and
     * setProgress come after show because the bar exists only once onCreate has run. Its stop
     * button dismisses it, and both its dismiss and its cancel call this instance's cancel.
     */
    void showProgressDialog(int size) {
        if (!isActivityAlive()) {
            return;
        }

        progressDialog = new ProgressDialog(context, R.string.settings_antiy_virus_update);

        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.security_antiy_lib_download_stop_btn_txt),
                new DialogDismissClickListener(this));
        progressDialog.setOnCancelListener(new DialogCancelListener(this));
        progressDialog.setOnDismissListener(new DialogDismissListener(this));
        progressDialog.show();
        progressDialog.setMax(size);
        progressDialog.setProgress(0);
    }

    /**
     * As with the checking dialog, the reference is cleared only after a dismiss that did not
     * throw.
     */
    private void dismissProgressDialog() {
        if (!isActivityAlive()) {
            return;
        }

        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }

        try {
            progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
        }
    }

}
