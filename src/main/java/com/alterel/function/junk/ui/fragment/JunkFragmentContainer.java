/*
 * RelativeLayout that notifies one registered listener after each draw of its children. A
 * StackOverflowError thrown during that draw becomes a crash report instead of propagating, and
 * the listener's state text is added to the report.
 */
package com.alterel.function.junk.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alterel.base.crash.CrashReporter;

public class JunkFragmentContainer extends RelativeLayout {
    DispatchDrawListener dispatchDrawListener;

    public JunkFragmentContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public JunkFragmentContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public JunkFragmentContainer(Context context) {
        super(context);
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void dispatchDraw(Canvas canvas) {
        // A null canvas skips both the child drawing and the listener.
        if (canvas == null) {
            return;
        }
        try {
            super.dispatchDraw(canvas);
        } catch (StackOverflowError e) {
            // Report the overflow together with the listener's state
            StringBuffer stringBuffer = new StringBuffer();
            if (this.dispatchDrawListener != null) {
                stringBuffer.append(this.dispatchDrawListener.getStateDescription());
                stringBuffer.append(":");
            }
            // The message becomes "state:original message", or only the original message when no
            // listener is registered.
            StringBuffer withMessage = stringBuffer.append(e.getMessage());
            CrashReporter.getInstance().report(new StackOverflowError(withMessage.toString()));
        }
        // Runs even when the child drawing overflowed and was reported.
        if (this.dispatchDrawListener != null) {
            this.dispatchDrawListener.onDispatchDraw();
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void registerOnDispathDrawListener(DispatchDrawListener dispatchDrawListener2) {
        this.dispatchDrawListener = dispatchDrawListener2;
    }

    public interface DispatchDrawListener {
        String getStateDescription();
        void onDispatchDraw();
    }
}
