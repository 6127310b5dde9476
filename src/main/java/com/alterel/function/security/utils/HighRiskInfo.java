/*
 * Carries one risk finding for an app or file: hashes, certificate, digest, package, and risk and
 * repair details. It moves across processes as a Parcelable that HighRiskInfoCreator rebuilds.
 * writeToParcel sends twelve values in a fixed order, and the creator reads them back in that same
 * order, so the two must change together. cve, riskLevel, sign, srsId, description and the version
 * numbers are not written, so a received copy holds their defaults while toString still prints
 * them.
 */
package com.alterel.function.security.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class HighRiskInfo implements Parcelable {
    /**
     * Parcel readers look up this static CREATOR field by name; it delegates the work to
     * HighRiskInfoCreator.
     */
    public static final Parcelable.Creator<HighRiskInfo> CREATOR = new HighRiskInfoCreator();

    String packageName = null;
    String md5;
    String sha1;
    String digest;
    String certificate;
    String filePath;
    String title;
    boolean enabled = true; // enabled by default

    int appVersionCode = 0;
    int appVersionName = 0;
    int sysVersionCode = 0;
    int sysVersionName = 0;
    String sign = null;
    String cve = null;
    int riskLevel = 0;
    String riskName = null;
    String url = null;
    String repairType = null;
    int srsId = 0;
    String repairUrl = null;
    String description = null;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null argument is stored as an empty string, so after this call, or after reading from a
     * parcel, digest is non-null.
     */
    public void setDigest(String digest) {
        if (digest == null)
            this.digest = "";
        else
            this.digest = digest;
    }

    public void setPackageName(String name) {
        this.packageName = name;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(title);
        dest.writeString(md5);
        dest.writeString(sha1);
        dest.writeString(certificate);
        dest.writeString(digest);
        dest.writeString(packageName);
        // The boolean travels as an int, 1 for true and 0 for false; the reader treats only 1 as
        // true.
        dest.writeInt(enabled ? 1 : 0);

        // The repair and risk strings follow the flag; adding a field anywhere in this sequence
        // must be mirrored in readHighRiskInfo.
        dest.writeString(repairType);
        dest.writeString(repairUrl);
        dest.writeString(riskName);
        dest.writeString(url);
    }

    public void setRiskName(String riskName) {
        this.riskName = riskName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public void setRepairUrl(String repairUrl) {
        this.repairUrl = repairUrl;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends a null field as the text null, so unset fields stay visible in the
        // dump.
        sb.append("\nHighRisk : ").append(packageName).append(" DIGEST=")
                .append(digest).append("\n");
        sb.append("   CVE        : ").append(cve).append("\n");
        sb.append("   RISK NAME  : ").append(riskName).append("\n");
        sb.append("   RISK LEVEL : ").append(riskLevel).append("\n");
        sb.append("   REPIRE TYPE: ").append(repairType).append("\n");
        sb.append("   REPIRE URL : ").append(repairUrl).append("\n");
        sb.append("   APPVERSION : ").append(appVersionName).append("-")
                .append(appVersionCode).append("\n");
        sb.append("   SYSVERSION : ").append(sysVersionName).append("-")
                .append(sysVersionCode).append("\n");
        sb.append("   SIGN       : ").append(sign).append("\n");
        sb.append("   URL        : ").append(url).append("\n");
        sb.append("   SRSID      : ").append(srsId);
        return sb.toString();
    }
}
