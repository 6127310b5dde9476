/*
 * Serves the INotifyManager binder interface by forwarding calls to the single NotifyController
 * built with this object, so every caller shares its queues and flags. Most methods pass their
 * arguments straight through. showNotification first resolves a logo bitmap, and isAllowed always
 * answers true after resetting a record.
 */
package com.alterel.notification.normal;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.synipc.INotifyManager;
import com.alterel.synipc.ServiceLifecycle;
import com.ixvatra.security.core.MoSecurityApplication;

public class NotifyManager extends INotifyManager.Stub implements ServiceLifecycle {
    private NotifyController controller = new NotifyController();

    public NotifyManager() {
    }

    @Override
    public void cancelNotification(int notifyId) {
        // true also cancels the tray entry; dismissNotification below passes false and only stops
        // tracking the id.
        controller.cancelNotify(true, notifyId);
    }

    @Override
    public void dismissNotification(int notifyId) {
        controller.cancelNotify(false, notifyId);
    }

    @Override
    public void cancelAll() {
        controller.cancelAll();
    }

    @Override
    public boolean saveSetting(NotificationSetting setting) {
        // Runs the full tryShow gate chain; true means the id was accepted and queued or counted
        // as shown.
        return controller.tryShow(setting);
    }

    @Override
    public boolean isShowing(int notifyId) {
        return controller.isQueued(notifyId);
    }

    @Override
    public boolean isServiceRunning() {
        return controller.isPackageInstalled();
    }

    @Override
    public void putPreference(String phone, String what) {
        // The first argument is treated as a package name and the second as an install or removal
        // action.
        controller.onPackageEvent(phone, what);
    }

    @Override
    public boolean isPackageBlocked(int packageNumber) {
        // Sets the image sender's status for this code to 1 and returns its answer.
        return controller.reportShown(packageNumber);
    }

    @Override
    public void clearPackage(String phone) {
        // A name matching this app or a whitelisted package blocks text notifications; any other
        // non-empty name unblocks them.
        controller.updateOwnPackage(phone);
    }

    @Override
    public boolean showAlert(int notifyId, CharSequence title, CharSequence text, Intent clickIntent) {
        return controller.showTextNotification(notifyId, title, text, clickIntent);
    }

    @Override
    public boolean isAllowed(int notifyId) {
        controller.removeRecord(notifyId);
        // The answer is true whatever the record reset did.
        return true;
    }

    @Override
    public boolean showNotification(int notifyId, CharSequence title, int logoId, String logoUrl, Intent clickIntent) {
        Bitmap logo = null;
        // A non-zero resource id is decoded first. The URL is loaded only when that gives no
        // bitmap, and a null logo is still passed on to the controller.
        if (logoId != 0) {
            Resources resources = MoSecurityApplication.getInstance().getResources();
            logo = BitmapFactory.decodeResource(resources, logoId);
        }
        if ((logo == null) && (!TextUtils.isEmpty(logoUrl))) {
            logo = BitmapLoader.getInstance().loadBitmap(logoUrl);
        }
        return controller.showNotification(notifyId, title, logo, clickIntent);
    }

    @Override
    public void setNotificationMuted(int muteCount) {
        // The value becomes the click dispatch style: 1 activity, 2 service, 3 broadcast.
        controller.setStyle(muteCount);
    }

    @Override
    public boolean isFloatingEnabled(int signalType) {
        return controller.canReport(signalType);
    }

    @Override
    public boolean isSilenced(int muteState) {
        // True means the text sender would show this id and the own-package block is off.
        return controller.isAllowed(muteState);
    }

    @Override
    public void setTimestamp(long muteUntilMillis) {
        controller.setLastShowTime(muteUntilMillis);
    }

    /**
     * onCreate and stop do nothing; the controller is built with this object.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }
}
