package com.alterel.function.appmaster.whatsapp.ui.main;

import android.content.Intent;
import android.view.View;

import com.alterel.function.appmaster.whatsapp.stats.ActionReport;
import com.alterel.function.appmaster.whatsapp.ui.detail.WhatsAppMediaDetailActivity;

/**
 * Click handler for the media view.
 * <p>This starts the media detail activity for the media type
 * of the view.</p>
 */
class MediaDetailClickListener implements View.OnClickListener {

    final WhatsAppMasterActivity activity;
    final byte mediaType;

    /**
     * Constructor.
     * @param activity activity that the view is contained inside.
     * @param mediaType media type for this view.
     */
    MediaDetailClickListener(final WhatsAppMasterActivity activity,
                             final byte mediaType) {
        this.activity = activity;
        this.mediaType = mediaType;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        // This is reported with type 3, the same type the inbox/outbox click listener uses.
        new ActionReport().setCardType(this.activity.cardState).setTType(
                (byte) 3).report();

        // Opens the outbox tab unless the inbox has unchecked media
        String tabType = "WhatsAppDetailOutbox";
        // Media type 1 checks photos and type 2 checks videos. Any other value keeps the outbox
        // tab.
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
        // The extra keys must match the ones the detail activity reads. The type is put as a byte.
        intent.putExtra(
                "WhatsAppMediaDetailType",
                this.mediaType);
        intent.putExtra(
                "WhatsAppDetailTabType",
                tabType);
        // Request code 0 is used, so the activity's result handling has to expect that code.
        this.activity.startActivityForResult(intent, 0);
    }

}
