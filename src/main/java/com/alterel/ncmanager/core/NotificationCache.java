/*
 * Keeps the in-memory notification beans, split into an active map (type 1) and a dismissed map
 * (type 2) keyed by String.valueOf(bean.key), and mirrors changes to the NotifyCacheManager store.
 * Public mutators take the lock, change the maps and the store together, then post follow-up work
 * such as bean release or NotifyDataManager updates to the background handler. notifyChange
 * reports stats for adds and replaces and, when asked, posts a dispatch to the registered
 * listener. Both maps are loaded from the store once, at construction.
 */
package com.alterel.ncmanager.core;

import android.annotation.TargetApi;
import android.os.Handler;
import android.util.Log;

import com.alterel.config.NotificationCenter;
import com.alterel.entity.CMNotifyBean;
import com.alterel.ncmanager.core.store.NotifyCache;
import com.alterel.ncmanager.core.store.NotifyCacheManager;
import com.alterel.ncmanager.data.report.StatsReporter;
import com.alterel.ncmanager.ipc.CMStatusBarNotification;
import com.alterel.ncmanager.ipc.INotificationChangeListener;
import com.alterel.ncmanager.util.concurrent.BackgroundThread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCache {

    /**
     * Guards both maps and the store calls. Because synchronized blocks can be re-entered,
     * trimActive can call removeNotification while it already holds the lock.
     */
    private final Object lock = new Object();
    /**
     * Type 1 beans keyed by String.valueOf(bean.key), so a null key becomes the text "null".
     */
    private final Map<String, CMNotifyBean> activeMap = new HashMap<String, CMNotifyBean>();
    /**
     * Type 2 beans, keyed the same way.
     */
    private final Map<String, CMNotifyBean> dismissedMap = new HashMap<String, CMNotifyBean>();
    /**
     * Background handler that runs every follow-up task in the order it was posted.
     */
    private Handler handler = null;
    private NotifyCache store;
    INotificationChangeListener listener;

    private StatsReporter statsReporter = new StatsReporter();

    public NotificationCache() {
        init();
    }

    private void init() {
        handler = BackgroundThread.getHandler();
        store = NotifyCacheManager.getInstance();

        synchronized (lock) {
            loadFromStore();
        }
    }

    /**
     * Reads every stored bean (type 0) and sorts it into the two maps; null beans and any type
     * other than 1 or 2 are left out. The caller holds the lock.
     */
    private void loadFromStore() {
        List<CMNotifyBean> list = store.getByType(0);
        if (list == null) {
            return;
        }
        for (CMNotifyBean bean : list) {
            if (bean == null) {
                continue;
            }
            if (bean.type == 1) {
                activeMap.put(String.valueOf(bean.key), bean);
            } else if (bean.type == 2) {
                dismissedMap.put(String.valueOf(bean.key), bean);
            }
        }
    }

    /**
     * Stores a new bean for the notification and announces change value 1, which triggers the add
     * stats and a listener dispatch.
     */
    @TargetApi(17)
    public void addNotification(CMStatusBarNotification statusBarNotification, int type) {
        synchronized (lock) {
            putNotification(type, statusBarNotification);
            notifyChange(type, 1, true, null);
        }
    }

    @TargetApi(17)
    public void updateNotification(CMNotifyBean bean){
        synchronized (lock){
            putBean(bean.type,bean);
        }
    }

    /**
     * Type 0 empties both maps and both store types (value 3, listener told). Type 1 empties the
     * active map (value 7, listener not told). Type 2 drops only dismissed beans whose time is at
     * or before the threshold (value 8); threshold 1000 removes a bean at 900 and keeps one at
     * 1100. Other types do nothing.
     */
    @TargetApi(17)
    public void removeExpired(int type, long time) {

        synchronized (lock) {
            switch (type) {
                case 0:
                    activeMap.clear();
                    dismissedMap.clear();
                    store.removeByType(1);
                    store.removeByType(2);
                    notifyChange(type, 3, true, null);
                    handler.post(new ClearAllTask(this));
                    break;
                case 1:
                    // The copy is taken before clearing, so the background task still has the
                    // beans to remove from NotifyDataManager.
                    List<CMNotifyBean> activeList = new ArrayList<CMNotifyBean>(activeMap.values());
                    activeMap.clear();
                    store.removeByType(1);
                    notifyChange(type, 7, false, null);
                    handler.post(new ResetListTask(this,activeList));
                    break;
                case 2:
                    List<CMNotifyBean> dismissedList = new ArrayList<CMNotifyBean>();
                    List<CMNotifyBean> dismissedBeans = new ArrayList<CMNotifyBean>(dismissedMap.values());
                    CMNotifyBean bean;
                    for (int i = dismissedBeans.size() - 1; i >= 0; i--) {
                        bean = dismissedBeans.get(i);
                        if (bean != null) {
                            if (bean.time <= time) {
                                dismissedMap.remove(String.valueOf(bean.key));
                                dismissedList.add(bean);
                            }
                        }
                    }

                    store.addNotifications(dismissedList);
                    notifyChange(type, 8, false, null);
                    handler.post(new RemoveListTask(this,dismissedList));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * swapNotification returns the new bean whether or not oldBean was found, so value 4 is
     * announced in both cases, with the new bean as payload.
     */
    @TargetApi(17)
    public void replaceNotification(CMNotifyBean oldBean, CMStatusBarNotification newSbn) {
        synchronized (lock) {
            CMNotifyBean bean = swapNotification(oldBean, newSbn);
            if(bean != null)
                notifyChange(oldBean.type,4,true,bean);
        }
    }

    /**
     * Only an actual removal is announced (value 2); notify only decides whether the listener
     * hears of it.
     */
    @TargetApi(17)
    public void removeNotification(CMNotifyBean bean, boolean notify) {
        synchronized (lock) {
            boolean removed = removeBean(bean);
            if (removed) {
                notifyChange(bean.type, 2, notify, null);
            }
        }
    }

    /**
     * Moves the bean between the maps and rewrites its store entry with the new type; a newType
     * other than 1 or 2 changes nothing. The bean object itself is changed, so every holder of it
     * sees the new type.
     */
    @TargetApi(17)
    public void moveToType(CMNotifyBean bean, int newType) {
        synchronized (lock) {
            if (newType == 1) {
                dismissedMap.remove(String.valueOf(bean.key));
                store.removeNotification(bean);
                bean.type = newType;
                activeMap.put(String.valueOf(bean.key), bean);
                store.addNotification(bean);

            } else if (newType == 2) {
                activeMap.remove(String.valueOf(bean.key));
                store.removeNotification(bean);
                bean.type = newType;
                dismissedMap.put(String.valueOf(bean.key), bean);
                store.addNotification(bean);
            }
        }
    }

    /**
     * A type other than 1 or 2 still goes to the store but into neither map, so getList and
     * findByKey will not return it.
     */
    private void putNotification(int type, CMStatusBarNotification statusBarNotification) {
        CMNotifyBean bean = new CMNotifyBean(type, statusBarNotification);
        switch (type) {
            case 1:
                activeMap.put(String.valueOf(bean.key), bean);
                break;
            case 2:
                dismissedMap.put(String.valueOf(bean.key), bean);
                break;
            default:
                break;
        }
        store.addNotification(bean);
        handler.post(new NotifyAddedTask(this,bean) );
    }

    /**
     * Same as putNotification, but for an existing bean, and it posts NotifyUpdatedTask instead.
     */
    private void putBean(int type, CMNotifyBean bean) {
        switch (type) {
            case 1:
                activeMap.put(String.valueOf(bean.key), bean);
                break;
            case 2:
                dismissedMap.put(String.valueOf(bean.key), bean);
                break;
            default:
                break;
        }
        store.addNotification(bean);
        handler.post(new NotifyUpdatedTask(this,bean));
    }

    /**
     * The new bean inherits the old type. The store and the task change only if the old key was in
     * its map; if the new bean has a different key, the old entry is removed and the new key is
     * added.
     */
    private CMNotifyBean swapNotification(CMNotifyBean oldBean, CMStatusBarNotification newSbn) {
        boolean removed = false;
        CMNotifyBean newBean = new CMNotifyBean(oldBean.type, newSbn);
        switch (oldBean.type) {
            case 1:
                removed = activeMap.remove(String.valueOf(oldBean.key)) != null;
                if (removed) {
                    activeMap.put(String.valueOf(newBean.key), newBean);
                }
                break;
            case 2:
                removed = dismissedMap.remove(String.valueOf(oldBean.key)) != null;
                if (removed) {
                    dismissedMap.put(String.valueOf(newBean.key), newBean);
                }
                break;
            default:
                break;
        }

        if(removed){
            store.removeNotification(oldBean);
            store.addNotification(newBean);
            handler.post(new NotifyReplacedTask(this,oldBean,newBean));
        }

        return newBean;
    }

    /**
     * Keeps the first objective beans in HashMap iteration order, which is not by time, and
     * removes the rest quietly (value 2, listener not told). For example, five active beans with
     * objective 3 lose two.
     */
    public void trimActive(int objective) {
        synchronized (lock) {
            List<CMNotifyBean> activeList = getList(1);
            if (activeList != null) {
                if (activeList.size() > objective) {
                    List<CMNotifyBean> l = new ArrayList<CMNotifyBean>(activeList.subList(objective, activeList.size()));
                    for (CMNotifyBean bean : l) {
                        removeNotification(bean, false);
                    }
                }
            }
        }
    }

    /**
     * Same as trimActive, for dismissed beans.
     */
    public void trimDismissed(int objective) {
        synchronized (lock) {
            List<CMNotifyBean> dismissedList = getList(2);
            if (dismissedList != null) {
                if (dismissedList.size() > objective) {
                    List<CMNotifyBean> l = new ArrayList<CMNotifyBean>((dismissedList.subList(objective, dismissedList.size())));
                    for (CMNotifyBean bean : l) {
                        removeNotification(bean, false);
                    }
                }
            }
        }
    }

    /**
     * Type 0 counts both maps together; an unknown type gives 0 through an empty list.
     */
    public int countNotifications(int type) {
        synchronized (lock) {
            List list = getListLocked(type);
            if (list == null) {
                return 0;
            }
            return list.size();
        }
    }

    /**
     * Reads without taking the lock. The dismissed map is checked first, so a key present in both
     * maps yields the dismissed bean.
     */
    public CMNotifyBean findByKey(String key) {
        Object result = dismissedMap.get(key);
        if (result == null) {
            result = activeMap.get(key);
        }

        return (CMNotifyBean) result;
    }

    /**
     * Values 1 (add) and 4 (replace) post ClearNotifyTask and a stats report, with source 9 for
     * type 1 and 10 for type 2, and action 4 for an add or 5 for a replace. Adding a type 2 bean
     * therefore reports source 10, action 4. Value 6 posts an event. Any value reaches the
     * listener, through the handler, only when a listener is set and notify is true.
     */
    public void notifyChange(int type, int value, boolean notify, CMNotifyBean cmNotifyBean) {
        if (value == 1 ||
                value == 4) {
            handler.post(new ClearNotifyTask(this,type));

            if(value == 1){
                if(type == 1){
                    statsReporter.setSource(9).setAction(4).report();
                } else if(type == 2){
                    statsReporter.setSource(10).setAction(4).report();
                }
            } else {
                if (type == 1) {
                    statsReporter.setSource(9).setAction(5).report();
                } else if (type == 2) {
                    statsReporter.setSource(10).setAction(5).report();
                }
            }
        } else if(value == 6){
            NotificationCenter.getInstance().getEventHelper().postEvent();
        }

        if (listener != null && notify) {
            handler.post(new NotifyDispatchTask(this,value,cmNotifyBean,type));
        }
    }

    public void setListener(INotificationChangeListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Always returns a new list, so callers may change it freely. Type 0 lists active beans, then
     * dismissed ones; an unknown type gives an empty list.
     */
    private List<CMNotifyBean> getList(int type) {
        List<CMNotifyBean> list = new ArrayList<CMNotifyBean>();

        switch (type) {
            case 0:
                list.addAll(activeMap.values());
                list.addAll(dismissedMap.values());
                break;
            case 1:
                List<CMNotifyBean> activeList = new ArrayList<CMNotifyBean>(activeMap.values());
                return activeList;
            case 2:
                List<CMNotifyBean> dismissedList = new ArrayList<CMNotifyBean>(dismissedMap.values());
                return dismissedList;
            default:
                break;
        }

        return list;
    }

    /**
     * The map is chosen by bean.type, so a bean whose type field no longer matches the map it sits
     * in is not found and nothing is removed.
     */
    @TargetApi(17)
    private boolean removeBean(CMNotifyBean bean) {
        boolean removed = false;
        switch (bean.type) {
            case 1:
                removed = activeMap.remove(String.valueOf(bean.key)) != null;
                break;
            case 2:
                removed = dismissedMap.remove(String.valueOf(bean.key)) != null;
                break;
            default:
                break;
        }
        if (removed) {
            store.removeNotification(bean);
            handler.post(new UpdateNotifyTask(this,bean));
        }

        return removed;
    }

    public List<CMNotifyBean> getNotifications(int type) {
        synchronized (lock) {
            return getListLocked(type);
        }
    }

    /**
     * Counts the beans whose priority is still 0; markRetryPending moves beans to priority 1.
     */
    public int countUnread(int type) {
        List<CMNotifyBean> bs = getNotifications(type);
        int i = 0;
        if (bs != null) {
            for (CMNotifyBean b : bs) {
                if (b.priority == 0) {
                    i++;
                }
            }
        }

        return i;
    }

    private List<CMNotifyBean> getListLocked(int type) {

        synchronized (lock) {
            return getList(type);
        }
    }

    /**
     * For type 2 it marks dismissed beans with priority 0 and a time at or before the threshold;
     * for type 1 it marks every active bean with priority 0. Marked beans get priority 1 in memory
     * first and are then passed to updateWithRetry. Other types do nothing.
     */
    public void markRetryPending(int type,long time){
        synchronized (lock){
            if(2 == type){
                List<CMNotifyBean> retryList = new ArrayList<CMNotifyBean>();
                for(CMNotifyBean bean : dismissedMap.values()){
                    if (bean.priority == 0 &&
                            bean.time <= time) {
                        bean.priority = 1;
                        retryList.add(bean);
                    }
                }

                updateWithRetry(3,retryList);

            }  else if(1 == type){
                List<CMNotifyBean> retryList = new ArrayList<CMNotifyBean>();
                for(CMNotifyBean bean : activeMap.values()){
                    if(bean.priority == 0){
                        bean.priority = 1;
                        retryList.add(bean);
                    }
                }

                updateWithRetry(3,retryList);
            }
        }
    }

    /**
     * Calls store.removeNotifications until it reports a change, at most maxTryTimes times. The
     * results false, false, true make three calls, and three falses stop after the third call. An
     * empty list makes no call.
     */
    private void updateWithRetry(int maxTryTimes, List<CMNotifyBean> list){
        if(list.isEmpty()){
            Log.d("@@@","updateTryXTimes isEmpty");
            return;
        }
        int i = 0;
        while(i < maxTryTimes){
            i++;
            boolean modified = store.removeNotifications(list);
            Log.d("@@@","updateTryXTimes " + i + "," + modified);
            if(modified)
                break;
        }
    }

    /**
     * Touches only the store; the bean stays in whichever map holds it.
     */
    public void deleteBean(CMNotifyBean bean){
        synchronized (lock){
            store.removeNotifications(new ArrayList<CMNotifyBean>(Arrays.asList(bean)));
        }
    }

    /**
     * Calls store.clear() under the lock and returns its result; the maps keep their beans.
     */
    public boolean isStoreReady(){
        boolean ready = false;
        synchronized (lock){
           ready = store.clear();
        }

        return ready;
    }

}
