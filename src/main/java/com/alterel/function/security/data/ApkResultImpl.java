/*
 * Holds the scan verdict for one package and answers risk questions from two sources: the virus
 * record's level and name, and bits packed in a hex flag string. The flag string becomes an
 * ApkFlagsHolder lazily, under a per-instance lock, and the adware and payment checks read their
 * bits through it. The object is written to a Parcel field by field, in the order ApkResultCreator
 * reads it back.
 */
package com.alterel.function.security.data;

import com.alterel.function.security.threat.ThreatInfo;
import com.alterel.function.security.threat.ThreatNoticeResolver;

import android.os.Parcel;
import android.text.TextUtils;

import com.alterel.function.security.feature.FeatureFlags;
import com.alterel.function.security.data.DataInterface.IAdwareData;
import com.alterel.function.security.data.DataInterface.IPaymentData;
import com.alterel.function.security.data.DataInterface.IVirusData;
import com.alterel.function.security.data.FlagContainer.ApkFlags;
import com.alterel.function.security.data.FlagContainer.StatusFlags;
import com.alterel.util.AppUtils;
import com.ixvatra.security.core.MoSecurityApplication;

public class ApkResultImpl implements IApkResult {

    /**
     * These are matched against the lower-cased virus name, so case does not matter. The
     * surrounding dots mean only a whole dot-separated segment matches, as in "x.riskware.y".
     */
    private static final String[] RISK_KEYWORDS = new String[]{".riskware.", ".hacktool."};

    public String packageName = "";
    public String label = "";
    private String decodedPackageName = "";
    public String version = "";
    public String hexFlags = "";

    /**
     * Built on first use by initFlags from hexFlags; changing hexFlags after that does not affect
     * the cached holder.
     */
    protected FlagProvider flags;

    public VirusDataImpl virusData;
    public AdwareDataImpl adwareData;
    public PaymentDataImpl paymentData;

    protected boolean enabled = true;

    @Override
    public boolean isRisky(){
        return isRiskware(false);
    }

    public boolean isRiskware(boolean showToast) {
        // When the feature switch is on, nothing counts as riskware.
        if (FeatureFlags.Switch.isEnabled()) {
            return false;
        }
        IVirusData virusData = getVirusData();
        if (virusData != null && virusData.isVirus()) {
            String name = virusData.getName();
            if (!TextUtils.isEmpty(name)) {
                name = name.toLowerCase();
                for ( String keyword : RISK_KEYWORDS ) {
                    if(name.contains(keyword)){
                        // warmUpContext returns false on every path, so a keyword match yields
                        // true. For example, the name "A.Riskware.B" lowers to "a.riskware.b",
                        // which contains ".riskware.".
                        return !warmUpContext(showToast);
                    }
                }
            }
        }
        return false;

    }


    @Override
    public boolean hasVirus() {
        IVirusData data = getVirusData();
        return data != null && data.isVirus();
    }

    @Override
    public boolean isAdwareRisky() {
        ApkFlags apkFlags = getApkFlags();
        // Adware needs bit 128, a level above zero from bits 129-134, bit 136 set and bit 138
        // clear. For example, bits 128, 129 and 136 give level 1 and true.
        if (apkFlags != null && apkFlags.hasBit128()) {
            return apkFlags.getLevel() > 0 && !apkFlags.hasBit138() && apkFlags.hasBit136();
        } else {
            return false;
        }
    }

    @Override
    public boolean isPaymentRisky(){
        StatusFlags statusFlags = getPaymentFlags();
        // Payment risk needs both bit 232 and bit 233. A null or empty flag string gives null
        // here, and so false.
        if (statusFlags != null && statusFlags.hasBit232()) {
            return statusFlags.hasBit233();
        } else {
            return false;
        }
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getDecodedPackageName() {
        // Decodes once and caches the result. An empty package name returns the initial empty
        // string, and a decoder exception falls back to the raw package name.
        if (!TextUtils.isEmpty(packageName) && TextUtils.isEmpty(decodedPackageName)) {
            try {
                decodedPackageName = AppUtils.decodePackageName(packageName);
            } catch (Exception e) {
                decodedPackageName = packageName;
            }
        }
        return decodedPackageName;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public IVirusData getVirusData() {
        return virusData;
    }

    public ApkFlags getApkFlags() {
        initFlags();
        return flags.getFlags();
    }

    @Override
    public IAdwareData getAdwareData() {
        return adwareData;
    }

    public StatusFlags getPaymentFlags() {
        initFlags();
        return flags.getStatus();
    }

    @Override
    public IPaymentData getPaymentData() {
        return paymentData;
    }

    @Override
    public ThreatInfo getThreatInfo() {
        // The virus name is passed only when a virus record exists. A null notice is replaced by
        // an empty ThreatInfo, so callers never get null.
        ThreatInfo info = ThreatNoticeResolver.createNotice(MoSecurityApplication.getInstance(),
                virusData == null ? null : virusData.name);
        return info == null ? new ThreatInfo() : info;
    }

    // ---------------- Parcelable -------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeString(version);
        dest.writeString(hexFlags);
        // Each nested record is preceded by a 1 or 0 presence marker, and a null record reads back
        // as an empty non-null one.
        VirusDataImpl.writeNullable(virusData, dest, flags);
        AdwareDataImpl.writeNullable(adwareData, dest, flags);
        PaymentDataImpl.writeNullable(paymentData, dest, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ApkResultImpl) {
            ApkResultImpl that = (ApkResultImpl) o;
            // Equality uses the package name, decoded name, version and label; flags and nested
            // records are ignored. Objects of other classes fall back to identity.
            boolean equals = this.packageName.equals(that.packageName)
                    && this.getDecodedPackageName().equals(that.getDecodedPackageName())
                    && this.version.equals(that.version)
                    && this.label.equals(that.label);
            return equals;
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return packageName + ";" + label + ";" + getDecodedPackageName() + ";" + version + ";" + hexFlags + ";";
    }

    private byte[] lock = new byte[0];

    private void initFlags() {
        synchronized (lock) {
            if (this.flags == null) {
                this.flags = new ApkFlagsHolder(hexFlags);
            }
        }
    }

    private boolean warmUpContext(boolean showToast) {
        try {
            MoSecurityApplication.getInstance().getApplicationContext();
        } catch (Exception e) {
        }
        return false;
    }

}
