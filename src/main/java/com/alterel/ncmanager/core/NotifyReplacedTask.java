/*
 * Handler task posted after NotificationCache swaps one bean for another. It removes the old bean
 * from NotifyDataManager, then calls release() on the new one; the owner field is stored but never
 * read.
 */
package com.alterel.ncmanager.core;

import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.core.data.NotifyDataManager;

class NotifyReplacedTask implements Runnable{
    final NotificationCache owner;
    final CMNotifyBean oldBean;
    final CMNotifyBean newBean;
    NotifyReplacedTask(NotificationCache owner,CMNotifyBean oldBean,CMNotifyBean newBean){
        this.owner = owner;
        this.oldBean = oldBean;
        this.newBean = newBean;
    }
    @Override
    public void run() {
        NotifyDataManager.getInstance().removeNotification(oldBean);
        newBean.release();
    }
}
