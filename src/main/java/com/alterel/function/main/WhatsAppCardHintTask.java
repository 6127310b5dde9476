/*
 * Sets the hint text on the main screen's WhatsApp card for a card type: 0 uses the general hint,
 * and 1 and 2 insert the activity's recent photo or video count.
 */
package com.alterel.function.main;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.lite.R;

// Card hint update task
class WhatsAppCardHintTask implements Runnable {

    final MainActivity activity;
    final int cardType;

    WhatsAppCardHintTask(MainActivity activity, int cardType) {
        this.activity = activity;
        this.cardType = cardType;
    }

    @Override
    public void run() {
        // Any other card type leaves the hint empty, which clears the text.
        String hint = "";
        switch (cardType) {
            case 0:
                hint = activity.getString(R.string.whatsapp_home_card_hint);
                break;
            case 1:
                hint = activity.getString(R.string.whatsapp_home_card_hint_to_photo, activity.recentPhotoCount);
                break;
            case 2:
                hint = activity.getString(R.string.whatsapp_home_card_hint_to_video, activity.recentVideoCount);
                break;
            default:
                break;
        }
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.new_main_whatsapp_card_container);
        // The container is looked up on each run and may be missing from the current layout; in
        // that case nothing is updated.
        if (container != null) {
            TextView hintText = (TextView) container.findViewById(R.id.new_main_whatsapp_card_text);
            hintText.setText(hint);
        }
    }
}
