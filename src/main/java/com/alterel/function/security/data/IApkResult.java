package com.alterel.function.security.data;

import com.alterel.function.security.threat.ThreatInfo;

import android.os.Parcelable;

import com.alterel.function.security.data.DataInterface.IAdwareData;
import com.alterel.function.security.data.DataInterface.IPaymentData;
import com.alterel.function.security.data.DataInterface.IVirusData;

/**
 * Parcelable result of scanning one APK; CREATOR always produces ApkResultImpl instances.
 */
public interface IApkResult extends Parcelable{

    /** whether current apk is a riskware */
    boolean isRisky();

    /** whether dangered somehow, including riskware, virus, hacktool */
    boolean hasVirus();

    /** whether has adware flags */
    boolean isAdwareRisky();

    /** whether has payment flags */
    boolean isPaymentRisky();

    String getPackageName();

    String getDecodedPackageName();

    String getLabel();

    String getVersion();

    IVirusData getVirusData();

    IAdwareData getAdwareData();

    IPaymentData getPaymentData();

    /** The threat notice for the virus name; an empty one when there is no name. */
    ThreatInfo getThreatInfo();

    /**
     * Parcel readers find this through the interface, so renaming or removing it breaks
     * unparcelling.
     */
    Creator<IApkResult> CREATOR = new ApkResultCreator();


}
