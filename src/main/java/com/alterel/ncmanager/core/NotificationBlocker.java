/*
 * Decides which posted status-bar notifications get intercepted and passes them on for recording.
 * The entry points onNotificationsPosted and handleIfEnabled first pass the isSupported gate.
 * shouldBlock then drops this app's own resident notifications and whitelisted ones that
 * rejectFilter wants shown, and handleNotification drops empty or ignored ones before posting the
 * wrapped notification to NotificationServiceClient. Each accepted notification is queued as a
 * FilterTask on a single-thread executor, where processNotification picks type 1 or 2, drops
 * duplicates found by NotifyDedupFilter and reports the rest. The class is a lazily built
 * singleton that release() resets.
 */
package com.alterel.ncmanager.core;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.config.NotificationCenter;
import com.alterel.entity.CMNotifyBean;
import com.alterel.entity.NotificationInfo;
import com.alterel.ncmanager.core.filter.GmailFilter;
import com.alterel.ncmanager.core.filter.NotifyDedupFilter;
import com.alterel.ncmanager.data.report.BlockRecord;
import com.alterel.ncmanager.data.report.DataLogger;
import com.alterel.ncmanager.data.report.NotifyActionReporter;
import com.alterel.ncmanager.data.report.StatsReporter;
import com.alterel.ncmanager.ipc.CMStatusBarNotification;
import com.alterel.util.DensityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationBlocker {

    /**
     * Singleton slot: getInstance fills it and release() sets it back to null, so the next
     * getInstance builds a new blocker with a fresh executor.
     */
    private static NotificationBlocker instance = null;
    private static final HashMap<String, Long> timeCache = new HashMap<>();
    /**
     * Filled lazily from NotificationCenter by checkNotificationEnabled or isSystemResident; it
     * stays null while NotificationCenter has no context.
     */
    private Context context;
    private NotifyDedupFilter notifyFilter;
    /**
     * One record object is reused for every report; recordBlocked resets it before filling it.
     */
    private BlockRecord blockRecord = new BlockRecord();
    /**
     * Single worker thread, so FilterTasks run one at a time in the order submitNotification
     * queued them.
     */
    private ExecutorService executor;
    private StatsReporter statsReporter = new StatsReporter();
    /**
     * Used in three places: to let whitelisted notifications show, to mark type 2 in getBlockType,
     * and behind isRejected and isFiltered.
     */
    private GmailFilter rejectFilter = new GmailFilter();
    private NotificationBlocker(){
        init();
    }

    private void init() {
        executor = Executors.newSingleThreadExecutor();
        notifyFilter = new NotifyDedupFilter();
    }

    /**
     * The null check and the construction both happen under the class lock, so concurrent first
     * callers get one shared instance.
     */
    public static NotificationBlocker getInstance(){
        synchronized (NotificationBlocker.class) {
            if (instance == null)
                instance = new NotificationBlocker();
        }

        return instance;
    }

    /**
     * Zeroes the service client delay, cancels event 3 and drops the executor and the singleton,
     * so the next getInstance builds a new blocker.
     */
    public void release(){
        NotificationServiceClient.getInstance().setDelay(0, 0L);
        NotificationCenter.getInstance().getEventHelper().cancelEvent(3);
        executor = null;
        instance = null;
    }

    /**
     * Returns true only after the notification has been wrapped, posted to the service client and
     * queued as a FilterTask. The post runs on the calling thread; the rest of the processing runs
     * later on the executor.
     */
    @TargetApi(18)
    private boolean handleNotification(StatusBarNotification statusBarNotification) {
        if (!isNotificationIgnored(statusBarNotification)) {
            if (checkNotificationEnabled()) {
                CMStatusBarNotification cmStatusBarNotification =
                        new CMStatusBarNotification(statusBarNotification);
                NotificationServiceClient.getInstance().postStatusNotification(cmStatusBarNotification);
                submitNotification(cmStatusBarNotification);
                return true;
            }else{
                String pkg = statusBarNotification != null ? statusBarNotification.getPackageName() : "";
                DataLogger.log("NCBlackListActivity", "checkNotificationsEnabled false pkgName = " + pkg);
            }
        }
        return false;
    }

    /**
     * When the notification check is turned off the answer is always true. Only when it is on does
     * the result depend on DensityUtils.areNotificationsEnabled for the context.
     */
    private boolean checkNotificationEnabled() {
        boolean enableShow = NotificationCenter.getInstance().getFilterHelper().isNotificationCheckEnabled(null);
        if (!enableShow) {
            return true;
        }

        if (context == null) {
            context = NotificationCenter.getInstance().getContext();
        }

        return DensityUtils.areNotificationsEnabled(context);
    }

    @TargetApi(18)
    private boolean isNotificationIgnored(StatusBarNotification statusBarNotification) {
        if (statusBarNotification == null || statusBarNotification.getNotification() == null) {
            return true;
        }

        // A notification with neither a title nor a description, or one that NotificationInfo
        // flags as ignored, is skipped. An empty title with a non-empty description still passes.
        NotificationInfo cmNotifyInfo = new NotificationInfo(statusBarNotification, true);
        if ((TextUtils.isEmpty(cmNotifyInfo.title) && TextUtils.isEmpty(cmNotifyInfo.description))
                || cmNotifyInfo.ignored) {
            return true;
        }

        return false;
    }

    /**
     * A cloud switch of 1 enables blocking outright, and a cloud switch of 0 defers to the local
     * switch being 1; any other cloud value disables it. For example, cloud 2 with local 1 gives
     * false.
     */
    public boolean isBlockEnabled() {
        int switcher = NotificationCenter.getInstance().getFilterHelper().getCloudSwitch(null);
        if (switcher == 1) {
            return true;
        } else if (switcher == 0 &&
                NotificationCenter.getInstance().getSortHelper().getLocalSwitch() == 1) {
            return true;
        }

        return false;
    }

    /**
     * Both checks only delegate to rejectFilter, one for stored beans and one for raw status-bar
     * notifications.
     */
    public boolean isRejected(CMNotifyBean bean){
      return rejectFilter.isGmailBean(bean);
    }

    public boolean isFiltered(StatusBarNotification sbn){
        return rejectFilter.isGmailStatusBar(sbn);
    }

    @TargetApi(18)
    public boolean handleIfEnabled(StatusBarNotification sbn){
        // Returns whether the notification was passed on; it is false when blocking is unsupported
        // or when shouldBlock skipped it.
        if(!shouldProcess())
            return false;

        return shouldBlock(sbn);
    }

    /**
     * Passes every bean of pkg, matched without regard to case, from the full list (type 0) to
     * addNotify, walking from the end. It returns the type of the first listed bean even when
     * nothing matches, or -1 for an empty pkg or an empty or null list.
     */
    @TargetApi(18)
    public int removeByPackage(String pkg) {
        if(TextUtils.isEmpty(pkg))
            return -1;
        List<CMNotifyBean> list = NotificationServiceClient.getInstance().getAllNotifications(0);
        int type = -1;
        if(null != list && !list.isEmpty()){
            type = list.get(0).type;
        } else {
            return type;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            final CMNotifyBean notifyBean = list.get(i);
            if (notifyBean != null &&
                    !TextUtils.isEmpty(notifyBean.packageName) &&
                    pkg.equalsIgnoreCase(String.valueOf(notifyBean.packageName))) {
                NotificationServiceClient.getInstance().addNotify(notifyBean);
            }
        }

        return type;
    }

    /**
     * Same walk as removeByPackage, but the bean's label must also equal tag exactly.
     * String.valueOf turns a null label into the text "null", so such a bean matches only the tag
     * "null".
     */
    public int removeByPackageAndTag(String pkg, String tag) {
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(tag)) {
            return -1;
        }
        List<CMNotifyBean> list = NotificationServiceClient.getInstance().getAllNotifications(0);
        int type = -1;
        if(null != list && !list.isEmpty()){
            type = list.get(0).type;
        } else {
            return type;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            final CMNotifyBean notifyBean = list.get(i);
            if (notifyBean != null &&
                    !TextUtils.isEmpty(notifyBean.packageName) &&
                    pkg.equalsIgnoreCase(String.valueOf(notifyBean.packageName)) &&
                    tag.equals(String.valueOf(notifyBean.label))) {
                NotificationServiceClient.getInstance().addNotify(notifyBean);
            }
        }

        return type;
    }

    /**
     * Batch entry point. After the isSupported gate, each non-null entry whose notification
     * carries neither FLAG_NO_CLEAR nor FLAG_ONGOING_EVENT goes through shouldBlock, and its
     * result is discarded.
     */
    @TargetApi(18)
    public void onNotificationsPosted(StatusBarNotification[] statusBarNotifications) {
        if (!shouldProcess()) {
            return;
        }

        if (statusBarNotifications == null) {
            return;
        }

        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
            if(statusBarNotification != null
                    && statusBarNotification.getNotification() != null
                    && !hasFlag( statusBarNotification.getNotification().flags )){
                shouldBlock(statusBarNotification);
            }
        }
    }

    private boolean shouldProcess() {
        if (!isSupported()) {
            return false;
        }

        return true;
    }

    /**
     * Skips happen in this order: missing package, then this app's own resident notifications,
     * then whitelisted packages that rejectFilter says to show. Everything else reaches
     * handleNotification, whose result is returned.
     */
    @TargetApi(19)
    private boolean shouldBlock( StatusBarNotification statusBarNotification){
        if (statusBarNotification == null) {
            return false;
        }

        String pkgName = statusBarNotification.getPackageName();
        if (TextUtils.isEmpty(pkgName)){
            return false;
        }

        if(isSystemResident(statusBarNotification)){
            return false;
        }

        boolean inList = isInWhiteList(pkgName);
        if(inList){
            logError("suj", "white list  contains");
            // Being whitelisted does not exempt a package by itself; rejectFilter.shouldShow makes
            // the final call, and when it returns false the notification is processed like any
            // other.
            boolean needShow = rejectFilter.shouldShow(statusBarNotification);
            if(needShow)
                return false;
        }

        return handleNotification(statusBarNotification);

    }

    private static void logError(String tag, String message){
        Log.e(tag, message);
    }

    // Resident notifications posted by this app itself are never blocked.
    @TargetApi(18)
    private boolean isSystemResident(StatusBarNotification sbn) {
        if (context == null) {
            context = NotificationCenter.getInstance().getContext();
        }

        String pkg = sbn.getPackageName();
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }

        int id = sbn.getId();
        String tag = sbn.getTag();
        // Only this app's own package counts, and only with id 36 or 525, or id 64 when its tag is
        // exactly "ss_resident_noti". Id 64 with any other tag, or with no tag, is not resident.
        if (context != null && pkg.equals(context.getPackageName())) {
            if (id == 36 ||
                    id == 525 ||
                    (id == 64 &&
                            !TextUtils.isEmpty(tag) &&
                            tag.equals("ss_resident_noti"))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares each non-empty key, trimmed, with pkg exactly and case-sensitively, unlike
     * isInList; a null key list means the package is not whitelisted.
     */
    private boolean isInWhiteList(String pkg){
        List<String> list = NotificationServiceClient.getInstance().getKeys();
        if(null == list)
            return false;

        boolean conatins = false;
        for(String s : list){
            if(!TextUtils.isEmpty(s)){
                if(s.trim().equals(pkg)){
                    conatins = true;
                    break;
                }
            }
        }

        return conatins;
    }

    /**
     * Every gate must pass: API 19 or later, a device that is not excluded, a local switch of 1,
     * and isBlockEnabled. Since the local switch must already be 1 here, the net effect is that
     * the cloud switch must be 0 or 1.
     */
    private boolean isSupported(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return false;
        if(!isDeviceCompatible())
            return false;
        if(NotificationCenter.getInstance().getSortHelper().getLocalSwitch() != 1)
            return false;
        if(!isBlockEnabled())
            return false;

        return true;
    }

    // Rules are "model,sdk" entries separated by ';'; an sdk of 0 matches every version.
    public boolean isDeviceCompatible(){
        int version = Build.VERSION.SDK_INT;
        String model = Build.MODEL;
        // An SDK of 0 or an empty model counts as incompatible. No rules at all, or rules that
        // never mention the model, count as compatible.
        if(version == 0 || TextUtils.isEmpty(model))
            return false;

        String compatRules = NotificationCenter.getInstance().getFilterHelper().getIncompatibleDevices(null);
        if(TextUtils.isEmpty(compatRules))
            return true;

        if(!compatRules.contains(model))
            return true;

        // With the rules "ABC,0;XYZ,21", model XYZ on SDK 21 is excluded, XYZ on SDK 23 is not,
        // and ABC is excluded on any SDK. An sdk part that fails to parse leaves v at -1, which no
        // real SDK equals, so that entry excludes nothing.
        String[] strList = compatRules.split(";");
        if(strList != null){
            for(String s : strList){
               if(!TextUtils.isEmpty(s)){
                   String[] rule = s.split(",");
                   String name = rule[0];
                   int v = -1;
                   try {
                       v = Integer.parseInt(rule[1]);
                   } catch (NumberFormatException nfe) {
                       nfe.printStackTrace();
                   }
                   if(v == 0){
                       if(!TextUtils.isEmpty(name) && name.equalsIgnoreCase(model))
                           return false;
                   } else {
                       if(!TextUtils.isEmpty(name) && name.equalsIgnoreCase(model)
                               && v == version)
                           return false;
                   }

               }
            }
        }

        return true;
    }


    /**
     * Matches pkgName, ignoring case, against a ';'-separated list. A list with a single entry and
     * no ';' is compared as that one entry.
     */
    public boolean isInList(String pkgName){
        String list = NotificationCenter.getInstance().
                getFilterHelper().getPackageList(null);
        // An empty or missing package list matches nothing.
        if(TextUtils.isEmpty(list))
            return false;
        if(list.contains(";")){
            String[] strList = list.split(";");
            if(strList != null){
               for(String str : strList){
                   if(!TextUtils.isEmpty(str) && pkgName.equalsIgnoreCase( str.trim() ))
                       return true;
               }
            }
            return false;
        } else {
            return pkgName.equalsIgnoreCase(list.trim());
        }
    }

    /**
     * Rules are "packageRule,titleRegex" pairs separated by ';'. Entries that lack a comma or do
     * not split into exactly two parts are skipped; split drops a trailing empty part, so "pkg,"
     * is skipped too. The title must match the regex as a whole, so "com.example.app,.*sale.*"
     * matches the title "Big sale now" from that package.
     */
    public boolean matchesRule(String pkg,String title){
       String rule = NotificationCenter.getInstance().getFilterHelper().getTitleRules(null);
        if(TextUtils.isEmpty(rule))
            return false;

        String[] rules = rule.split(";");
        for(String item : rules){
            if(!TextUtils.isEmpty(item) && item.contains(",")){
                String[] ar = item.split(",");
                if(ar.length == 2){
                   String pkgRule = ar[0];
                   String nameRule = ar[1];
                   if(matchesPattern(pkg,pkgRule) && title.matches(nameRule))
                       return true;
                }
            }
        }

        return false;
    }

    /**
     * The rule is first tried as a regex, where '.' matches any character. The equals fallback
     * catches rules such as "a+b" that equal the text but do not match it as a pattern. An invalid
     * regex throws PatternSyntaxException before the fallback is reached.
     */
    private boolean matchesPattern(String text, String pkgRule){
        return text.matches(pkgRule) || text.equals(pkgRule);
    }

    /**
     * The class is static, so it reaches the blocker through getInstance() at run time rather than
     * holding an outer reference.
     */
    private static final class FilterTask implements Runnable {

        CMStatusBarNotification notification;
        FilterTask(CMStatusBarNotification bar) {
            notification = bar;
        }

        @Override
        @TargetApi(18)
        public void run(){
            // Asks the client to bind again when isServiceAlive reports false, then processes the
            // notification.
            if (!NotificationServiceClient.getInstance().isServiceAlive()) NotificationServiceClient.getInstance().bindService();
            NotificationBlocker.getInstance().processNotification(notification);
        }
    }

    /**
     * Runs on the executor. Only notifications that addToBlackList does not report as duplicates
     * are recorded; duplicates are counted there instead. The log line is written either way.
     */
    @TargetApi(18)
    private void processNotification(CMStatusBarNotification cmBar) {
        if(!hasValidNotification(cmBar)){
            return;
        }

        StatusBarNotification statusBarNotification = cmBar.getNotification();
        int type = getBlockType(statusBarNotification);
        boolean isReplace = addToBlackList(type, cmBar);
        if (!isReplace) {
            recordBlocked(type,cmBar);
        }

        String pkgName = statusBarNotification.getPackageName();
        int sortSwitcher = NotificationCenter.getInstance().getSortHelper().getLocalSwitch(); //local
        int filterSwitcher = NotificationCenter.getInstance().getFilterHelper().getCloudSwitch(null);//cloud
        DataLogger.log("NCBlackListActivity", "block notis" + ",local switcher =" + sortSwitcher + " , cloud switcher =" + filterSwitcher
                + " , pkgName = " + pkgName + " , isReplace = " + isReplace);

    }

    private boolean hasValidNotification(CMStatusBarNotification cmBar){
        if (cmBar == null || cmBar.getNotification() == null) {
            return false;
        }
        return true;
    }

    /**
     * Type 2 requires isGmailFilterOn plus either the hard-coded package or
     * rejectFilter.isGmailStatusBar; everything else is type 1. With that filter off, even the
     * hard-coded package gets type 1.
     */
    @TargetApi(18)
    private int getBlockType(StatusBarNotification notification){
        List<String> gmailPkg = java.util.Collections.singletonList("com.google.android.gm");
        int type;
        boolean hasGmail = NotificationCenter.getInstance().getFilterHelper().isGmailFilterOn(null);
        if(hasGmail && (
                (gmailPkg != null && gmailPkg.contains(notification.getPackageName()))
                        || rejectFilter.isGmailStatusBar(notification)
        )){
            type = 2;
        } else {
            type = 1;
        }
        return type;
    }

    /**
     * Only consults NotifyDedupFilter. On a duplicate it reports action 6, with source 10 for type
     * 2 and source 9 otherwise (the same pairing NotificationCache uses), and returns true. A new
     * notification returns false.
     */
    @TargetApi(18)
    private boolean addToBlackList(int type, CMStatusBarNotification statusBarNotification){
        boolean duplicate = notifyFilter.isDuplicate( statusBarNotification );
        if (duplicate) {
            Log.d("@@@", "addToBlackList filtered " + statusBarNotification.getNotification().getPackageName());
            if (type == 2) {
                statsReporter.setSource(10).setAction(6).report();
            } else {
                statsReporter.setSource(9).setAction(6).report();
            }
            return true;
        }

        return false;
    }

    /**
     * Sends a block record and an action-1 report carrying package, id, tag and type, and gives
     * the service client the notification with its type. The reporter skips setPackageName when
     * the package is empty.
     */
    @TargetApi(18)
    private void recordBlocked(int type, CMStatusBarNotification statusBarNotification){
        final StatusBarNotification netSbn = statusBarNotification.getNotification();

        // Clears the fields left from the previous report, since the same record object is reused.
        blockRecord.reset();
        blockRecord.setPackageName(netSbn.getPackageName());
        blockRecord.setId(netSbn.getId());
        blockRecord.setTag(netSbn.getTag());
        blockRecord.setType((byte) type);
        blockRecord.report();
        NotificationServiceClient.getInstance().postStatusNotificationId(statusBarNotification, type);
        NotifyActionReporter reporter = new NotifyActionReporter();
        String pkg = netSbn.getPackageName();
        if (!TextUtils.isEmpty(pkg)){
            reporter.setPackageName(pkg);
        }

        reporter.setAction((byte) 1);
        reporter.setType((byte)type);
        reporter.setId(netSbn.getId());
        reporter.setTag(netSbn.getTag());
        reporter.report();

    }


    /**
     * Queues the notification for the executor thread; by the time it is processed,
     * handleNotification has already returned true.
     */
    private void submitNotification(CMStatusBarNotification cmBar){
        FilterTask task = new FilterTask(cmBar);
        executor.submit(task);
    }
    // Ongoing and no-clear notifications are left alone.
    public final boolean hasFlag(int flags) {
        // Either bit alone is enough. With FLAG_ONGOING_EVENT at 0x02 and FLAG_NO_CLEAR at 0x20,
        // flags 0x22 or 0x02 return true and flags 0x10 returns false.
        return (flags & Notification.FLAG_NO_CLEAR) ==
                Notification.FLAG_NO_CLEAR
                || (flags & Notification.FLAG_ONGOING_EVENT) ==
                Notification.FLAG_ONGOING_EVENT;
    }
}
