/*
 * Handler task posted when NotificationCache stores an existing bean again; it calls release() on
 * that bean.
 */
package com.alterel.ncmanager.core;

import com.alterel.entity.CMNotifyBean;

class NotifyUpdatedTask implements Runnable{
    final NotificationCache owner;
    final CMNotifyBean bean;
    NotifyUpdatedTask(NotificationCache owner,CMNotifyBean bean){
        this.owner = owner;
        this.bean = bean;
    }
    @Override
    public void run() {
        bean.release();
    }
}
