/*
 * Stores the start and end values, duration, delay and interpolator of an animated float, along
 * with a listener slot whose interface declares no methods.
 */
package com.alterel.ui.a;

import android.view.animation.Interpolator;

public class AnimatedValue {
    
    float startValue;
    float endValue;
    float duration;
    float delay;
    /**
     * value starts at 0 and is what getValue returns; the constructor leaves it unset.
     */
    float value;
    Interpolator interpolator;
    
    public AnimatedValue(float startValue, float endValue, float duration, float delay, Interpolator interpolator) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.duration = duration;
        this.delay = delay;
        this.interpolator = interpolator;
    }
    
    OnValueChangeListener listener;
    
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public float getValue() {
        return value;
    }

    public static interface OnValueChangeListener {
        
    }
}
