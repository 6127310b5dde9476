/*
 * View animation that flips its target in 3D by rotating a Camera from fromDegrees to toDegrees
 * about (centerX, centerY), while moving the camera along Z by depthZ. initialize must run before
 * the first frame because it creates the Camera. Until reverse() is called, frames use the flip
 * with an alpha fade and a choice of Y or X axis. After that they use a variant that always
 * rotates about Y, leaves alpha alone and may move the camera to the depth given to the
 * eight-argument constructor.
 */
package com.alterel.ui.a;

import android.annotation.TargetApi;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depthZ;
	/**
	 * When true, Z moves from 0 to depthZ over the run and alpha falls; when false, Z starts at
	 * depthZ and comes forward to 0 while alpha rises.
	 */
	private final boolean reverseIn;
	private final boolean rotateAroundY;
	private Camera camera;
	private boolean reversed = false;
	/**
	 * A depth of 0 leaves the camera location at its default in the reversed path.
	 */
	int depth = 0;

	public Flip3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverseIn, boolean rotateAroundY) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverseIn = reverseIn;
		this.rotateAroundY = rotateAroundY;
	}
	
	public Flip3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverseIn, boolean rotateAroundY, int depth) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverseIn = reverseIn;
		this.rotateAroundY = rotateAroundY;
		this.depth = depth;
	}

	public Flip3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverseIn) {
		// rotateAroundY defaults to true here.
		this(fromDegrees, toDegrees, centerX, centerY, depthZ, reverseIn, true);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (!reversed) {
			applyFlipTransform(interpolatedTime, t);
		} else {
			applyFlipTransformApi12(interpolatedTime, t);
		}
	}

	private void applyFlipTransform(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		// Linear interpolation: going from 0 to 180 at interpolatedTime 0.25 gives 45 degrees.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		// 取到原有的变换矩阵引用
		final Matrix matrix = t.getMatrix();

		// save and restore bracket the translate and rotation so that the shared Camera does not
		// build them up across frames.
		camera.save();
		if (reverseIn) {
			camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
		}

		if (rotateAroundY) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}

		camera.getMatrix(matrix);
		camera.restore();

		// Fading in runs from 0.2 to 1.0 and fading out from 1.0 to 0.8; at time 0.5 these give
		// 0.6 and 0.9.
		if (!reverseIn)
			t.setAlpha(0.2f + 0.8f * interpolatedTime);
		else
			t.setAlpha(1.0f - 0.2f * interpolatedTime);

		// Moving the pivot to the origin before the camera matrix, and back after it, makes the
		// rotation happen about (centerX, centerY) rather than the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void applyFlipTransformApi12(float interpolatedTime, Transformation t) {
		final float fromDegrees = this.fromDegrees;
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

		final float centerX = this.centerX;
		final float centerY = this.centerY;
		final Camera camera = this.camera;

		// 取到原有的变换矩阵引用
		final Matrix matrix = t.getMatrix();
		// Camera.setLocation needs API 12 (0xc); a depth of 0 skips it.
		if (Build.VERSION.SDK_INT >= 0xc && depth != 0)
			camera.setLocation(0.0f, 0.0f,depth);
		camera.save();

		if (reverseIn) {
			camera.translate(0.0f, 0.0f, depthZ * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depthZ * (1.0f - interpolatedTime));
		}

		camera.rotateY(degrees);

		camera.getMatrix(matrix);
		camera.restore();

		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	/**
	 * Sends all later frames to the Y-only path without alpha changes; nothing switches them back.
	 */
	public void reverse() {
		reversed = true;
	}
}
