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

import java.io.File;

/**
 * Result page that compares the original and the compressed file, each with open, share and delete
 * actions.
 */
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

    long originalBytes = 0;
    long resultBytes = 0;

    boolean originalDeleted = false;
    boolean resultDeleted = false;

    String originalPath;
    String resultPath;

    /**
     * originalPath and resultPath must already be set before this runs, because the sizes and
     * thumbnails are read from them at once.
     */
    private void init(Context context,
            CompressStandardFragment parentFragment) {
        this.context = context;
        this.parentFragment = parentFragment;
        setClickable(true);
        originalBytes = getFileSize(originalPath);
        resultBytes = getFileSize(resultPath);
        // This holds the percentage of space saved, e.g. 10 MB original and 4 MB result gives
        // 60, which is shown as a whole number.
        long percentNumber = originalBytes > 0 ? (originalBytes - resultBytes) * 100 / originalBytes : 0;
        LayoutInflater.from(this.context).inflate(2130903090,
                this);
        icon = (ImageView) findViewById(2131558717);
        icon.setImageResource(2130837631);
        titleView = (TextView) findViewById(2131558721);
        titleView.setText(2131165823);
        percentView = (TextView) findViewById(2131558719);
        Typeface typeFace = FontLoader.getTypeface(getContext(),"fonts/cm_main_percent.ttf");
        percentView.setTypeface(typeFace);
        percentView.setText(String.valueOf(percentNumber));
        percentSymbol = (TextView) findViewById(2131558720);
        Typeface typeFaceSimple = FontLoader.getTypeface(getContext(),"fonts/cm_main_percent.ttf");
        percentSymbol.setTypeface(typeFaceSimple);

        originalPanel = findViewById(2131558722);
        originalLabel = (TextView) originalPanel.findViewById(2131559017);
        originalLabel.setText(2131165824);
        originalSizeView = (TextView) originalPanel.findViewById(2131559018);
        originalSizeView.setText(SizeFormatter.formatSize(originalBytes, "#0.00"));
        originalSizeView.setTextColor(Color.parseColor("#FFEC3C44"));
        originalActionView = (TextView) originalPanel.findViewById(2131559021);
        originalActionView.setText(2131165820);
        originalActionView.setOnClickListener(new OriginalActionListener(this));
        originalShareView = (TextView) originalPanel.findViewById(2131559019);
        originalShareView.setText(2131165827);
        originalShareView.setTextColor(Color.parseColor("#FFED4951"));
        originalShareView.setOnClickListener(new OriginalShareListener(this));
        originalDeleteIcon = (ImageView) originalPanel.findViewById(2131559020);
        originalDeleteIcon.setOnClickListener(new OriginalDeleteListener(this));

        originalThumb = (ImageView) originalPanel
                .findViewById(2131559016);
        // The thumbnail is decoded on the calling thread; if it cannot be made, the bitmap passed
        // is null.
        originalThumb.setImageBitmap(createThumbnail(originalPath));

        resultPanel = findViewById(2131558723);
        resultLabel = (TextView) resultPanel.findViewById(2131559017);
        resultLabel.setText(2131165822);
        resultSizeView = (TextView) resultPanel.findViewById(2131559018);
        resultSizeView.setTextColor(Color.parseColor("#FF23B176"));
        resultSizeView.setText(SizeFormatter.formatSize(resultBytes, "#0.00"));
        resultActionView = (TextView) resultPanel.findViewById(2131559021);
        resultActionView.setText(2131165820);
        resultActionView.setOnClickListener(new ResultActionListener(this));
        resultShareView = (TextView) resultPanel.findViewById(2131559019);
        resultShareView.setTextColor(Color.parseColor("#FF23B176"));
        resultShareView.setText(2131165829);
        resultShareView.setOnClickListener(new ResultShareListener(this));
        resultDeleteIcon = (ImageView) resultPanel.findViewById(2131559020);
        resultDeleteIcon.setOnClickListener(new ResultDeleteListener(this));

        resultThumb = (ImageView) resultPanel.findViewById(2131559016);
        resultThumb.setImageBitmap(createThumbnail(resultPath));

        // One report with action 1 is sent each time the result page is built.
        reportStatus(false, (byte) 1);
    }

    public void reportStatus(boolean switchFlag, byte actionType) {
        ResultStatsReporter.create(switchFlag, actionType).report();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleanup goes to the background thread so detaching does not block the UI.
        cleanupAsync();
    }

    private void cleanupAsync() {
        BackgroundThread.getHandler().post(new CleanupRunnable(this));
    }

    /**
     * Any exception, e.g. a null path, gives 0; a missing file also reads as 0 length.
     */
    public long getFileSize(String path) {
        long fileSize = 0;
        try {
            fileSize = new File(path).length();
        } catch (Exception e) {
        }
        return fileSize;
    }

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
        init(context, parentFragment);
    }

    /**
     * The deletion is reported through notifyFileDeleted even if delete returns false; only an
     * exception skips it.
     */
    final void deleteFile(String path) {
        try {
            new File(path).delete();
            CompressFileUtils.notifyFileDeleted(path);
        } catch (Exception e) {
            DebugLog.d("CompressReultView", e.getMessage());
        }
    }

    public void showDeleteDialog(boolean isSource, String filePath) {
        new CmDialogBuilder(getContext()).setMessage(2131165815)
                .setOnCancelListener(new DeleteDialogCancelListener(this))
                .setNegativeButton(getContext().getString(2131165473), new DeleteDialogNegativeListener(this))
                .setPositiveButton(getContext().getString(2131165816), new DeleteConfirmListener(this, isSource, filePath))
                .setCancelable(true).show();
    }

    public void detachFragment() {
        this.parentFragment = null;
    }

    /**
     * The folder path is the absolute path with "/name" removed and "/" added, e.g. /a/b/v.mp4
     * becomes /a/b/. Because replace removes every occurrence, a folder that also contains
     * "/v.mp4" would be cut as well.
     */
    public void openContainingFolder(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            String shareFilePath = file.getAbsolutePath();
            String dirPath = shareFilePath.replace("/" + file.getName(),
                    "") + "/";

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(dirPath), "*/*");
            ActivityInfo activityInfo = intent.resolveActivityInfo(
                    getContext().getPackageManager(), 0);
            // A toast is shown when no app can open the folder; nothing happens when the file no
            // longer exists.
            if (activityInfo != null) {
                super.getContext().startActivity(intent);
            } else {
                Toast.makeText(getContext(), 2131165819, Toast.LENGTH_LONG).show();
            }
        }
    }
}
