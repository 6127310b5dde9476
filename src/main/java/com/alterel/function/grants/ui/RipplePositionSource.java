package com.alterel.function.grants.ui;

/**
 * Supplies the ripple circle's position. It refreshes the view's position first, then returns x
 * and y in a new two-element array, so each call reads freshly updated values.
 */
class RipplePositionSource implements AccRippleView.RippleCircle.PositionProvider {
    final AccRippleView rippleView;

    RipplePositionSource(AccRippleView accRippleView) {
        this.rippleView = accRippleView;
    }

    @Override
    public float[] getPosition() {
        this.rippleView.updatePosition();
        return new float[]{this.rippleView.positionX, this.rippleView.positionY};
    }
}
