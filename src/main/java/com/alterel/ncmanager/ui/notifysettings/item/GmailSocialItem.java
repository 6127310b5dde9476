package com.alterel.ncmanager.ui.notifysettings.item;

import com.alterel.config.NotificationCenter;
import com.alterel.entity.SectionItem;

/**
 * Shows the Gmail Social category as a list item whose on/off state is kept as a mode in the sort
 * helper.
 */
public class GmailSocialItem extends SectionItem {

    public GmailSocialItem() {
        pinyin = "com.google.android.gm.tag";
        this.name = "Gmail \u2013 Social";
    }

    @Override
    public void setState(int state) {
        // State 0 stores mode 3 and any other state stores 2; getState maps 1 or 3 to 0, so mode 3
        // reads back as 0.
        if (state == 0) {
            setSwitch(3);
        } else {
            setSwitch(2);
        }
    }

    @Override
    public int getState() {
        int sort = NotificationCenter.getInstance().getSortHelper().getGmailSocialMode();
        return sort == 1 || sort == 3 ? 0 : 1;
    }

    private void setSwitch(int switchState) {
        NotificationCenter.getInstance().getSortHelper().setGmailSocialMode(switchState);
    }
}
