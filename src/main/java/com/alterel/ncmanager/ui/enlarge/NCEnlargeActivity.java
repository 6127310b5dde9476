/*
 * Full-screen image viewer. findViews reads a BitmapModel from the "imageModel" extra, and
 * initData fits the image view to the screen width at the image's aspect ratio, then loads the
 * image from its URI. setListeners needs contentView, which initData assigns, and tapping that
 * view closes the activity.
 */
package com.alterel.ncmanager.ui.enlarge;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.ncmanager.R;
import com.alterel.ncmanager.data.model.BitmapModel;
import com.alterel.ncmanager.ui.base.activity.AbsNCActivity;
import com.alterel.ncmanager.util.ImageLoader;
import com.alterel.ncmanager.util.SystemUtils;

public class NCEnlargeActivity extends AbsNCActivity {
	private BitmapModel bitmapModel;

	private android.widget.ImageView imageView;
	private android.view.View contentView;
	private int screenWidth;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_ncmanager_enlarge;
	}

	@Override
	protected void findViews() {
		Intent intent = getIntent();
		bitmapModel = intent.getParcelableExtra("imageModel");

		// The screen width is stored here because resizeImage scales every image to it.
		screenWidth = SystemUtils.getScreenWidth(getApplicationContext());
	}

	@Override
	protected void initData() {
		SystemUtils.setStatusBarTransparent(this);
		
		imageView = (ImageView) findViewById(R.id.enlarge_image);
		contentView = findViewById(R.id.notification_cleaner_content_view);

		// Without a model the view keeps its layout size and no image is loaded.
		if (bitmapModel != null) {
			resizeImage(imageView, bitmapModel.getWidth(), bitmapModel.getHeight());
			ImageLoader.getInstance().displayImage(bitmapModel.getImageUri(),
					imageView);
		}
	}

	/***
	 * 根据图片尺寸，按比例缩小图片显示到屏幕宽度
	 * 
	 * @param itemView
	 */
	private void resizeImage(View itemView, int width, int height) {
		float coefficient = width * 1.0f;
		// Height scales by screen width over image width; for example, a 1080×540 image on a
		// 720-pixel-wide screen gets 720 × 540 / 1080 = 360 pixels.
		int imageTargetHeight = (int) (screenWidth * height * 1.0f / coefficient);
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, imageTargetHeight);
		// Centering keeps an image shorter than the screen in the vertical middle of the parent.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		itemView.setLayoutParams(lp);
	}

	@Override
	protected void setListeners() {
		contentView.setOnClickListener(new CloseClickListener(this));
	}
}
