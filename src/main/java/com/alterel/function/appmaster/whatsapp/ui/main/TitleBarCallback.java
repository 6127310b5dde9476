/*
 * Links the common title bar to the activity: the back button leaves through exitToMain, and the
 * menu button does nothing.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import com.alterel.ui.widget.CommonTitleLayout;

class TitleBarCallback implements CommonTitleLayout.OnTitleClickListener {

    final WhatsAppMasterActivity activity;

    TitleBarCallback(final WhatsAppMasterActivity activity) {
        this.activity = activity;
    }

    /**
     *
     * (non-Javadoc)
     * @see CommonTitleLayout.OnTitleClickListener#onClickTitleBack()
     */
    @Override
    public void onClickTitleBack() {
        this.activity.exitToMain();
    }

    /**
     * The menu button does nothing here.
     */
    @Override
    public void onClickTitleMenu() {
    }

}
