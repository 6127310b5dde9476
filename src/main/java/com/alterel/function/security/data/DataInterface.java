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

        /** the virus name, as the engine reported it */
        String getVirusName();

        /** whether the apk counts as malware */
        boolean isMalware();

        /** the first infected file */
        String getSourcePath();

        /** the infected files, separated by ';' */
        String getPaths();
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

        String getSourcePath();

        String getPaths();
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

        String getSourcePath();
    }
}
