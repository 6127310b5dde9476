/*
 * Decides by sampling whether detected results are uploaded, and supplies the cloud key.
 */
package com.alterel.cleancloudhelper;

import com.alterel.junk.files.CloudSettings;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.JunkFiles;

public class UploadRateHelper {
    public static boolean shouldUploadDetectedResult() {
        int uploadRate = CloudSettings.getInt("junk_clean_cloud_eng_setting", "detected_result_upload_rate", 10000);
        // A rate of 10000 or more always uploads. With a rate of 2500, an upload happens when the
        // random draw times 10000 truncates below 2500.
        return uploadRate >= 10000 || ((int) (JunkFiles.nextRandom() * 10000)) < uploadRate;
    }

    public static String getCloudKey() {
        return JunkConfig.getCloudKey();
    }
}
