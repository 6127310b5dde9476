/*
 * Maps a click on one of four contact-type views to an index in the shared FeedBackData, then
 * refreshes its check states. The order matches FeedbackFragment's type names: 0 Whatsapp, 1 Line,
 * 2 Skype, 3 Email.
 */
package com.alterel.function.setting.feedback;

import android.view.View;

import com.cmcm.lite.R;

class ConnectTypeClickListener implements View.OnClickListener {

    final FeedBackData data;

    ConnectTypeClickListener(FeedBackData data) {
        this.data = data;
    }

    @Override
    public void onClick( View v ){
        int id = v.getId();
        switch (id)
        {
            case R.id.type_whatisapp:
                data.selectedIndex = 0;
            break;
            case R.id.type_line:
                data.selectedIndex = 1;
            break;
            case R.id.type_skype:
                data.selectedIndex = 2;
            break;
            case R.id.type_email:
                data.selectedIndex = 3;
            break;
        }
        // Any other view id leaves selectedIndex as it was, but the check states are still
        // refreshed.
        data.refreshCheckStates();
    }

}
