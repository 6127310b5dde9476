/*
 * Handler task that removes a batch of beans from NotifyDataManager; NotificationCache posts it
 * with the dismissed beans it dropped by age.
 */
package com.alterel.ncmanager.core;

import com.alterel.ncmanager.core.data.NotifyDataManager;

import java.util.List;

class RemoveListTask implements Runnable{
    final NotificationCache owner;
    final List beans;
    RemoveListTask(NotificationCache owner,List beans){
        this.owner = owner;
        this.beans = beans;
    }
    @Override
    public void run() {
        NotifyDataManager.getInstance().removeNotifications(beans);
    }
}
