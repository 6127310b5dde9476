/*
 * Builds and posts the frequent-start warning notification and decides how often it may recur.
 * postNotification checks the type and payload, then showNotification picks a rotating text index,
 * builds the title and subtitle, lowers the scene type through validateType, builds the click
 * Intent and either sends it through NotifyUtils.sendNotification or, for type 2 during a call,
 * queues it on AbnormalScenePhoneListener. After a success it saves the text index and updates the
 * throttle state in CmConfigPrefs, which NotifyUtils.isWithinDelay and getDelayMillis read back.
 * The class is a lazily created singleton reached through getInstance.
 */
package com.alterel.function.abnormal.notify;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.boost.autostarts.core.FreqStartApp;
import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.abnormal.freqstart.AutoStartActions;
import com.alterel.function.abnormal.ui.AbnormalDetectionUtils;
import com.alterel.function.reporting.PushStat;
import com.alterel.notification.NotificationCenter;
import com.alterel.notification.normal.NotificationContent;
import com.alterel.notification.normal.NotificationSetting;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.ServiceRegistry;
import com.alterel.util.AppFilter;
import com.alterel.util.AppUtils;
import com.alterel.util.LogUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.List;
import java.util.Set;

public final class AbnormalNotificationManager {

    /**
     * Entry point: a type outside 0..8 is dropped without a log, and data must be a
     * FreqStartAppList.
     */
    public void postNotification(short type, boolean danger, Object data) {

        // Validate parameter.
        if( !NotifyTypeValidator.isValidType(type) ) return;

        FreqStartAppList d = null;
        try {
            // A null data casts to null and a wrong type throws ClassCastException, which is
            // swallowed; both cases end in the "no data" log below.
            d = (FreqStartAppList) data;
        } catch (Exception ignored) {

        }

        if(d == null) {
            LogUtil.logNotification("AbnormalNotificationManager notify failed - no data");
            return;
        }

        showNotification(type, danger, d);
    }

    /**
     * Returns the type to use, or 0 when CloudConfigManager reports notifications for that scene
     * as disabled, or, for type 3, when the app has no label, is whitelisted or is filtered. A 0
     * result does not stop the caller: the notification is still built, with scene 0.
     */
    private short validateType(short src, FreqStartAppList data, Context ctx, String abnormalAppName) {

        if(src == 0) {
            return src;
        }

        // type != none

        // Per-type switch
        if(!CloudConfigManager.AbnormalDetectionConfig.isSceneNotifyEnabled(src)) {
            return 0;
        }

        // Per app switch
        if(3 == src) {
            if(TextUtils.isEmpty(abnormalAppName)) {
                return 0;
            }
            // Missing data, context or package name skips the whitelist and filter checks and
            // keeps the type.
            if(data == null || ctx == null) {
                return src;
            }
            if(TextUtils.isEmpty(data.packageName)) {
                return src;
            }

            // White list check.
            Set whitelist = AbnormalDetectionUtils.getWhitelistedPackages();
            if( whitelist.contains(data.packageName) ) {
                return 0;
            }
            if(AppFilter.isFiltered(AppUtils.getAppInfo(data.packageName))) {
                return 0;
            }
        }

        return src;
    }

    /**
     * Requires a non-empty app list; its size is the count shown in the title and subtitle.
     */
    private void showNotification(short type, boolean danger, FreqStartAppList data)
    {
        if(data == null || data.apps == null || data.apps.isEmpty()) {
            LogUtil.logNotification("AbnormalNotificationManager notify failed - no data list");
            return;
        }

        Context ctx = MoSecurityApplication.getInstance();
        if(ctx == null) {
            return;
        }

        // The index in 0..2 is chosen once, so the title, subtitle and text id all use the same
        // rotation step.
        int index = nextTextIndex(ctx);

        int abnormalAppNum = data.apps.size();

        CharSequence title   = NotifyUtils.buildTitle(danger, abnormalAppNum, index);
        CharSequence content = NotifyUtils.buildSubtitle(danger, abnormalAppNum, index, ctx);

        if(  TextUtils.isEmpty(title)
                || TextUtils.isEmpty(content)) {
            LogUtil.logNotification("AbnormalNotificationManager notify failed - title or content empty");
            return;
        }

        FreqStartApp firstApp = data.apps.get(0);
        String abnormalAppName = null;
        String pkgName = null;
        // Only type 3 resolves a label, falling back to the raw package name. This must run before
        // validateType, which turns type 3 into 0 when the label is empty.
        if(3 == type) {
            abnormalAppName = AppUtils.getAppLabel(data.packageName);
            if(TextUtils.isEmpty(abnormalAppName)) {
                if(!TextUtils.isEmpty(data.packageName)) {
                    abnormalAppName = data.packageName;
                }
            }
            pkgName = data.packageName;
        }

        type = validateType(type, data, ctx, abnormalAppName);

        // The label reaches the Intent as params; a null label means no foreground app is set on
        // it.
        Intent i = NotifyUtils.buildIntent(false, danger, false, type, abnormalAppName);
        if(i == null) {
            LogUtil.logNotification("AbnormalNotificationManager notify failed - no intent");
            return;
        }

        i.putExtra(
                NotifyUtils.KEY_TEXT_ID,
                computeTextId(danger, index));

        Bitmap icon = null;

        // Starts true so that the queued branch below counts as success: a notification deferred
        // during a call still saves the index, reports the stat and updates throttling right away.
        boolean ret = true;

        NotificationParams p = new NotificationParams();
        p.context = ctx;
        p.intent = i;
        p.title   = title;
        p.content = content;
        p.icon = icon;
        p.style = 1;
        p.ongoing = false;
        p.extra = null;
        p.type = type;
        p.packageName = pkgName;
        p.appLabel = abnormalAppName;
        p.count = abnormalAppNum;
        p.dismissible = false;
        // Only scene 2 is deferred while a call is ringing or active; other types are sent at
        // once.
        if (2 == type) {
            // Put it into queue.
            if(!AbnormalScenePhoneListener.isPhoneIdle()) {
                AbnormalScenePhoneListener.PendingNotify pn = new AbnormalScenePhoneListener.PendingNotify();
                pn.type = AbnormalScenePhoneListener.NotifyCacheType.FREQSTART;

                AbnormalScenePhoneListener.NotifyPayload data2 = new AbnormalScenePhoneListener.NotifyPayload();
                data2.danger = danger;
                data2.intent = i;
                data2.title = title;
                data2.content = content;
                pn.data = data2;
                // Only the payload fields are cached. The later send builds fresh params, so the
                // type, package and count set on p are not carried over.
                AbnormalScenePhoneListener.enqueue(pn);
            } else {
                ret = NotifyUtils.sendNotification(p);
            }
        } else {
            ret = NotifyUtils.sendNotification(p);
        }

        if(!ret) {
            LogUtil.logNotification("AbnormalNotificationManager show notify failed");
            return;
        }

        LogUtil.logNotification("AbnormalNotificationManager show notify success");
        PushStat.forShowType((byte) 5).report();

        // Saved only on success, so a failed attempt reuses the same index next time; for example,
        // a stored 1 gives index 2 again.
        CmConfigPrefs.getInstance(ctx).setAbnormalFreqstartNotificationIndex(index);

        updateThrottleState(ctx);
    }

    /**
     * Reads the stored index, clamps negatives to 0 and returns the next one modulo 3: a stored 0
     * gives 1, 1 gives 2, and 2 gives 0.
     */
    private int nextTextIndex(Context ctx) {

        CmConfigPrefs c = CmConfigPrefs.getInstance(ctx);
        int index = c.getAbnormalFreqstartNotificationIndex();
        if(index < 0) {
            index = 0;
        }

        // Pre-increment binds before %, so this is (index + 1) % 3.
        return ++index % NotifyUtils.increseIndex;
    }


    /*
        Update the backoff state & record the notify time.
     */
    private void updateThrottleState(Context ctx) {

        if(ctx == null) return;

        CmConfigPrefs c = CmConfigPrefs.getInstance(ctx);
        // The flag flips on each shown notification, so updateBackoff runs on every second one. A
        // false flag becomes true with no backoff, and a true flag triggers the backoff and goes
        // back to false.
        if(c.isAbnormalDetectionNotifyFreqstartFlag()) {
            // Update state.
            NotifyUtils.updateBackoff();

            c.setAbnormalDetectionNotifyFreqstartFlag(false);

        } else {
            // Not change backoff time interval.
            c.setAbnormalDetectionNotifyFreqstartFlag(true);
        }

        // isWithinDelay measures the elapsed time from this timestamp.
        c.setAbnormalDetectionNotifyLastTime(System.currentTimeMillis());
    }

    // ====================== util ======================

    private static int computeTextId(boolean danger, int index) {
        // For example, danger with index 1 gives 20 + 1 + 1 = 22, the value stored under
        // KEY_TEXT_ID.
        int base = NotifyUtils.TEXTID_BASE_NORMAL;
        if(danger) {
            base = NotifyUtils.TEXTID_BASE_DANGER;
        }
        return base + index + 1;// [11 ~ 13] [21 ~ 23]
    }

    private AbnormalNotificationManager() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static final class InstanceHolder {
        static final AbnormalNotificationManager instance = new AbnormalNotificationManager();
    }

    public static AbnormalNotificationManager getInstance() {
        return InstanceHolder.instance;
    }

    // ====================== inner type ======================

    public static final class NotifyTypeValidator {

        /*
            Valid types are 0~8.
         */
        public static boolean isValidType(short type) {
            return type >= 0 &&
                    type < 9;
        }
    }

    /**
     * Payload of postNotification: packageName names the app for scene 3, and apps lists the
     * frequent starters and must be non-empty.
     */
    public static final class FreqStartAppList {

        public String packageName;

        public List<FreqStartApp> apps;
    }

    public static final class NotifyUtils {

        public static final String KEY_TEXT_ID = "key_textid"; // int

        /**
         * 43,200,000 ms, used when no positive delay is stored.
         */
        public static final long DEF_DELAY_INTERVAL = 12 * 60 * 60 * 1000;//12h
        /**
         * 172,800,000 ms, the cap on the doubled delay; both products fit in int before widening
         * to long.
         */
        public static final long MAX_DELAY_INTERVAL = 2 * 24 * 60 * 60 * 1000;//48h

        /**
         * Number of text variants that nextTextIndex cycles through.
         */
        private static final int increseIndex = 3;

        private static final int TEXTID_BASE_NORMAL = 10;
        private static final int TEXTID_BASE_DANGER = 20;

        public static boolean isEnabled() {
            MoSecurityApplication ctx = MoSecurityApplication.getInstance();
            CmConfigPrefs cp = CmConfigPrefs.getInstance(ctx);
            return cp.isProcessFreqstartReminderOn();
        }

        /**
         * Returns true when total CPU use, read through the binder service, is at or above the
         * cloud threshold. The reading is scaled by 100 and rounded, so 0.314 becomes 31, which
         * passes the default of 30.
         */
        public static boolean isCpuOverThreshold() {

            int totalusage = -1;
            IProcessCpuManager pcm = (IProcessCpuManager)
                    BinderServiceManager.getInstance().getService(ServiceRegistry.processCpuManagerName);
            if(pcm != null) {
                try {
                    float usage = pcm.getTotalCpuUsage();
                    totalusage = Math.round(usage * 100.0f);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // A missing service, a RemoteException or a zero reading all leave this at or below 0
            // and report not over.
            if(totalusage <= 0) {
                return false;
            }

            int threshold =
                    CloudConfigManager.AbnormalDetectionConfig.getFreqStartCpuThreshold();
            // A non-positive cloud value falls back to 30.
            if(threshold <= 0) {
                threshold = 30; // 30 %
            }

            return totalusage >= threshold;
        }

        /**
         * Counts calls and, on every third one, doubles the stored delay up to the 48h cap, then
         * resets the count. From the 12h default the delay goes to 24h, then 48h, and then stays
         * at 48h.
         */
        public static void updateBackoff() {

            MoSecurityApplication ctx = MoSecurityApplication.getInstance();
            CmConfigPrefs cp = CmConfigPrefs.getInstance(ctx);

            int unclickCount = cp.getAbnormalDetectionNotifyFreqstartUnclickCount();
            ++unclickCount;
            if(unclickCount < 3) {
                cp.setAbnormalDetectionNotifyFreqstartUnclickCount(unclickCount);
            } else {
                long newValue = getDelayMillis() * 2;
                if(newValue <= MAX_DELAY_INTERVAL) {
                    cp.setAbnormalDetectionNotifyDelayMillisFreqstartExt(newValue);
                } else {
                    cp.setAbnormalDetectionNotifyDelayMillisFreqstartExt(MAX_DELAY_INTERVAL);
                }
                cp.setAbnormalDetectionNotifyFreqstartUnclickCount(0);// reset
            }
        }

        /**
         * Returns true while notifications must stay suppressed; for example, last shown 10h ago
         * with a 12h delay gives true.
         */
        public static boolean isWithinDelay() {

            MoSecurityApplication ctx = MoSecurityApplication.getInstance();
            CmConfigPrefs cp = CmConfigPrefs.getInstance(ctx);

            long diff =
                    System.currentTimeMillis()
                            - cp.getAbnormalDetectionNotifyLastTime();
            // A last time in the future (clock moved back) is reset to now and suppresses, so the
            // full delay restarts.
            if (diff < 0) {
                CmConfigPrefs.getInstance(ctx).setAbnormalDetectionNotifyLastTime(System.currentTimeMillis());
                return true;
            }

            long delay_millis = getDelayMillis();
            if ( diff <= delay_millis ) {
                LogUtil.logAutoStart("AbnormalNotificationManager notify failed" + " - < delay millis " + delay_millis);
                return true;
            }

            return false;
        }

        /**
         * Returns the stored delay, or 12h when no positive value is stored.
         */
        private static long getDelayMillis() {
            Context ctx = MoSecurityApplication.getInstance();
            CmConfigPrefs cp = CmConfigPrefs.getInstance(ctx);

            long delay_millis =
                    cp.getAbnormalDetectionNotifyDelayMillisFreqstartExt();
            if (delay_millis <= 0) {
                delay_millis = DEF_DELAY_INTERVAL;
            }
            return delay_millis;
        }

        /**
         * Maps a package string to a scene by comparing it with entries 11, 9 and 10 of
         * AutoStartActions.allActions: 11 gives 1, 9 or 10 give 2, and empty or any other string
         * gives 0.
         */
        public static short classifyPackage(String packageName) {

            if(TextUtils.isEmpty(packageName)) {
                return 0;
            }

            if(packageName.equals(AutoStartActions.allActions[11])) {
                return 1;
            }
            if(packageName.equals(AutoStartActions.allActions[9])
                    || packageName.equals(AutoStartActions.allActions[10])) {
                return 2;
            }

            return 0;
        }

        /**
         * Returns false without posting when the context or intent is missing; otherwise it
         * cancels the previous notification and returns the NotificationCenter result.
         */
        public static boolean sendNotification(NotificationParams p) {
            if(p.context == null) return false;
            if(p.intent == null) return false;

            // Cancel the previous notification.
            cancelNotification();

            NotificationSetting s = new NotificationSetting();
            // Style 1 uses id 0x101 (257), the id cancelNotification clears first; other styles,
            // including the NotificationParams default of -1, use 0x102.
            s.notifyId = (p.style == 1) ? 0x101 : 0x102;
            s.layoutType = 0x7;
            s.autoCancel = true;

            NotificationContent c = new NotificationContent();
            c.title = p.title;
            c.text = p.title;
            c.subText = p.title;
            c.centerIcon = R.drawable.notifications_ico_restart;
            c.buttonText = p.context.getString(R.string.boost_tag_abnormal_freqstart_notify_right_text);
            c.bigPicture = p.icon;
            c.clickIntent = p.intent;

            return NotificationCenter.getInstance().showNotification(s, c);
        }

        /**
         * 257 is 0x101, the id of a style 1 notification.
         */
        public static void cancelNotification() {
            NotificationCenter.getInstance()
                    .cancelNotification(257);
        }

        /**
         * Returns null for a type outside 0..8 or when the builder produces no Intent.
         */
        public static Intent buildIntent(boolean newTask,
                                         boolean danger,
                                         boolean fromAltEntry,
                                         short type,
                                         Object params) {

            // Validate parameter.
            if (!NotifyTypeValidator.isValidType(type)) return null;

            MoSecurityApplication ctx = MoSecurityApplication.getInstance();
            AbnormalDetectionUtils.NotifyIntents.NotifyIntentBuilder b =
                    new AbnormalDetectionUtils.NotifyIntents.NotifyIntentBuilder(ctx);

            // Source 3 marks the alternate entry and 2 the notification; level 2 means danger and
            // 1 normal.
            b.setSource(fromAltEntry ? 3 : 2);
            b.setScene(type);
            b.setNewTask(true);
            b.setLevel(danger ? (short) 2 : (short) 1);

            // Set the app name for the app scene.
            if (3 == type) {
                // Only a String params is applied, and only for scene 3.
                if(params != null) {
                    if(params instanceof String) {
                        b.setForeground(((String) params));
                    }
                }
            }

            Intent i = b.build();
            if(i == null) {
                return null;
            }

            return i;
        }

        /**
         * Returns null without a context or with a count below 1. Danger has two variants and
         * normal has three, chosen by index modulo their number, so danger with index 2 uses the
         * first title.
         */
        public static CharSequence buildTitle(boolean danger, int count, int index) {

            Context a = MoSecurityApplication.getInstance();
            if(a == null) return null;
            if(count <= 0) return null;

            CharSequence title = null;
            if(danger) {
                String text1 = a.getResources().getQuantityString(
                        R.plurals.boost_tag_abnormal_freqstart_notify_danger_title_1,
                        count,
                        Integer.toString(count));

                String text2 = a.getResources().getQuantityString(
                        R.plurals.boost_tag_abnormal_freqstart_notify_danger_title_2,
                        count,
                        Integer.toString(count));
                String[] titles = new String[]{text1, text2};
                title = titles[index % titles.length];

            } else {
                String text1 = a.getResources().getQuantityString(
                        R.plurals.boost_tag_abnormal_freqstart_notify_normal_title_1,
                        count,
                        Integer.toString(count));

                String text2 = a.getResources().getQuantityString(
                        R.plurals.boost_tag_abnormal_freqstart_notify_normal_title_2,
                        count,
                        Integer.toString(count));

                String text3 = a.getResources().getQuantityString(
                        R.plurals.boost_tag_abnormal_freqstart_notify_normal_title_3,
                        count,
                        Integer.toString(count));
                String[] titles = new String[]{text1, text2, text3};
                title = titles[index % titles.length];
            }

            return title;
        }

        /**
         * Normal notifications at index 0 use a fixed string; every other case formats the count
         * into the plural subtitle.
         */
        private static CharSequence buildSubtitle(boolean danger, int count, int index, Context ctx) {
            if(ctx == null) return null;

            CharSequence content = null;
            String rawContent;
            if(!danger && index == 0) {
                rawContent = ctx.getString(R.string.boost_tag_abnormal_freqstart_notify_normal_new_subtitle_1);
            } else {
                rawContent = ctx.getResources()
                        .getQuantityString(R.plurals.boost_tag_abnormal_freqstart_notify_normal_new_subtitle_2,
                                1,
                                Integer.toString(count));
            }

            // The resource text is parsed as HTML into styled text; empty text leaves null, which
            // showNotification treats as a failure.
            if(!TextUtils.isEmpty(rawContent)) {
                content = Html.fromHtml(rawContent);
            }

            return content;
        }
    }
}
