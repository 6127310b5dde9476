/*
 * Cancel listener that ignores every cancel type; showHeadsUp installs it.
 */
package com.alterel.function.msgprivacy.helper;

final class NoOpCancelListener implements HeadsUp.CancelListener {
    @Override
    public void onCancel(HeadsUp.CancelType type) {
    }
}
