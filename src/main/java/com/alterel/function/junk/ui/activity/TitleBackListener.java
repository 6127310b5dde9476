/*
 * Title bar callbacks for CoverWindowManager: the back arrow calls the manager's dismiss listener
 * when one is set, and a menu click does nothing.
 */
package com.alterel.function.junk.ui.activity;

import com.alterel.ui.widget.CommonTitleLayout;

class TitleBackListener implements CommonTitleLayout.OnTitleClickListener {
    final CoverWindowManager owner;

    TitleBackListener(CoverWindowManager manager) {
        owner = manager;
    }

    @Override // com.alterel.ui.widget.CommonTitleLayout.OnTitleClickListener
    public void onClickTitleBack() {
        if (owner.listener != null) {
            owner.listener.onDismiss();
        }
    }

    @Override // com.alterel.ui.widget.CommonTitleLayout.OnTitleClickListener
    public void onClickTitleMenu() {
    }
}
