/*
 * Gives a ring the parent ripple view's cached size, calling updateSize first so that a dimension
 * not yet set can be filled.
 */
package com.alterel.notificationclean.widget;

class RippleSizeProvider implements NCRippleView.RippleCircle.SizeProvider {

    final NCRippleView rippleView;

    RippleSizeProvider(NCRippleView rippleView) {
        this.rippleView = rippleView;
    }

    @Override
    public float[] getSize() {
        rippleView.updateSize();
        return new float[]{rippleView.viewWidth, rippleView.viewHeight};
    }
}
