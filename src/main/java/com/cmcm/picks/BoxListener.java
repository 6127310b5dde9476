package com.cmcm.picks;

/** Events of the picks gift box. */
public interface BoxListener {
    void onShow();

    void onClick();

    void onTipsClick();
}
