/*
 * Base notification-message model with text, timestamp, type code, icons, flags, tag and two
 * PendingIntents, supporting value equality, hashing, time ordering and Parcel round-tripping. Its
 * setters turn null text into empty strings, letting compareFields and computeHash dereference
 * without null checks. equals is final and defers to the overridable matches, so subclasses change
 * equality through matches together with hashCode.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.locker.sdk.notificationhelper.impl.inter.IMessage;
import com.cmcm.locker.sdk.notificationhelper.impl.inter.NotificationCapable;

public class KAbstractMessage implements IMessage {
    /**
     * Stays 0 unless the int constructor sets it; resetFields leaves it alone.
     */
    private int type = 0;
    private String title;
    private long timestamp;
    private String text;
    private String subtitle;
    private NotificationCapable source;
    /**
     * visible, enabled and source are neither parcelled nor compared, so an unparcelled copy has
     * true, false and null.
     */
    private boolean visible = true;
    private boolean enabled = false;
    private Bitmap largeIcon;
    private Bitmap smallIcon;
    private int flags;
    private String tag;
    protected PendingIntent contentIntent;
    protected PendingIntent deleteIntent;

    public KAbstractMessage() {
        resetFields();
    }

    public KAbstractMessage(int nType) {
        type = nType;
        resetFields();
    }

    public final int getType() {
        return type;
    }

    public final String getTitle() {
        return title;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getText() {
        return text;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    /**
     * instanceof rejects null and non-KAbstractMessage objects before matches runs.
     */
    @Override
    public final boolean equals(Object o) {
        return o instanceof KAbstractMessage && matches((KAbstractMessage) o);
    }

    protected boolean matches(KAbstractMessage o) {
        return compareFields(o, false, false);
    }

    /**
     * Returns false for null o. Flags and tag, where two nulls match, count unless
     * ignoreAndroidFields; title is case-insensitive, so "Hi" matches "HI", while subtitle and
     * text must match exactly.
     */
    protected final boolean compareFields(KAbstractMessage o, boolean ignoreTimestamp, boolean ignoreAndroidFields) {
        boolean b = (o != null && type == o.type && (ignoreTimestamp || timestamp == o.timestamp) && (ignoreAndroidFields || (flags == o.flags && ((tag == null
            && o.tag == null) || (tag != null && tag.equals(o.tag)))))) && subtitle.equals(o.subtitle) && (text.equals(o.text)
            && title.equalsIgnoreCase(o.title));
        return b;
    }

    @Override
    public int hashCode() {
        return computeHash(false);
    }

    /**
     * Hashes a subset of what compareFields checks, leaving out flags and tag, with the title
     * lower-cased to follow its case-insensitive comparison.
     */
    protected final int computeHash(boolean ignoreTimestamp) {
        // Shift distances are masked to five bits; for type 2 the shift is 10, giving 2048, hashed
        // as "2048".
        int nHash = String.valueOf(type << (type + 8)).hashCode() ^ 0x735df9b1;
        nHash = nHash << 1;
        nHash ^= title.toLowerCase().hashCode();
        nHash = nHash >> 1;
        nHash ^= text.hashCode();
        nHash = nHash << 2;
        nHash = nHash ^ subtitle.hashCode();
        nHash = nHash << 1;
        if (!ignoreTimestamp) {
            // XOR of the low and high halves folds the whole long into the hash.
            nHash ^= (int) timestamp;
            nHash ^= (int) (timestamp >> 32);
        }
        return nHash;
    }

    protected final void setTitle(String mTitle) {
        title = (mTitle == null ? "" : mTitle);
    }

    public final void setText(String mText) {
        text = (mText == null ? "" : mText.trim());
    }

    public final void setSubtitle(String mSubtitle) {
        subtitle = (mSubtitle == null ? "" : mSubtitle);
    }

    protected final void setTimestamp(long mTimestamp) {
        // Negative means now: setTimestamp(-1) stores System.currentTimeMillis(), while 0 stays 0,
        // as resetFields relies on.
        timestamp = (mTimestamp < 0 ? System.currentTimeMillis() : mTimestamp);
    }

    protected final void setSource(NotificationCapable mSource) {
        source = mSource;
    }

    /**
     * Yields only -1, 0 or 1, with no subtraction that could overflow.
     */
    public int compareByTime(IMessage other) {
        if (timestamp > other.getTimestamp()) {
            return 1;
        } else if (timestamp < other.getTimestamp()) {
            return -1;
        }
        return 0;
    }

    /**
     * Android's Parcelable mechanism uses this static CREATOR to rebuild instances via the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<KAbstractMessage> CREATOR = new Parcelable.Creator<KAbstractMessage>() {
        public KAbstractMessage createFromParcel(Parcel in) {
            return new KAbstractMessage(in);
        }

        public KAbstractMessage[] newArray(int size) {
            return new KAbstractMessage[size];
        }
    };

    private void resetFields() {
        setTitle(null);
        setTimestamp(0L);
        setText(null);
        setSubtitle(null);
        setSource(null);
        largeIcon = null;
        smallIcon = null;
        flags = 0;
        tag = null;
        visible = true;

        contentIntent = null;
        deleteIntent = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor.
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeLong(timestamp);
        dest.writeString(text);
        dest.writeString(subtitle);
        dest.writeParcelable(largeIcon, flags);
        dest.writeParcelable(smallIcon, flags);
        // this.flags is required because the parameter named flags, the Parcel write flags,
        // shadows the field.
        dest.writeInt(this.flags);
        dest.writeString(tag);
        dest.writeParcelable(contentIntent, flags);
        dest.writeParcelable(deleteIntent, flags);
    }

    @SuppressWarnings("unchecked")
    protected KAbstractMessage(Parcel in) {
        type = in.readInt();
        title = in.readString();
        timestamp = in.readLong();
        text = in.readString();
        subtitle = in.readString();
        largeIcon = in.readParcelable(Bitmap.class.getClassLoader());
        smallIcon = in.readParcelable(Bitmap.class.getClassLoader());
        flags = in.readInt();
        tag = in.readString();
        contentIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        deleteIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    @Override
    public int compareTo(IMessage another) {
        // Equal timestamps compare as 0 even when equals returns false.
        return compareByTime(another);
    }
}
