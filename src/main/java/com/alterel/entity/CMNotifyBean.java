/*
 * Holds one status-bar notification as a flat, parcelable record that can be passed between
 * processes, stored, compared and sorted. A record is built either from a CMStatusBarNotification,
 * by copying fields out of a NotificationInfo, or from a Parcel written by writeToParcel in the
 * same field order. Identity rests on a lazily computed key: getKey hashes a pipe-joined string,
 * caches it in key, and equals, hashCode, getSecondaryKey and getCachedPendingIntent all go
 * through it. The natural order puts newer times first, and release drops the record from
 * NotifyDataManager and recycles its bitmaps.
 */
package com.alterel.entity;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.alterel.ncmanager.core.NotificationBlocker;
import com.alterel.ncmanager.core.NotificationServiceClient;
import com.alterel.ncmanager.core.data.NotifyDataManager;
import com.alterel.ncmanager.ipc.CMStatusBarNotification;
import com.alterel.ncmanager.util.DigestUtils;

public class CMNotifyBean implements Parcelable, Comparable {
    /**
     * Parcelable needs a static CREATOR; reading is handed to the Parcel constructor through
     * CMNotifyBeanCreator.
     */
    public static final Parcelable.Creator<CMNotifyBean> CREATOR = new CMNotifyBeanCreator();
    /**
     * Neither bitmap is written to the parcel, so a bean rebuilt from a Parcel has both set to
     * null; only hasLargeIcon, iconWidth and iconHeight make the trip.
     */
    public Bitmap bitmap;
    public Bitmap largeIcon;

    public CharSequence description;
    /**
     * 1 when the source notification had a large icon, otherwise 0; it is an int so it can be
     * parceled even though the bitmap is not.
     */
    public int hasLargeIcon;
    public int iconHeight;
    public int iconWidth;
    public int id;
    /**
     * Cached result of getKey. Once it is non-empty it is not recomputed, and it is parceled so a
     * receiver reuses the sender's value.
     */
    public CharSequence key;
    public CharSequence label;
    public CharSequence packageName;
    public PendingIntent pendingIntent;
    public CharSequence realKey;
    public CharSequence tag;
    public CharSequence title;
    public CharSequence subText;
    public long time;
    public int type;
    public int priority;
    public int category;
    public int color;

    @Override
    public int compareTo(Object o) {
        // Sorting a list of beans therefore orders them newest first; see compareTime.
        return compareTime((CMNotifyBean) o);
    }

    public CMNotifyBean() {

    }

    /**
     * If the wrapped StatusBarNotification is null, the constructor returns early and every field
     * keeps its default, so key stays null and a later getKey hashes "null" parts.
     */
    public CMNotifyBean(int i, CMStatusBarNotification notification) {
        StatusBarNotification sbn = notification.getNotification();
        if (sbn == null)
            return;
        NotificationInfo info = new NotificationInfo(sbn, false);
        packageName = info.packageName;
        tag = info.tag;
        id = info.id;
        description = info.description;
        title = info.title;
        time = info.time;
        pendingIntent = info.pendingIntent;
        bitmap = info.bitmap;
        type = i;
        largeIcon = info.largeIcon;
        boolean flag;
        if (largeIcon != null) {
            flag = true;
        } else {
            flag = false;
        }
        // Width and height are captured here because these numbers, not the bitmap, are what
        // writeToParcel carries.
        if (flag) {
            hasLargeIcon = 1;
            iconWidth = largeIcon.getWidth();
            iconHeight = largeIcon.getHeight();
        } 
        // Must run after packageName, id, tag, time, title and description are assigned, because
        // getKey hashes them on its first call and caches the result.
        key = getKey();
        label = info.label;
        subText = info.label;
        realKey = info.realKey;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("pkg = ").append(packageName).append("  \n").append("tag = ").append(tag).append("  \n").append("id = ").append(id)
                .append("  \n").append("des = ").append(description).append("  \n").append("title = ").append(title).append("  \n").append("time = ").append(time)
                .append("  \n").append("pintent = ").append(pendingIntent).append("  \n").append("bitmap = ").append(bitmap).append("  \n").append("type = ")
                .append(type).append("  \n").append("key = ").append(key).append("  \n").append("label = ").append(label).append("  \n").append("realKey = ").append(realKey).toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each nullable CharSequence and
     * the PendingIntent is preceded by an int flag, where nonzero means a value follows. Changing
     * one method without the other misaligns every later read.
     */
    public CMNotifyBean(Parcel parcel) {
        if (parcel.readInt() != 0)
            packageName = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        if (parcel.readInt() != 0)
            tag = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        id = parcel.readInt();
        if (parcel.readInt() != 0)
            description = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        if (parcel.readInt() != 0)
            title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        time = parcel.readLong();
        if (parcel.readInt() != 0)
            pendingIntent = PendingIntent.CREATOR.createFromParcel(parcel);
        type = parcel.readInt();
        priority = parcel.readInt();
        hasLargeIcon = parcel.readInt();
        category = parcel.readInt();
        color = parcel.readInt();
        iconWidth = parcel.readInt();
        iconHeight = parcel.readInt();
        
        
        if (parcel.readInt() != 0)
            key = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        if (parcel.readInt() != 0)
            subText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        if (parcel.readInt() != 0)
            label = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        if (parcel.readInt() != 0)
            realKey = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Compares only keys, so two beans for the same notification identity are equal even if other
     * fields differ. hashCode uses the same key to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof CMNotifyBean) {
            if (getKey().equals(((CMNotifyBean) obj).getKey()))
                return true;
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    /**
     * Computes the key only when it is null or empty. A package and tag pair that matches a
     * blocker rule also hashes time, so each posting gets its own key. A package in the blocker
     * list hashes title and description instead. Otherwise only package, id and tag count.
     * Example: package "com.x", id 3, tag null and no rule or list match hashes "com.x|3|null".
     */
    public String getKey() {
        if (TextUtils.isEmpty(key)) {

            if (NotificationBlocker.getInstance().matchesRule((String.valueOf(packageName)), (String.valueOf(tag)))) {
                key = DigestUtils.md5OfString((new StringBuilder()).append(packageName).append("|").append(id).append("|").append(tag).append("|").append(time).toString());
            } else if (NotificationBlocker.getInstance().isInList((String.valueOf(packageName)))) {
                key = DigestUtils.md5OfString((new StringBuilder()).append(packageName).append("|").append(id).append("|").append(tag).append("|").append(title).append("|").append(description).toString());
            } else {
                key = DigestUtils.md5OfString((new StringBuilder()).append(packageName).append("|").append(id).append("|").append(tag).toString());
            }
        }
        return String.valueOf(key);
    }

    public String getPackageName() {
        return String.valueOf(packageName);
    }

    /**
     * Unlike getPackageName and getRealKey, which turn null into the text "null", this returns
     * null when there is no tag.
     */
    public String getTag() {
        if (tag == null) {
            return null;
        } else {
            return String.valueOf(tag);
        }
    }

    public int getId() {
        return id;
    }

    public String getRealKey() {
        return String.valueOf(realKey);
    }

    /**
     * Appends "1" to the primary key, so key "ab12" gives "ab121".
     */
    public String getSecondaryKey() {
        return (new StringBuilder()).append(getKey()).append("1").toString();
    }

    /**
     * Looks up the bean that NotificationServiceClient holds under this key and returns its
     * PendingIntent, or null when nothing is cached under the key.
     */
    public PendingIntent getCachedPendingIntent() {
        CMNotifyBean cachedBean = NotificationServiceClient.getInstance().getNotifyByKey(getKey());
        if (cachedBean != null) {
            return cachedBean.pendingIntent;
        }
        return null;
    }

    /**
     * Removes this bean from NotifyDataManager, then recycles and nulls both bitmaps. The return
     * value is only the removal result; the bitmaps are recycled whether or not removal succeeded.
     */
    public boolean release() {
        boolean flag;
        flag = NotifyDataManager.getInstance().removeNotify(this);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (largeIcon != null) {
            NotifyDataManager.getInstance().clearIcon(this);
            if (!largeIcon.isRecycled())
                largeIcon.recycle();
            largeIcon = null;
        }
        return flag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        if (packageName != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(packageName, parcel, i);
        } else {
            parcel.writeInt(0);
        }
        if (tag != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(tag, parcel, i);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeInt(id);
        if (description != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(description, parcel, i);
        } else {
            parcel.writeInt(0);
        }
        if (title != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(title, parcel, i);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeLong(time);
        if (pendingIntent != null) {
            parcel.writeInt(1);
            pendingIntent.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeInt(type);
        parcel.writeInt(priority);
        parcel.writeInt(hasLargeIcon);
        parcel.writeInt(category);
        parcel.writeInt(color);
        parcel.writeInt(iconWidth);
        parcel.writeInt(iconHeight);
        
        if (key != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(key, parcel, i);
        } else {
            parcel.writeInt(0);
        }
        if (subText != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(subText, parcel, i);
        } else {
            parcel.writeInt(0);
        }
        if (label != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(label, parcel, i);
        } else {
            parcel.writeInt(0);
        }
        if (realKey != null) {
            parcel.writeInt(1);
            TextUtils.writeToParcel(realKey, parcel, i);
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * Returns Long.compare(other.time, time), which reverses the usual order: a bean at time 200
     * compared with one at 100 yields -1, so it sorts first. A null other also yields -1, which
     * places this bean ahead of it.
     */
    public int compareTime(CMNotifyBean other) {
        if (other == null)
            return -1;
        else
            return Long.compare(other.time, time);
    }
}
