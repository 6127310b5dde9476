package com.alterel.function.main;

// The result card fill: the logo fades in with it, and its end finishes the animation
class CircleAnimRippleListener implements RippleDrawer.RippleListener {

    final CircleAnimView view;

    CircleAnimRippleListener(CircleAnimView view) {
        this.view = view;
    }

    @Override
    public void onUpdate(float fraction) {
        if (view.logoPaint != null) {
            view.logoPaint.setAlpha((int) (255 * fraction));
        }
        view.invalidate();
    }

    @Override
    public void onFinished() {
        if (view.finished) {
            return;
        }
        view.finished = true;
        if (view.listener != null) {
            view.listener.onFinished();
        }
    }
}
