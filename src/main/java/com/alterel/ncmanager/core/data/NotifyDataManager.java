package com.alterel.ncmanager.core.data;

import android.graphics.Bitmap;

import com.alterel.entity.CMNotifyBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the bitmaps of blocked notifications by bean key, so a stored bean can give up its own
 * copies (CMNotifyBean.release) and the list loads them by key later.
 */
public class NotifyDataManager {
    private static final NotifyDataManager instance = new NotifyDataManager();

    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
    private final Map<String, Bitmap> largeIcons = new HashMap<String, Bitmap>();

    public static NotifyDataManager getInstance() {
        return instance;
    }

    private static Bitmap copy(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Takes over a copy of the bean's picture; a bean without one drops what was kept for its key.
     * Returns whether a picture is kept for the bean afterwards.
     */
    public synchronized boolean removeNotify(CMNotifyBean bean) {
        if (bean == null) return false;
        String key = bean.getKey();
        Bitmap copy = copy(bean.bitmap);
        if (copy == null) {
            bitmaps.remove(key);
            if (bean.largeIcon == null) largeIcons.remove(key);
            return false;
        }
        bitmaps.put(key, copy);
        return true;
    }

    /** Takes over a copy of the bean's large icon. */
    public synchronized void clearIcon(CMNotifyBean bean) {
        Bitmap copy = copy(bean.largeIcon);
        if (copy != null) largeIcons.put(bean.getKey(), copy);
    }

    /** Drops everything kept for the bean. */
    public synchronized void removeNotification(CMNotifyBean bean) {
        if (bean == null) return;
        bitmaps.remove(bean.getKey());
        largeIcons.remove(bean.getKey());
    }

    public void removeNotifications(List<CMNotifyBean> beans) {
        if (beans == null) return;
        for (CMNotifyBean bean : beans) {
            removeNotification(bean);
        }
    }

    public void removeNotifies(List beans) {
        if (beans == null) return;
        for (Object bean : beans) {
            if (bean instanceof CMNotifyBean) removeNotification((CMNotifyBean) bean);
        }
    }

    public synchronized void clearNotifications() {
        bitmaps.clear();
        largeIcons.clear();
    }

    public synchronized Bitmap loadBitmap(String key) {
        Bitmap bitmap = bitmaps.get(key);
        return bitmap != null ? bitmap : largeIcons.get(key);
    }

    public synchronized boolean isLargeBitmap(String key) {
        return bitmaps.containsKey(key);
    }
}
