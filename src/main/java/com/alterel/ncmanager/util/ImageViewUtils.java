package com.alterel.ncmanager.util;

import android.view.View;
import android.widget.ImageView;

/**<br> Description: ImageView operation
 */
public class ImageViewUtils {
	/** Clears the ImageView's bitmap and hides it. */
	public static void clearImage(ImageView view) {
		view.setImageBitmap(null);
		view.setVisibility(View.GONE);
	}

	/** After setting ImageView display resource, view become visible. */
	public static void setImageResourceAndShow(ImageView view, int resId) {
		view.setImageResource(resId);
		view.setVisibility(View.VISIBLE);
	}

	/** Set ImageView display of a color. */
	public static void setImageColor(ImageView view, int color) {
		view.setImageDrawable(null);
		// The background colour shows because the drawable was cleared first.
		view.setBackgroundColor(color);
		view.setVisibility(View.VISIBLE);
	}

    /**
     * Scales a design value from the design screen size to the given screen size.
     *
     * @param designValue The design values on design on the screen.
     * @param designDispValue The design on the screen size.
     * @param getDispValue The desired dimensions.
     *
     * @return The converted size.
     */
    public static int scaleValue(int designValue, int designDispValue, int getDispValue){
        // Multiplying by 1.0f avoids integer-division truncation before the final cast. Example:
        // 100 at design 720 scaled to 1080 gives 150; designDispValue 0 yields infinity, cast to
        // Integer.MAX_VALUE.
        return (int)(designValue * getDispValue * 1.0f / designDispValue);
    }
}
