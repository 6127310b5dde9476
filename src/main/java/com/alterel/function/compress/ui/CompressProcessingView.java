/*
 * Shows a full-screen overlay while one video is compressed. The constructor inflates the layout,
 * starts the circle's expand animation, sets the percent display to 0 % and picks spacing and text
 * sizes from the screen height. setTargetFileModel shows the file's thumbnail from the shared
 * thumbnail cache, or starts a background task to load it when the cache has no entry.
 * updatePercent sends each progress value to both the number and the circle. The view keeps a back
 * reference to the owning fragment so that it can open the stop dialog. The fragment clears that
 * reference through detachFragment before removing the view.
 */
package com.alterel.function.compress.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.function.compress.data.CacheManager;
import com.alterel.function.compress.utils.BitmapWorkerTask;
import com.alterel.function.compress.utils.CompressCache;
import com.alterel.function.power.acc.ui.CircleBackgroundView;
import com.alterel.function.power.acc.ui.CoverShadowTextView;
import com.alterel.ui.widget.FontFitTextView;
import com.alterel.util.DebugLog;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;
import com.nineoldandroids.view.ViewHelper;

public class CompressProcessingView extends FrameLayout {
	private Context parentContext;
	private CircleBackgroundView circleView;
	private ImageView thumbnailView;
	private TextView titleView;
	private CoverShadowTextView percentView;
	private CheckBox checkBox;
	private FontFitTextView stopButton;
	private TextView resultButton;
	private TextView tipView;
	private CompressCache thumbnailCache;
	/**
	 * Set in the constructor and cleared by detachFragment; showCancelDialog only logs once it is
	 * null.
	 */
	CompressStandardFragment parentFragment;

	public CompressProcessingView(Context context, CompressStandardFragment parentFragment) {
		super(context);
		initViews(context, parentFragment);
	}

	private void initViews(Context context, CompressStandardFragment parentFragment) {
		this.parentContext = context;
		this.parentFragment = parentFragment;
		// A clickable overlay consumes touches, so the list beneath it cannot be tapped while
		// compression runs.
		setClickable(true);

		// small screens get tighter margins and smaller text
		boolean isSmallScreen = DensityUtils.getScreenHeight() <= 480;
		LayoutInflater.from(this.parentContext).inflate(
				R.layout.compress_processing_view, this);

		circleView = (CircleBackgroundView) findViewById(R.id.compress_processing_circle);
		circleView.initProgress();
		circleView.startExpandAnim();

		thumbnailView = (ImageView) findViewById(R.id.compress_processing_thumb);
		ImageView warnView = (ImageView)findViewById(R.id.compress_processing_warn);
		warnView.setImageResource(R.drawable.compress_warn_icon);
		titleView = (TextView) findViewById(R.id.compress_processing_title);
		titleView.setText(R.string.compress_processing_title);

		findViewById(R.id.compress_processing_divider).setVisibility(View.GONE);
		stopButton = (FontFitTextView) findViewById(R.id.compress_action_text);
		stopButton.setText(R.string.compress_action_cancel);
		// The listener receives this view rather than the fragment, so it reaches the fragment
		// only through this view's methods.
		stopButton.setOnClickListener(new ProcessingStopClickListener(this));
		percentView = (CoverShadowTextView) findViewById(R.id.compress_processing_percent);
		percentView.setNumber("0", false);
		percentView.setNeedShader(true);
		percentView.setUnit("%", false);

		checkBox = (CheckBox) findViewById(R.id.compress_processing_check);
		// INVISIBLE rather than GONE keeps the checkbox's space, so the surrounding layout does
		// not shift.
		checkBox.setVisibility(View.INVISIBLE);
		tipView = (TextView) findViewById(R.id.compress_processing_tip);
		tipView.setText(R.string.compress_processing_tip);
		ViewHelper.setAlpha(tipView, .5f);

		// Small-screen sizes are 9/11 of the normal ones: for example, max text 55dp × 9/11 =
		// 45dp, unit 13.75dp → 11.25dp and extra 18.333334dp → 15dp.
		if(isSmallScreen){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tipView.getLayoutParams();
			params.topMargin = DensityUtils.dp2px(5.0f);
			tipView.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams)percentView.getLayoutParams();
			params.height = DensityUtils.dp2px(45.0f);
			params.topMargin = DensityUtils.dp2px(5.0f);
			percentView.setLayoutParams(params);
			percentView.setUnitTextSize(DensityUtils.dp2px(11.25f));
			percentView.setExtraTextSize(DensityUtils.dp2px(15.0f));
			percentView.setMaxTextSize(DensityUtils.dp2px(45.0f), true);
		}else{
			percentView.setUnitTextSize(DensityUtils.dp2px(13.75f));
			percentView.setExtraTextSize(DensityUtils.dp2px(18.333334f));
			percentView.setMaxTextSize(DensityUtils.dp2px(55.0f), true);
		}
		resultButton = (TextView)findViewById(R.id.compress_processing_result);
		resultButton.setText(R.string.compress_processing_hide);
		resultButton.setOnClickListener(new ProcessingResultClickListener(this));

		// The cache may be null; setTargetFileModel then always falls back to BitmapWorkerTask.
		thumbnailCache = CacheManager.getInstance().getThumbnailCache();
	}

	public void setTargetFileModel(long miniFileId, String mediumFilePath) {
		Bitmap bitmap = null;
        if(null != thumbnailCache){
             // Thumbnails are keyed as "thumbnail" plus the id, so id 42 reads "thumbnail42"; the
             // fragment's setProcessingVisible passes id 0, giving "thumbnail0".
             bitmap = thumbnailCache.get("thumbnail" + miniFileId);
        }
        if (bitmap != null) {
            thumbnailView.setImageBitmap(bitmap);
        } else {
            // On a cache miss, the task is given the target ImageView, id and path, and is started
            // with an empty parameter array.
            new BitmapWorkerTask(thumbnailView, miniFileId, mediumFilePath).execute(new Integer[0]);
        }
	}

	public void showCancelDialog(){
		if (null != parentFragment) {
			parentFragment.showStopDialog();
		}else {
			DebugLog.d("CompressProcessingView", "mParentFragment is null.");
		}
	}

	/**
	 * arg1 is both the displayed number and the circle progress; remainTime is only logged.
	 */
	public void updatePercent(int arg1, long remainTime) {
		DebugLog.d("CompressProcessingView","updatePercent:" + arg1 + ",remainingTime:" + remainTime);
		if(null != percentView){
			percentView.setNumber(String.valueOf(arg1), true);
		}
		if (null != circleView) {
			circleView.setProgress(arg1);
		}
	}

	/**
	 * 由外部调用，这里切断引用
	 */
	public void detachFragment() {
		parentFragment = null;
	}
}
