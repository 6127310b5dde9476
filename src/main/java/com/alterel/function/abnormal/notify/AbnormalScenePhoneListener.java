/*
 * Tracks phone call state and holds back notifications raised during a call.
 * AbnormalNotificationManager reads isPhoneIdle and calls enqueue while a call is ringing or
 * active. When onCallStateChanged later reports idle, the newest cached entry is dispatched and
 * the rest are dropped. A FREQSTART entry becomes a DelayedNotifyTask and a CPU entry a NoOpTask,
 * each posted on the background handler one second later, and the idle flag and queue are static,
 * shared by all listener instances.
 */
package com.alterel.function.abnormal.notify;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alterel.commons.BackgroundThread;

import java.util.ArrayList;
import java.util.List;

public final class AbnormalScenePhoneListener extends PhoneStateListener {

    /**
     * Starts true so that notifications go out directly until a call state arrives.
     */
    private static boolean phoneIdle = true;

    /**
     * Guarded by synchronizing on the list itself, both in enqueue and on idle.
     */
    private static final List<PendingNotify> pendingNotifies = new ArrayList<>(5);


    public static boolean isPhoneIdle() { return phoneIdle; }


    /**
     * Null or invalid entries (no type or no data) are dropped.
     */
    public static void enqueue(PendingNotify p) {
        if(p == null) return;
        if(!p.isValid()) return;
        synchronized (pendingNotifies) {
            pendingNotifies.add(p);
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                phoneIdle = true;
                // Only the latest cached notification is shown once the call ends.
                synchronized (pendingNotifies) {
                    if(!pendingNotifies.isEmpty()) {
                        dispatch(pendingNotifies.get(pendingNotifies.size() - 1));
                        pendingNotifies.clear();
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                phoneIdle = false;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                phoneIdle = false;
                break;
        }

    }

    private void dispatch(PendingNotify p) {
        if(p != null && p.isValid()) {
            switch (p.type) {
                case FREQSTART:
                    // A FREQSTART entry whose data is not a NotifyPayload is ignored.
                    if(p.data instanceof NotifyPayload) {
                        postDelayedNotify((NotifyPayload) p.data);
                    }
                    break;
                case CPU:
                    postCpuTask();
                    break;
            }
        }
    }

    private void postDelayedNotify(NotifyPayload data) {
        if (data == null || !data.isValid()) {
            return;
        }
        BackgroundThread.getHandler().postDelayed(new DelayedNotifyTask(this, data), 1000);
    }


    private void postCpuTask() {

        BackgroundThread.getHandler().postDelayed(new NoOpTask(this), 1000);
    }

    public enum NotifyCacheType {FREQSTART, CPU}

    public static final class PendingNotify {

        public NotifyCacheType type;

        public Object data;

        public boolean isValid() {
            if(type == null) return false;
            return data != null;
        }
    }

    public static final class NotifyPayload {

        public boolean danger;

        public Intent intent;

        public CharSequence title;

        public CharSequence content;

        /**
         * A payload needs an Intent plus non-empty title and content, the same things
         * showNotification checked before caching it.
         */
        public boolean isValid() {
            if(intent == null) return false;

            if(TextUtils.isEmpty(title)) {
                return false;
            }
            if(TextUtils.isEmpty(content)) {
                return false;
            }

            return true;
        }
    }
}
