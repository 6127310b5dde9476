/*
 * Prepares the scanning view's drawing state just before it draws. It loads and scales the
 * bitmaps, builds the frame, clip and tint rectangles, lines the image rectangles up against the
 * frame, derives the scan travel from the top image, and sizes the view to its parent. Sizes come
 * from the constructor values when both are nonzero and from the view's measured size otherwise.
 * Each pre-draw retries until the sizes are positive and the top image loads. After that, scanning
 * is set and later calls return at once.
 */
package com.alterel.function.cpu.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alterel.function.security.widget.ScanningShieldView;
import com.cmcm.lite.R;

class ScanningCpuPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    ScanningCpuPreDrawListener(ScanningCpuView scanningCpuView, int heightPx, int widthPx) {
        this.scanView = scanningCpuView;
        this.heightPx = heightPx;
        this.widthPx = widthPx;
    }

    /**
     * Returns null for resource id -1 or when decoding or scaling fails. With both sizes nonzero,
     * the image is scaled to exactly outWidth by outHeight and the unscaled copy is recycled. With
     * either size zero, the resource is decoded at its natural size.
     */
    private Bitmap loadScaledBitmap(int resId, int outWidth, int outHeight) {
        if (resId == -1) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            if (outWidth != 0 && outHeight != 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.outWidth = outWidth;
                options.outHeight = outHeight;
                Bitmap decoded = BitmapFactory.decodeResource(this.scanView.getResources(), resId, options);
                bitmap = Bitmap.createScaledBitmap(decoded, outWidth, outHeight, true);
                // createScaledBitmap can return its source when the size already matches, and
                // recycling it then would free the result.
                if (bitmap != decoded) {
                    decoded.recycle();
                }
            } else {
                bitmap = BitmapFactory.decodeResource(this.scanView.getResources(), resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public boolean onPreDraw() {
        // Once setup is done, the listener does nothing more and lets every draw go ahead.
        if (this.scanView.scanning) {
            return true;
        }
        // Both constructor sizes are nonzero, so they are used instead of the measured size.
        if (this.heightPx != 0 && this.widthPx != 0) {
            // offsetX takes heightPx and offsetY takes widthPx. The rectangles below use offsetY
            // as their width and offsetX as their height.
            this.scanView.offsetX = this.heightPx;
            this.scanView.offsetY = this.widthPx;
            // Negative sizes skip setup but still allow the draw.
            if (this.scanView.offsetX > 0 && this.scanView.offsetY > 0) {
                this.scanView.topBitmap = this.loadScaledBitmap(R.drawable.cpu_scanning_normal, this.scanView.scaledHeight, this.scanView.scaledWidth);
                // Without the top image nothing is stored as done, so the next pre-draw tries
                // again.
                if (this.scanView.topBitmap == null) {
                    return true;
                }
                this.scanView.scanBitmap = this.loadScaledBitmap(R.drawable.cpu_scanning_end, this.scanView.scaledHeight, this.scanView.scaledWidth);
                // Sizes of 0 and 0 keep the image's natural size, and the decoded image is then
                // replaced by its mirrored copy.
                this.scanView.tintBitmap = this.loadScaledBitmap(R.drawable.privacy_scanning_shield_light_left, 0, 0);
                this.scanView.tintBitmap = ScanningShieldView.createMirroredBitmap(this.scanView.tintBitmap);
                this.scanView.bottomBitmap = this.loadScaledBitmap(R.drawable.cpu_scanning_normal_phone, this.scanView.scaledHeight, this.scanView.scaledWidth);
                // Rect takes left, top, right and bottom. A view 300 wide and 500 high gives (0,
                // 0, 300, 500).
                this.scanView.clipRect = new Rect(0, 0, this.scanView.offsetY, this.scanView.offsetX);
                this.scanView.frameRect.set(0, 0, this.scanView.offsetY, this.scanView.offsetX);
                this.scanView.topRect.set(0, 0, this.scanView.topBitmap.getWidth(), this.scanView.topBitmap.getHeight());
                this.scanView.bottomRect.set(0, 0, this.scanView.bottomBitmap.getWidth(), this.scanView.bottomBitmap.getHeight());
                this.scanView.scanRect.set(0, 0, this.scanView.scanBitmap.getWidth(), this.scanView.scanBitmap.getHeight());
                // The tint spans the full width at the tint bitmap's own height. It is not passed
                // to centerRect, so it stays at the origin.
                this.scanView.tintRect.set(0, 0, this.scanView.offsetY, this.scanView.tintBitmap.getHeight());
                ScanningCpuView.centerRect(this.scanView.topRect, this.scanView.frameRect);
                ScanningCpuView.centerRect(this.scanView.bottomRect, this.scanView.frameRect);
                ScanningCpuView.centerRect(this.scanView.scanRect, this.scanView.frameRect);
                // The scan runs over the top image's height from its top edge. For example, top
                // 100 and bottom 400 give a start of 100, a travel of 300 and a scanOffset of 400.
                this.scanView.startOffset = this.scanView.topRect.top;
                this.scanView.travelDistance = this.scanView.topRect.bottom - this.scanView.topRect.top;
                this.scanView.scanOffset = this.scanView.startOffset + this.scanView.travelDistance;
                ViewGroup.LayoutParams layoutParams = this.scanView.getLayoutParams();
                ViewGroup viewGroup = (ViewGroup) this.scanView.getParent();
                // The view takes its parent's measured size, and setLayoutParams requests a new
                // layout.
                layoutParams.width = viewGroup.getMeasuredWidth();
                layoutParams.height = viewGroup.getMeasuredHeight();
                this.scanView.setLayoutParams(layoutParams);
                // Set only after every field above is filled, so the early return never skips a
                // half-built setup.
                this.scanView.scanning = true;
                this.scanView.framePaint.setAntiAlias(true);
                // tintPaint copies framePaint's settings, including the anti-aliasing just turned
                // on.
                this.scanView.tintPaint.set(this.scanView.framePaint);
                this.scanView.overlayPaint.setAntiAlias(true);
                this.scanView.overlayPaint.setStrokeWidth(4.0f);
                this.scanView.overlayPaint.setColor(2013265919);
                // The overlay paint is filled with a fixed ARGB colour.
                this.scanView.overlayPaint.setStyle(Paint.Style.FILL);
                return true;
            }
            return true;
        }
        // Fallback when either constructor size is zero: the view's measured height and width are
        // used, and the same setup steps follow.
        this.scanView.offsetX = this.scanView.getMeasuredHeight();
        this.scanView.offsetY = this.scanView.getMeasuredWidth();
        // Before the first measure both sizes are 0, so setup waits for a later pass.
        if (this.scanView.offsetX > 0 && this.scanView.offsetY > 0) {
            this.scanView.topBitmap = this.loadScaledBitmap(R.drawable.cpu_scanning_normal, this.scanView.scaledHeight, this.scanView.scaledWidth);
            // A failed top image load leaves scanning false, so the next pre-draw retries.
            if (this.scanView.topBitmap == null) {
                return true;
            }
            this.scanView.scanBitmap = this.loadScaledBitmap(R.drawable.cpu_scanning_end, this.scanView.scaledHeight, this.scanView.scaledWidth);
            this.scanView.tintBitmap = this.loadScaledBitmap(R.drawable.privacy_scanning_shield_light_left, 0, 0);
            this.scanView.tintBitmap = ScanningShieldView.createMirroredBitmap(this.scanView.tintBitmap);
            this.scanView.bottomBitmap = this.loadScaledBitmap(R.drawable.cpu_scanning_normal_phone, this.scanView.scaledHeight, this.scanView.scaledWidth);
            this.scanView.clipRect = new Rect(0, 0, this.scanView.offsetY, this.scanView.offsetX);
            this.scanView.frameRect.set(0, 0, this.scanView.offsetY, this.scanView.offsetX);
            this.scanView.topRect.set(0, 0, this.scanView.topBitmap.getWidth(), this.scanView.topBitmap.getHeight());
            this.scanView.bottomRect.set(0, 0, this.scanView.bottomBitmap.getWidth(), this.scanView.bottomBitmap.getHeight());
            this.scanView.scanRect.set(0, 0, this.scanView.scanBitmap.getWidth(), this.scanView.scanBitmap.getHeight());
            this.scanView.tintRect.set(0, 0, this.scanView.offsetY, this.scanView.tintBitmap.getHeight());
            ScanningCpuView.centerRect(this.scanView.topRect, this.scanView.frameRect);
            ScanningCpuView.centerRect(this.scanView.bottomRect, this.scanView.frameRect);
            ScanningCpuView.centerRect(this.scanView.scanRect, this.scanView.frameRect);
            this.scanView.startOffset = this.scanView.topRect.top;
            this.scanView.travelDistance = this.scanView.topRect.bottom - this.scanView.topRect.top;
            this.scanView.scanOffset = this.scanView.startOffset + this.scanView.travelDistance;
            ViewGroup.LayoutParams layoutParams = this.scanView.getLayoutParams();
            ViewGroup viewGroup = (ViewGroup) this.scanView.getParent();
            layoutParams.width = viewGroup.getMeasuredWidth();
            layoutParams.height = viewGroup.getMeasuredHeight();
            this.scanView.setLayoutParams(layoutParams);
            this.scanView.scanning = true;
            this.scanView.framePaint.setAntiAlias(true);
            this.scanView.tintPaint.set(this.scanView.framePaint);
            this.scanView.overlayPaint.setAntiAlias(true);
            this.scanView.overlayPaint.setStrokeWidth(4.0f);
            this.scanView.overlayPaint.setColor(2013265919);
            this.scanView.overlayPaint.setStyle(Paint.Style.FILL);
            return true;
        }
        // Every path returns true, so no draw is cancelled.
        return true;
    }

    final ScanningCpuView scanView;
    /**
     * Zero in either constructor size selects the measured-size path.
     */
    final int heightPx;
    final int widthPx;
}
