/*
 * Hooks for the accept and decline outcomes of the GDPR consent dialogs.
 */
package com.alterel.policy.gdpr;

public interface GdprCallback {

    /**
     * 弹框后,被同意
     */
    void onAccept();

    /**
     * 弹框后,被拒绝
     */
    void onDecline();
}
