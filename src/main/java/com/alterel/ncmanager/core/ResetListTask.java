/*
 * Handler task that removes from NotifyDataManager the active beans that NotificationCache copied
 * before it cleared its active map.
 */
package com.alterel.ncmanager.core;

import com.alterel.ncmanager.core.data.NotifyDataManager;

import java.util.List;

class ResetListTask implements Runnable {
    final NotificationCache owner;
    final List beans;

    ResetListTask(NotificationCache owner,List beans){
        this.owner = owner;
        this.beans = beans;
    }
    @Override
    public void run() {
        NotifyDataManager.getInstance().removeNotifications(beans);
    }
}
