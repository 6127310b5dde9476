/*
 * Handles a click on a media entry. It reports the click, picks which tab of the media detail
 * screen to open, and starts that screen for a result, passing the media type and tab name as
 * extras.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import android.content.Intent;
import android.view.View;

import com.alterel.function.appmaster.whatsapp.stats.ActionReport;
import com.alterel.function.appmaster.whatsapp.ui.detail.WhatsAppMediaDetailActivity;

class InboxOutboxClickListener implements View.OnClickListener {

    final WhatsAppMasterActivity activity;
    final byte mediaType;

    InboxOutboxClickListener(final WhatsAppMasterActivity activity,
                             final byte mediaType) {
        this.activity = activity;
        this.mediaType = mediaType;
    }

    @Override
    public void onClick(final View view) {
        // Type byte 3 is reported for every click, whatever the media type.
        new ActionReport().setCardType(this.activity.cardState).setTType(
                (byte) 3).report();

        // Outbox is the default. It switches to inbox only for type 1 with unchecked photos or
        // type 2 with unchecked videos, so any other type opens outbox.
        String tabType = "WhatsAppDetailOutbox";
        switch (this.mediaType) {
            case 1:
                if (this.activity.hasUncheckedPhotos()) {
                    tabType = "WhatsAppDetailInbox";
                }

                break;
            case 2:
                if (this.activity.hasUncheckedVideos()) {
                    tabType = "WhatsAppDetailInbox";
                }

                break;
        }

        final Intent intent = new Intent(this.activity, WhatsAppMediaDetailActivity.class);
        intent.putExtra(
                "WhatsAppMediaDetailType",
                this.mediaType);
        intent.putExtra(
                "WhatsAppDetailTabType",
                tabType);
        // The result returns to the activity's onActivityResult with request code 0.
        this.activity.startActivityForResult(intent, 0);
    }

}
