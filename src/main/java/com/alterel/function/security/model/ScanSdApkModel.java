/*
 * A ScanMalApkModel variant whose source path can also come from payment data, with its own
 * operation text and no uninstall option. The shared scan, tip and parcel logic is inherited, and
 * since only the no-argument constructor exists, its fields are filled from a parcel.
 */
package com.alterel.function.security.model;

import android.os.Parcelable;

import com.cmcm.lite.R;

public class ScanSdApkModel extends ScanMalApkModel {
    /**
     * Lets a parcelled instance come back as this subclass rather than the parent type.
     */
    public static final Parcelable.Creator<ScanSdApkModel> CREATOR = new ScanSdApkModelCreator();

    public ScanSdApkModel() {
    }

    @Override
    public String getSourcePath() {
        // Checks virus data, then payment data, then adware data, and returns the first match.
        if (this.getApkResult() != null) {
            if ((this.getApkResult().hasVirus())
                    && (this.getApkResult().getVirusData() != null)) {
                return this.getApkResult().getVirusData().getSourcePath();
            }
            if ((this.getApkResult().isPaymentRisky())
                    && (this.getApkResult().getPaymentData() != null)) {
                return this.getApkResult().getPaymentData().getSourcePath();
            }
            if ((this.getApkResult().isAdwareRisky())
                    && (this.getApkResult().getAdwareData() != null)) {
                return this.getApkResult().getAdwareData().getSourcePath();
            }
        }
        return null;
    }

    @Override
    public String getOpText() {
        if (this.opText == null) {
            this.opText = getAppString(R.string.security_sd_virus_op_txt);
        }
        return this.opText;
    }

    @Override
    public boolean isUninstallable() {
        return false;
    }
}
