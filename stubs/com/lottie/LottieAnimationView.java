/*
 * Stand-in for com.lottie.LottieAnimationView of an obfuscated Lottie animation library: a plain
 * image view that shows a solid placeholder and keeps the composition, loop and play state; it
 * renders no animation.
 */
package com.lottie;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private bs composition;
    private String imageAssetsFolder;
    private boolean looping;
    private boolean playing;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(new ColorDrawable(0xFFB3E5FC));
    }

    public void setImageAssetsFolder(String folder) {
        imageAssetsFolder = folder;
    }

    public void setComposition(bs composition) {
        this.composition = composition;
    }

    public void loop(boolean loop) {
        looping = loop;
    }

    public void playAnimation() {
        playing = true;
    }
}
