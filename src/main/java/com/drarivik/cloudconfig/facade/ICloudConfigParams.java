package com.drarivik.cloudconfig.facade;

/**
 * What the cloud config asks of the app: ids, versions, language, SIM and system facts.
 */
public interface ICloudConfigParams {
    String getAppId();

    String getAccountId();

    String getAppVersion();

    String getPackageName();

    String getLanguage();

    String getVersionName();

    String getSimMccSafe();

    String getExtraInfo();

    String getSystemInfo();
}
