package com.alterel.function.security.data;

import android.os.Parcelable;

/**
 * Holder for the parcelable detail interfaces attached to an APK result.
 */
public class DataInterface {

    public interface IVirusData extends Parcelable {
        /**
         * @return malware classification
         */
        String getName();

        /**
         * detailed name
         */
        String getCategory();

        /**
         * description to user why it is a malware
         */
        String getDescription();

        /**
         * whether the virus data marks the apk as infected
         */
        boolean isVirus();
    }

    public interface IAdwareData extends Parcelable {
        /**
         * category of the adware
         */
        String getLabel();

        /**
         * reason description to user
         */
        String getDetail();
    }

    public interface IPaymentData extends Parcelable {
        /**
         * category of the payment
         */
        String getLabel();

        /**
         * reason description to user
         */
        String getDetail();
    }
}
