package com.alterel.ui.dialog.item;

import android.content.Context;

/**
 * Dialog item: the link line of the two-link layout.
 */
public class DoubleLinkItem extends LinkItem {

    public DoubleLinkItem(Context context) {
        super(context);
    }
}
