/*
 * Handler task that NotificationCache posts after it empties both of its maps. It tells
 * NotifyDataManager to clear its notifications; the owner reference is stored but never read.
 */
package com.alterel.ncmanager.core;

import com.alterel.ncmanager.core.data.NotifyDataManager;

class ClearAllTask implements Runnable{
    final NotificationCache owner;
    ClearAllTask(NotificationCache owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        NotifyDataManager.getInstance().clearNotifications();
    }
}
