/*
 * Handler task posted after NotificationCache stores a new bean; it calls release() on that bean
 * on the handler thread.
 */
package com.alterel.ncmanager.core;

import com.alterel.entity.CMNotifyBean;

class NotifyAddedTask implements Runnable{
    final NotificationCache owner;
    final CMNotifyBean bean;
    NotifyAddedTask(NotificationCache owner,CMNotifyBean bean){
        this.owner = owner;
        this.bean = bean;
    }
    @Override
    public void run() {
        bean.release();
    }
}
