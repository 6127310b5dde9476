/*
 * Base for one entry in a security scan result list. It holds the shared display and state fields
 * and gives neutral defaults for each hook a subclass may override. It also writes the shared
 * fields to a Parcel and reads them back. ScanMalApkModel calls the parcel methods through super
 * first and then appends its own fields, so the base fields sit at the front of its parcel.
 * getDescription, hasDetail and getDetailText are built on getTitle and getTip, so overriding
 * those two changes all three.
 */
package com.alterel.function.security.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixvatra.security.core.MoSecurityApplication;

public abstract class ScanResultModel implements Parcelable {

    /**
     * Kind of finding: ScanMalApkModel sets 1, and getSummary appends the value to the package
     * name.
     */
    protected int type = 0;
    /**
     * 0 until a subclass classifies the finding. ScanMalApkModel uses 1 for malware and 2 for
     * adware, and its getFirstPath picks the data by this value.
     */
    protected int category = 0;
    protected int severity = 0;
    protected boolean visible = true;

    protected String opText;
    /**
     * Set by markFlagged overrides once the finding counts as handled; it is parcelled.
     */
    protected boolean flagged = false;
    protected boolean ignored = false;
    protected boolean hidden = false;

    /**
     * Default 0. ScanMalApkModel honours only the value 2 from here.
     */
    protected int priority = 0;
    protected int sortKey;

    protected String packageName;

    /** Set by the result list; 2 once the user ignored the finding. Not parcelled. */
    protected int status;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean isIgnored() {
        return this.ignored;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public String getOpText() {
        return opText;
    }

    public String getTitle() {
        return null;
    }

    public int getType() {
        return this.type;
    }

    public int getCategory() {
        return this.category;
    }

    public void scan(Context ctx) {
    }

    public boolean requiresConfirm(boolean rom) {
        return false;
    }

    public String getSourcePath() {
        return null;
    }

    public void markFlagged(Context ctx) {
    }

    public String getConfirmText() {
        return null;
    }

    public void onSelected() {
    }

    public String getTip() {
        return "";
    }

    /**
     * By default a finding cannot be ignored.
     */
    public boolean canIgnore() {
        return false;
    }

    public boolean isUninstallable() {
        return false;
    }

    /**
     * By default a finding can be removed at once.
     */
    public boolean canRemove() {
        return true;
    }

    public String getHint() {
        return "";
    }

    public String getFirstPath() {
        return null;
    }

    public String getSummary() {
        return null;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The finding's line in the result list and dialogs. */
    public String getDescription() {
        return getTitle();
    }

    public int getSubType() {
        return 0;
    }

    /**
     * True when getTip returns non-empty text. For ScanMalApkModel this refreshes the tip and so
     * queries the package state.
     */
    public boolean hasDetail() {
        return !android.text.TextUtils.isEmpty(getTip());
    }

    public String getDetailText() {
        return getTip();
    }

    /** Called when the finding leaves the result list. */
    public void onRemoved() {
    }

    /**
     * The field order here must match readFieldsFromParcel exactly, with booleans written as 1/0
     * ints.
     */
    protected void writeFieldsToParcel(Parcel parcel, int flags) {

        parcel.writeInt(this.type);
        parcel.writeInt(this.category);
        parcel.writeInt(this.severity);
        parcel.writeInt((this.visible) ? 1 : 0);
        parcel.writeString(this.opText);
        parcel.writeString(this.packageName);
        parcel.writeInt((this.flagged) ? 1 : 0);
        parcel.writeInt((this.ignored) ? 1 : 0);

        parcel.writeInt(this.priority);
        parcel.writeInt(this.sortKey);
        parcel.writeInt((this.hidden) ? 1 : 0);
    }

    protected void readFieldsFromParcel(final Parcel parcel) {

        this.type = parcel.readInt();
        this.category = parcel.readInt();
        this.severity = parcel.readInt();
        // Only a 1 reads as true, matching the 1/0 writes.
        this.visible = (parcel.readInt() == 1);
        this.opText = parcel.readString();
        this.packageName = parcel.readString();
        this.flagged = (parcel.readInt() == 1);
        this.ignored = (parcel.readInt() == 1);
        this.priority = parcel.readInt();
        this.sortKey = parcel.readInt();
        this.hidden = (parcel.readInt() == 1);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }


    protected String getAppString(int id, Object... args) {
        // Resolves strings through the application instance, so models need no Context of their
        // own; args fill the resource's format specifiers.
        return MoSecurityApplication.getInstance().getString(id, args);
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // Subclasses extend writeFieldsToParcel rather than this method; readFieldsFromParcel is
        // the counterpart that the creators call.
        writeFieldsToParcel(parcel, flags);
    }
}
