/*
 * Animation that applies no transformation of its own. It interpolates a float from startValue to
 * endValue and invalidates the view whenever the value changes, so the view can read
 * getCurrentValue while it draws.
 */
package com.alterel.ui.a;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewValueAnimation extends Animation {

    View     view = null;
    float    startValue    = 0.0f;
    float    endValue    = 0.0f;
    float    currentValue = 0.0f;

    public ViewValueAnimation(View view, float startValue, float endValue)
    {
        if ( null == view)
        {
            throw new NullPointerException("ObjectAnimation(), view can't be null");
        }

        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        float value = startValue + (endValue - startValue) * interpolatedTime;
        // The invalidate is skipped when the value has not moved, for example when startValue
        // equals endValue or setCurrentValue already set the same number.
        if (value == currentValue) return;
        else {
            currentValue = value;
            view.invalidate();
        }

        return;
    }

    public void setCurrentValue(float value) {
        currentValue = value;
    }

    public float getCurrentValue() {
        return currentValue;
    }
}
