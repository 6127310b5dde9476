package com.cmcm.picks;

/** Events of a picks splash ad. */
public interface SplashListener {
    void onShow();

    void onClick();

    void onClose();

    void onDismiss();
}
