/*
 * Shows the outcome of one compression. The constructor stores the original and compressed file
 * paths and then calls init. init reads both file sizes, shows the percentage saved, and fills two
 * matching panels, each with a label, size, thumbnail, play, share and delete control. Click
 * handling goes to separate listener objects that each receive this view; showDeleteDialog,
 * deleteFile and openContainingFolder are the helpers for those actions. One stats report is sent
 * when init finishes, and detaching from the window queues a cleanup runnable on the background
 * thread.
 */
package com.alterel.function.compress.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.commons.BackgroundThread;
import com.alterel.function.compress.report.ResultStatsReporter;
import com.alterel.function.compress.utils.CompressFileUtils;
import com.alterel.ui.widget.CmDialogBuilder;
import com.alterel.util.DebugLog;
import com.alterel.util.FontLoader;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

import java.io.File;

public class CompressResultView extends LinearLayout {
    Context context;
    private TextView percentView;
    private TextView percentSymbol;
    private TextView titleView;
    private ImageView icon;
    private TextView originalLabel;
    private TextView originalSizeView;
    private ImageView originalThumb;
    private TextView originalActionView;
    private TextView originalShareView;
    private ImageView originalDeleteIcon;
    private TextView resultLabel;
    private ImageView resultThumb;
    private TextView resultSizeView;
    private TextView resultActionView;
    private TextView resultShareView;
    private ImageView resultDeleteIcon;
    private CompressStandardFragment parentFragment;

    View originalPanel;
    View resultPanel;

    /**
     * Byte sizes read once in init; 0 when a file is missing or unreadable, which also makes the
     * saved percentage 0 when the original is 0.
     */
    long originalBytes = 0;
    long resultBytes = 0;

    boolean originalDeleted = false;
    boolean resultDeleted = false;

    String originalPath;
    String resultPath;

    private void init(Context context,
            CompressStandardFragment parentFragment) {
        this.context = context;
        this.parentFragment = parentFragment;
        setClickable(true);
        // Both sizes are read before inflation because the percentage text is set from them right
        // after the layout is built.
        originalBytes = getFileSize(originalPath);
        resultBytes = getFileSize(resultPath);
        // This holds the percentage of space saved, e.g. 10 MB original and 4 MB result gives
        // 60, which is shown as a whole number.
        long percentNumber = originalBytes > 0 ? (originalBytes - resultBytes) * 100 / originalBytes : 0;
        LayoutInflater.from(this.context).inflate(R.layout.compress_result_view,
                this);
        icon = (ImageView) findViewById(R.id.compress_result_icon);
        icon.setImageResource(R.drawable.compress_result_icon);
        titleView = (TextView) findViewById(R.id.compress_result_title);
        titleView.setText(R.string.compress_result_title);
        percentView = (TextView) findViewById(R.id.compress_result_percent);
        // The number and the "%" sign load the same font asset separately.
        Typeface typeFace = FontLoader.getTypeface(getContext(),"fonts/cm_main_percent.ttf");
        percentView.setTypeface(typeFace);
        percentView.setText(String.valueOf(percentNumber));
        percentSymbol = (TextView) findViewById(R.id.compress_result_unit);
        Typeface typeFaceSimple = FontLoader.getTypeface(getContext(),"fonts/cm_main_percent.ttf");
        percentSymbol.setTypeface(typeFaceSimple);

        originalPanel = findViewById(R.id.compress_result_original);
        // Both panels use the same child ids, so each lookup is scoped to its panel; a lookup from
        // this view would return the first panel's child both times.
        originalLabel = (TextView) originalPanel.findViewById(R.id.compress_panel_label);
        originalLabel.setText(R.string.compress_result_original);
        originalSizeView = (TextView) originalPanel.findViewById(R.id.compress_panel_size);
        // Sizes are formatted with two decimals through the "#0.00" pattern.
        originalSizeView.setText(SizeFormatter.formatSize(originalBytes, "#0.00"));
        originalSizeView.setTextColor(Color.parseColor("#FFEC3C44"));
        originalActionView = (TextView) originalPanel.findViewById(R.id.compress_panel_action);
        originalActionView.setText(R.string.compress_play);
        originalActionView.setOnClickListener(new OriginalActionListener(this));
        originalShareView = (TextView) originalPanel.findViewById(R.id.compress_panel_share);
        originalShareView.setText(R.string.compress_share_original);
        originalShareView.setTextColor(Color.parseColor("#FFED4951"));
        originalShareView.setOnClickListener(new OriginalShareListener(this));
        originalDeleteIcon = (ImageView) originalPanel.findViewById(R.id.compress_panel_delete);
        originalDeleteIcon.setOnClickListener(new OriginalDeleteListener(this));

        originalThumb = (ImageView) originalPanel
                .findViewById(R.id.compress_panel_thumb);
        // The thumbnail is decoded synchronously here; ThumbnailUtils returns null when no frame
        // can be taken, leaving the image empty.
        originalThumb.setImageBitmap(createThumbnail(originalPath));

        resultPanel = findViewById(R.id.compress_result_compressed);
        resultLabel = (TextView) resultPanel.findViewById(R.id.compress_panel_label);
        resultLabel.setText(R.string.compress_result_compressed);
        resultSizeView = (TextView) resultPanel.findViewById(R.id.compress_panel_size);
        resultSizeView.setTextColor(Color.parseColor("#FF23B176"));
        resultSizeView.setText(SizeFormatter.formatSize(resultBytes, "#0.00"));
        resultActionView = (TextView) resultPanel.findViewById(R.id.compress_panel_action);
        resultActionView.setText(R.string.compress_play);
        resultActionView.setOnClickListener(new ResultActionListener(this));
        resultShareView = (TextView) resultPanel.findViewById(R.id.compress_panel_share);
        resultShareView.setTextColor(Color.parseColor("#FF23B176"));
        resultShareView.setText(R.string.compress_share_compressed);
        resultShareView.setOnClickListener(new ResultShareListener(this));
        resultDeleteIcon = (ImageView) resultPanel.findViewById(R.id.compress_panel_delete);
        resultDeleteIcon.setOnClickListener(new ResultDeleteListener(this));

        resultThumb = (ImageView) resultPanel.findViewById(R.id.compress_panel_thumb);
        resultThumb.setImageBitmap(createThumbnail(resultPath));

        // Sent once per constructed view, with switch flag false and action 1.
        reportStatus(false, (byte) 1);
    }

    public void reportStatus(boolean switchFlag, byte actionType) {
        ResultStatsReporter.create(switchFlag, actionType).report();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleanup is queued on the shared background handler instead of running inside the detach
        // call.
        cleanupAsync();
    }

    private void cleanupAsync() {
        BackgroundThread.getHandler().post(new CleanupRunnable(this));
    }

    /**
     * File.length() gives 0 for a missing file; a null path makes the File constructor throw,
     * which is caught, so 0 is returned as well.
     */
    public long getFileSize(String path) {
        long fileSize = 0;
        try {
            fileSize = new File(path).length();
        } catch (Exception e) {
        }
        return fileSize;
    }

    /**
     * Uses the MICRO_KIND size, the smallest video thumbnail kind in MediaStore.
     */
    public Bitmap createThumbnail(String videoPath) {
        return ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Video.Thumbnails.MICRO_KIND);
    }

    public CompressResultView(Context context,
            CompressStandardFragment parentFragment, String originalPath,
            String resultPath) {
        super(context);
        this.originalPath = originalPath;
        this.resultPath = resultPath;
        // init reads originalPath and resultPath, so both must be assigned before this call.
        init(context, parentFragment);
    }

    /**
     * The boolean from delete() is not checked, so notifyFileDeleted runs whether or not the file
     * was removed; only exceptions are logged.
     */
    final void deleteFile(String path) {
        try {
            new File(path).delete();
            CompressFileUtils.notifyFileDeleted(path);
        } catch (Exception e) {
            DebugLog.d("CompressReultView", e.getMessage());
        }
    }

    /**
     * The confirm listener receives which panel the request came from and the path, while cancel
     * and negative listeners get only this view.
     */
    public void showDeleteDialog(boolean isSource, String filePath) {
        new CmDialogBuilder(getContext()).setMessage(R.string.compress_delete_message)
                .setOnCancelListener(new DeleteDialogCancelListener(this))
                .setNegativeButton(getContext().getString(R.string.compress_dialog_cancel), new DeleteDialogNegativeListener(this))
                .setPositiveButton(getContext().getString(R.string.compress_delete), new DeleteConfirmListener(this, isSource, filePath))
                .setCancelable(true).show();
    }

    public void detachFragment() {
        this.parentFragment = null;
    }

    /**
     * The folder path is the absolute path with "/" plus the file name removed and a trailing "/"
     * added: /sdcard/Movies/a.mp4 becomes /sdcard/Movies/. Nothing happens when the file does not
     * exist.
     */
    public void openContainingFolder(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            String shareFilePath = file.getAbsolutePath();
            String dirPath = shareFilePath.replace("/" + file.getName(),
                    "") + "/";

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(dirPath), "*/*");
            // resolveActivityInfo checks for a handler first, so a device without a folder viewer
            // shows a toast instead of failing to start the intent.
            ActivityInfo activityInfo = intent.resolveActivityInfo(
                    getContext().getPackageManager(), 0);
            if (activityInfo != null) {
                super.getContext().startActivity(intent);
            } else {
                Toast.makeText(getContext(), R.string.compress_no_folder_app, Toast.LENGTH_LONG).show();
            }
        }
    }
}
