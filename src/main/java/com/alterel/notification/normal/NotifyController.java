/*
 * Decides whether a notification may be shown and tracks which ids count as displayed. tryShow
 * runs a chain of gates (unlock block, resources, per-id switch, id range, level lookup, daily
 * count, time windows) and then places the id in one of three level queues; ids evicted or shifted
 * out go to pendingIds, which cancelPending removes from the system tray. Every change to
 * pendingIds is made under its own lock, while the level queues are used without locking. Image
 * and text notifications use the two sender objects instead of the queues, and
 * blockedByOwnPackage, set by updateOwnPackage, can refuse text notifications.
 */
package com.alterel.notification.normal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alterel.cloudconfig.data.NotificationConfig;
import com.alterel.notification.ImageNotificationSender;
import com.alterel.notification.NotificationSender;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.LogUtil;
import com.alterel.util.SecurityAppList;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class NotifyController {
    /**
     * Dispatch style read by both click listeners: 1 starts an activity, 2 starts a service, 3
     * sends a broadcast.
     */
    int style = 1;
    private List<String> whitelistPackages = null;
    private boolean whitelistInstalled = false;
    private boolean blockedByOwnPackage = false;
    private String ownPackageName = null;
    /**
     * Id lookup sets built from NotifyIds; tryShow checks level 3 first, so an id listed at two
     * levels gets the higher level number.
     */
    private HashSet<Integer> level1Set = null;
    private HashSet<Integer> level2Set = null;
    private HashSet<Integer> level3Set = null;
    /**
     * Ids counted as shown at each level, oldest first; index 0 is the one evicted by enqueue or
     * moved on by shiftQueue.
     */
    private List<Integer> level1Queue = null;
    private List<Integer> level2Queue = null;
    private List<Integer> level3Queue = null;
    /**
     * Per-level capacities read through getLimit; they start at 0 and no method here assigns them,
     * so getLimit returns 0 for every level.
     */
    private int limit1 = 0;
    private int limit2 = 0;
    private int limit3 = 0;
    /**
     * Ids taken out of the level queues that still need cancelling in the system tray;
     * cancelPending and cancelAll cancel and clear them, and cancelNotify drops a single one.
     */
    private List<Integer> pendingIds = new ArrayList();
    /**
     * Last setting passed to tryShow; showTextNotification reads its textStyle, so tryShow must
     * have been given a non-null setting before that call.
     */
    private NotificationSetting currentSetting = null;
    /**
     * Sender for image notifications; canReport, showNotification and reportShown all go through
     * it.
     */
    private ImageNotificationSender lagReporter = new ImageNotificationSender(MoSecurityApplication.getInstance());
    /**
     * Sender for text notifications, used by isAllowed, showTextNotification, setLastShowTime and
     * removeRecord.
     */
    private NotificationSender notifier = new NotificationSender(MoSecurityApplication.getInstance());

    public NotifyController() {
        initFromConfig();
        // whitelistInstalled is seeded once here; afterwards only onPackageEvent updates it.
        whitelistInstalled = checkWhitelist();
        level1Set = new HashSet(Arrays.asList(NotifyIds.level1Ids));
        level2Set = new HashSet(Arrays.asList(NotifyIds.level2Ids));
        level3Set = new HashSet(Arrays.asList(NotifyIds.level3Ids));
        level1Queue = new ArrayList();
        level2Queue = new ArrayList();
        level3Queue = new ArrayList();
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean canReport(int type) {
        return lagReporter.canShow(type);
    }

    /**
     * The click intent is wrapped so that a click dispatches it by the current style, tagged with
     * style type 2.
     */
    public boolean showNotification(int notifyId, CharSequence title, Bitmap bitmap, Intent clickIntent) {
        if (!canReport(notifyId)) return false;
        return lagReporter.show(notifyId, title, bitmap, new NormalClickListener(this, clickIntent));
    }

    public boolean reportShown(int requestCode) {
        return lagReporter.setStatus(requestCode, 1);
    }

    public boolean isAllowed(int whatCode) {
        // Text notifications are refused while blockedByOwnPackage is set, before the sender is
        // asked.
        if (blockedByOwnPackage) return false;
        return notifier.canShow(whatCode);
    }

    public void setLastShowTime(long key) {
        notifier.setLastShowTime(key);
    }

    /**
     * Unlike tryShow, this path never touches the level queues.
     */
    public boolean showTextNotification(int notifyId, CharSequence title, CharSequence text, Intent clickIntent) {
        if (!isAllowed(notifyId)) return false;
        return notifier.show(notifyId, currentSetting.textStyle, title, text, new SpecialClickListener(this, clickIntent));
    }

    public void removeRecord(int fun) {
        notifier.removeRecord(fun);
    }

    /**
     * Scans the three level queues only; pendingIds is not searched, so an id already moved there
     * reports false.
     */
    public boolean isQueued(int type) {
        List[] container = new List[]{level1Queue, level2Queue, level3Queue};
        int containerLen = container.length;
        if (containerLen <= 0) return false;
        int idx = 0;
        while (idx < containerLen) {
            List list = container[idx];
            if (list != null && list.size() > 0) {
                for (Integer eachId : (List<Integer>) list) if (type == eachId.intValue()) return true;
            }
            ++idx;
        }
        return false;
    }

    /**
     * Cancels every tracked id in the system tray, queued ones first and then pending ones, then
     * clears both and resets the image sender's status and the text sender's record with code 0. A
     * failing cancel is caught per id so the remaining ids are still cancelled.
     */
    public void cancelAll() {
        NotificationManager mgr = (NotificationManager) MoSecurityApplication.getInstance().getSystemService("notification");
        List[] queues = new List[]{level1Queue, level2Queue, level3Queue};
        int lenQ = queues.length;
        int idx = 0;
        while (idx < lenQ) {
            List list = queues[idx];
            if (list != null && list.size() > 0) {
                for (Integer eachId : (List<Integer>) list) try {
                    mgr.cancel(eachId.intValue());
                } catch (java.lang.Exception e) {
                }
            }
            ++idx;
        }

        synchronized (pendingIds) {
            for (Integer i : pendingIds) {
                try {
                    mgr.cancel(i.intValue());
                } catch (Exception e) {
                }
            }
            // idx is reset because the clearing loop below reuses the counter the cancel loop
            // advanced to lenQ.
            idx = 0;
        }
        while (idx < lenQ) {
            List eachId2 = queues[idx];
            if ((eachId2 != null) && (eachId2.size() > 0)) {
                eachId2.clear();
            }
            idx++;
        }
        synchronized (pendingIds) {
            this.pendingIds.clear();
        }

        reportShown(0);
        removeRecord(0);
    }

    /**
     * With isComputerId true the id is also cancelled in the system tray; either way it is dropped
     * from the first queue holding it and from pendingIds, so with false only the tracking stops.
     */
    public void cancelNotify(boolean isComputerId, int intValue) {
        Integer removedId = null;
        if (isComputerId) {
            NotificationManager mgr = (NotificationManager) MoSecurityApplication.getInstance().getSystemService("notification");
            try {
                mgr.cancel(intValue);
            } catch (Exception e) {
            }
        }

        List[] container = new List[]{level1Queue, level2Queue, level3Queue};
        int N = container.length;
        int idx = 0;
        while (idx < N) {
            List list = container[idx];
            if ((list != null) && (list.size() > 0)) {
                Integer removeId = null;
                for (Integer eachId : (List<Integer>) list) {
                    if (eachId.intValue() == intValue) {
                        removeId = eachId;
                    }
                }
                if (removeId != null) {
                    // removeId is an Integer, so this is List.remove(Object) and removes by value,
                    // not by index; the break stops after the first queue that held the id.
                    list.remove(removeId);
                    break;
                }
            }
            ++idx;
        }

        synchronized (pendingIds) {
            for (Integer i : pendingIds) {
                if (i.intValue() == intValue) {
                    removedId = i;
                }
            }
            if (removedId != null) {
                pendingIds.remove(removedId);
            }
        }
    }

    /**
     * Returns false when either resource lookup throws, so tryShow refuses to show anything whose
     * layout or drawable cannot be loaded.
     */
    private boolean hasResources(Context context) {
        boolean bool = false;
        try {
            context.getResources().getLayout(R.layout.zzz_zzzzlast);
            context.getResources().getDrawable(R.drawable.zzz_zzlast);
            bool = true;
        } catch (java.lang.Exception e) {
            bool = false;
        }
        return bool;
    }

    /**
     * Returns true when the id is accepted and counted as shown, false when any gate rejects it.
     * The gates run in order: unlock block, resources, per-id switch, id range for the idType,
     * level lookup, and then the daily count and time windows. Generated ids (12304..12441 with
     * idType 2) and id 1281 skip the count, time and queue steps.
     */
    public boolean tryShow(NotificationSetting setting) {
        boolean result = false;
        if (setting == null) {
            return result;
        }
        // Stored before any check, so even a rejected setting becomes the one showTextNotification
        // reads.
        currentSetting = setting;

        // forceShow is the only way past this block while screen unlock is on and the own-package
        // flag is set.
        if ((!currentSetting.forceShow) && (CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).isScreenUnlockOn()) && (blockedByOwnPackage)) {
            return false;
        }

        if (!hasResources(MoSecurityApplication.getInstance())) {
            return false;
        }

        if (!CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).isNotificationSwitchOn(setting.notifyId)) {
            return false;
        }
        // idType 1 allows 0..4095 and idType 2 the range NotifyIds.nextId hands out; any other
        // idType is rejected below. For example id 5000 with idType 1 fails here.
        if ((setting.idType == 1) && ((setting.notifyId < 0) || (setting.notifyId > 4095))) {
            return false;
        }
        if ((setting.idType == 2) && ((setting.notifyId < 12304) || (setting.notifyId > 12441))) {
            return false;
        }

        if ((setting.idType != 1) && (setting.idType != 2)) {
            return false;
        }

        // The level comes from the sets, highest first, and overwrites the level the caller sent.
        // For example 1281 is in level2Ids and gets level 2, and a type-2 id such as 12310 that is
        // in no set gets level 1.
        if (level3Set.contains(Integer.valueOf(setting.notifyId))) {
            setting.level = 3;
        } else if (level2Set.contains(Integer.valueOf(setting.notifyId))) {
            setting.level = 2;
        } else if (level1Set.contains(Integer.valueOf(setting.notifyId))) {
            setting.level = 1;
        } else if (((setting.idType == 2) && (setting.notifyId >= 12304) && (setting.notifyId <= 12441))) {
            setting.level = 1;
        } else {
            return false;
        }

        assignType(setting);
        if (!passesSettingCheck(setting)) {
            return false;
        }

        if ((!passesCheck(setting.notifyId, setting.blockable)) && (checkWhitelist())) {
            return false;
        }
        if ((passesCheck(setting.notifyId, setting.blockable)) && (checkWhitelist()) && (isBlocked(setting.notifyId))) {
            return false;
        }

        // These ids return true without entering a queue, so isQueued reports false for them
        // afterwards.
        if (((setting.idType == 2) && (setting.notifyId >= 12304) && (setting.notifyId <= 12441)) || (setting.notifyId == 1281)) {
            result = true;
        } else {
            if (isOverLimit()) {
                result = false;
            } else if (!isTimeAllowed(setting)) {
                result = false;
            } else if (!isInAnyQueue(setting.notifyId)) {
                // handleResult first empties or shifts queues by level and priority, enqueue then
                // adds the id (priority 4 refuses to evict when the level is full), and
                // cancelPending cancels whatever both steps pushed into pendingIds.
                handleResult(setting.level, setting.priority);
                result = enqueue(setting.level, setting.notifyId, setting.priority != 4 ? true : false);
                cancelPending();
            } else {
                // Already queued: nothing to add, counts as shown
                result = true;
            }
        }
        return result;
    }

    /**
     * Ids 256..511 use time slot 3 and every other id uses slot 1; for example 258 gets 3 and 5
     * gets 1. isTimeAllowed reads the stored time for that slot.
     */
    private void assignType(NotificationSetting setting) {
        if ((setting.notifyId >= 256) && (setting.notifyId <= 511)) {
            setting.timeType = 3;
            return;
        }

        setting.timeType = 1;
    }

    /**
     * Counts notifications within a window that restarts at the first check more than 24 hours
     * (86400000 ms) after it began; a stored start of 0 means no window yet. A restart resets the
     * count and returns false without comparing. Otherwise, for example, count 5 against limit 5
     * returns true. This method only reads the count and never increments it.
     */
    private boolean isOverLimit() {
        Context context = MoSecurityApplication.getAppContext();
        long startTime = CmConfigPrefs.getInstance(context).getNotifyManagerNotifyStartTime();
        if (startTime == 0L) {
            CmConfigPrefs.getInstance(context).setNotifyManagerNotifyStartTime(System.currentTimeMillis());
            CmConfigPrefs.getInstance(context).resetNotifyManagerNotifyCount();
            return false;
        }
        if (System.currentTimeMillis() - startTime > 86400000L) {
            CmConfigPrefs.getInstance(context).setNotifyManagerNotifyStartTime(System.currentTimeMillis());
            CmConfigPrefs.getInstance(context).resetNotifyManagerNotifyCount();
            return false;
        }
        long count = CmConfigPrefs.getInstance(context).getNotifyManagerNotifyCount();
        long limit = NotificationConfig.getNotificationMaxCount();
        if (count >= limit) {
            LogUtil.logNotification("notification count limit(current:" + count + ", limit:" + limit + ")");
            return true;
        }
        return false;
    }

    /**
     * Both stored values act as earliest allowed times, one for the setting's time slot and one
     * for its id; the current time must be at or past each of them.
     */
    private boolean isTimeAllowed(NotificationSetting setting) {
        CmConfigPrefs cmPrefs = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance());
        long currentTime = System.currentTimeMillis();
        if (currentTime < cmPrefs.getNotifyIdValue(setting.timeType)) {
            return false;
        }
        return currentTime >= cmPrefs.getNotifyId(setting.notifyId);
    }

    /**
     * bit is the level and bitIdx the id. When the level holds at least its limit and is
     * non-empty, asContext false rejects the id; otherwise the oldest id is evicted into
     * pendingIds before the new id is appended. With a limit of 0, a non-empty level always evicts
     * its head and an empty level just takes the id. An unknown level adds nothing but still
     * returns true.
     */
    private boolean enqueue(int bit, int bitIdx, boolean asContext) {
        int removedId;
        switch (bit) {
            case 1:
                if (level1Queue.size() >= getLimit(bit)) {
                    if (level1Queue.size() > 0) {
                        if (!asContext) {
                            return false;
                        }
                        removedId = level1Queue.remove(0);
                        synchronized (pendingIds) {
                            pendingIds.add(Integer.valueOf(removedId));
                        }
                    }
                }
                level1Queue.add(Integer.valueOf(bitIdx));
                break;
            case 2:
                if (level2Queue.size() >= getLimit(bit)) {
                    if (level2Queue.size() > 0) {
                        if (!asContext) {
                            return false;
                        }
                        removedId = level2Queue.remove(0);
                        synchronized (pendingIds) {
                            pendingIds.add(Integer.valueOf(removedId));
                        }
                    }
                }
                level2Queue.add(Integer.valueOf(bitIdx));
                break;
            case 3:
                if (level3Queue.size() >= getLimit(bit)) {
                    if (level3Queue.size() > 0) {
                        if (!asContext) {
                            return false;
                        }
                        removedId = level3Queue.remove(0);
                        synchronized (pendingIds) {
                            pendingIds.add(Integer.valueOf(removedId));
                        }
                    }
                }
                level3Queue.add(Integer.valueOf(bitIdx));
                break;
            default:
                break;
        }
        return true;
    }

    private void cancelPending() {
        // The emptiness test runs before taking the lock. Inside it, every pending id is cancelled
        // and the list is cleared, so each evicted id is cancelled once.
        if ((pendingIds == null) || (pendingIds.size() <= 0)) {
            return;
        }

        synchronized (pendingIds) {
            NotificationManager notificationManager = (NotificationManager) MoSecurityApplication.getInstance().getSystemService("notification");
            for (Integer eachPid : pendingIds) {
                if (eachPid != null)
                    try {
                        notificationManager.cancel(eachPid.intValue());
                    } catch (java.lang.Exception e) {
                    }
            }
            pendingIds.clear();
        }
    }

    /**
     * Same scan as isQueued; tryShow uses it to avoid adding an id that is already queued.
     */
    private boolean isInAnyQueue(int notifyId) {
        if (level1Queue != null) {
            if (level1Queue.size() > 0) {
                for (Integer eachQ : level1Queue) {
                    if (eachQ.intValue() == notifyId) {
                        return true;
                    }
                }
            }
        }
        if (level2Queue != null) {
            if (level2Queue.size() > 0) {
                for (Integer eachQ : level2Queue) {
                    if (eachQ.intValue() == notifyId) {
                        return true;
                    }
                }
            }
        }
        if (level3Queue != null) {
            if (level3Queue.size() > 0) {
                for (Integer eachQ : level3Queue) {
                    if (eachQ.intValue() == notifyId) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Priority 1 empties the setting's level and every higher-numbered level into pendingIds.
     * Priority 2 empties only the higher-numbered levels and then shifts from the setting's level,
     * and priority 3 only shifts. At level 3 a shift always follows, even after priority 1 emptied
     * the queue. Any other priority, such as 4, changes nothing here.
     */
    private void handleResult(int bitlevel, int preType) {
        switch (bitlevel) {
            case 1:
                if (preType == 1) {
                    moveToPending(level1Queue);
                    moveToPending(level2Queue);
                    moveToPending(level3Queue);
                } else if (preType == 2) {
                    moveToPending(level2Queue);
                    moveToPending(level3Queue);
                    shiftQueue(bitlevel);
                } else if (preType == 3) {
                    shiftQueue(bitlevel);
                }
                break;
            case 2:
                if (preType == 1) {
                    moveToPending(level2Queue);
                    moveToPending(level3Queue);
                } else if (preType == 2) {
                    moveToPending(level3Queue);
                    shiftQueue(bitlevel);
                } else if (preType == 3) {
                    shiftQueue(bitlevel);
                }
                break;
            case 3:
                if (preType == 1) {
                    moveToPending(level3Queue);
                }
                shiftQueue(bitlevel);
                break;
            default:
                break;
        }
    }

    /**
     * Walks from level fun toward level 3 carrying one id. A full level gives up its oldest id,
     * takes the carried one and passes the removed id on, and the last level's removed id goes to
     * pendingIds. The walk stops at the first level with room, which takes the carried id, or at
     * once if the starting level has room. Example with limits 2,2,2 and queues [a,b],[c,d],[e]:
     * level 1 drops a, level 2 drops c and becomes [d,a], and level 3 becomes [e,c], leaving level
     * 1 room for the new id.
     */
    private void shiftQueue(int fun) {
        List[] queues = null;
        int[] limits = null;

        if (fun == 1) {
            queues = new List[]{level1Queue, level2Queue, level3Queue};
            limits = new int[]{getLimit(1), getLimit(2), getLimit(3)};
        } else if (fun == 2) {
            queues = new List[]{level2Queue, level3Queue};
            limits = new int[]{getLimit(2), getLimit(3)};
        } else if (fun == 3) {
            queues = new List[]{level3Queue};
            limits = new int[]{getLimit(3)};
        } else {
            return;
        }
        int N = queues.length;
        int id = 0;
        int i = 0;
        while (i < N) {
            List list = queues[i];
            int limit = limits[i];
            // A level whose limit is 0 or less is emptied entirely into pendingIds.
            if (limit <= 0) {
                if ((list != null) && (list.size() > 0)) {
                    synchronized (pendingIds) {
                        pendingIds.addAll(list);
                    }
                    list.clear();
                }
            } else if (list.size() >= limit) {
                // Oldest id of this level moves down to the next level
                int removedId = ((Integer) list.remove(0)).intValue();
                // A carried value of 0 means no id yet, so an id of 0 would never be re-added.
                if (id > 0) {
                    list.add(Integer.valueOf(id));
                }
                if (i == N - 1) {
                    synchronized (pendingIds) {
                        pendingIds.add(Integer.valueOf(removedId));
                        return;
                    }
                }
                id = removedId;
            } else {
                if (i == 0) {
                    return;
                }
                if (id > 0) {
                    list.add(Integer.valueOf(id));
                    return;
                }
            }
            ++i;
        }
    }

    /**
     * Appends every id of the list to pendingIds and empties the list; null or empty lists are
     * left alone.
     */
    private void moveToPending(List<Integer> set) {
        int size = 0;
        if (set != null) {
            size = set.size();
        }
        if (size > 0) {
            synchronized (pendingIds) {
                pendingIds.addAll(set);
            }
            set.clear();
            return;
        }
    }

    private int getLimit(int bit) {
        int limit = 0;
        switch (bit) {
            case 1:
                limit = limit1;
                break;
            case 2:
                limit = limit2;
                break;
            case 3:
                limit = limit3;
                break;
            default:
                break;
        }
        return limit;
    }

    /**
     * Both values are read later by updateOwnPackage and onPackageEvent.
     */
    private void initFromConfig() {
        whitelistPackages = SecurityAppList.getPackages();
        ownPackageName = MoSecurityApplication.getInstance().getPackageName();
    }

    private boolean checkWhitelist() {
        return SecurityAppList.isAnySecurityInstalled();
    }

    private boolean passesCheck(int notifyId, boolean isBlockedId) {
        return true;
    }

    private boolean isBlocked(int notifyId) {
        return false;
    }

    private boolean passesSettingCheck(NotificationSetting setting) {
        return true;
    }

    /**
     * Sets blockedByOwnPackage when the name is this app's own package or any whitelisted package,
     * and clears it for any other non-empty name; an empty name leaves the flag unchanged. Only a
     * match on the app's own package also resets the text sender's record with code 0.
     */
    public void updateOwnPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if ((!TextUtils.isEmpty(ownPackageName)) && (ownPackageName.equals(packageName))) {
            blockedByOwnPackage = true;
            removeRecord(0);
            return;
        }
        for (String p : whitelistPackages) {
            if ((!TextUtils.isEmpty(p)) && (p.equals(packageName))) {
                blockedByOwnPackage = true;
                return;
            }
        }
        blockedByOwnPackage = false;
    }

    /**
     * An added whitelisted package marks one as installed directly. A removed one triggers a fresh
     * check, because another whitelisted package may still be present. Other actions and packages
     * are ignored.
     */
    public void onPackageEvent(String packageName, String actionName) {
        if ("android.intent.action.PACKAGE_ADDED".equals(actionName)) {
            if (whitelistPackages.contains(packageName)) {
                whitelistInstalled = true;
            }
        } else if (("android.intent.action.PACKAGE_REMOVED".equals(actionName)) && (whitelistPackages.contains(packageName))) {
            whitelistInstalled = checkWhitelist();
        }
    }

    public boolean isPackageInstalled() {
        return whitelistInstalled;
    }
}
