/*
 * Routes a click on a digest row's large image to the item action listener, choosing an action
 * code from the notification. The short-video check runs first, then the long-video check. Any
 * other notification is sent as a picture view, with a BitmapModel built from its tag and icon
 * size.
 */
package com.alterel.ncmanager.ui.notifycleaner.adapter;

import android.view.View;

import com.alterel.entity.CMNotifyBean;
import com.alterel.entity.NotifyEntry;
import com.alterel.ncmanager.data.model.BitmapModel;
import com.alterel.ncmanager.ui.base.listener.ItemActionListener;
import com.alterel.ncmanager.ui.notifycleaner.state.YouTubeNotifyUtils;

class DigestItemClickListener implements View.OnClickListener {
    final NCDigestListAdapter adapter;
    final NotifyEntry item;
    final ItemActionListener listener;

    DigestItemClickListener(NCDigestListAdapter adapter, NotifyEntry e, ItemActionListener listener) {
        this.adapter = adapter;
        this.item = e;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The local item shadows the field: from here on, item is the notification bean and
        // this.item is the entry handed to the listener.
        CMNotifyBean item = this.item.notification;
        if (this.listener != null) {
            // 动作: 1 短视频, 2 长视频, 3 查看大图
            if (YouTubeNotifyUtils.hasShortVideoId(item)) {
                listener.onItemAction(view, this.item, 0, 1);
            } else if (YouTubeNotifyUtils.hasLongVideoId(item)) {
                listener.onItemAction(view, this.item, 0, 2);
            } else {
                BitmapModel bitmapFile = BitmapModel.create(this.item.tag, item.iconWidth, item.iconHeight);
                listener.onItemAction(view, this.item, 0, 3, bitmapFile);
            }
        }
    }
}
