/*
 * Runnable that writes prebuilt text into the activity's bottom selection label;
 * updateBottomSummary posts it through runOnUiThread.
 */
package com.alterel.function.appmaster.whatsapp.ui.detail;

class HeaderTextUpdater implements Runnable {

    final WhatsAppMediaDetailActivity activity;
    final String text;

    HeaderTextUpdater(WhatsAppMediaDetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.selectSizeText.setText(text);
    }
}
