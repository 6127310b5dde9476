/*
 * Answers the yes/no checks that decide whether ads may load or show. These are a global off
 * switch, per-scene interstitial blocking, an interstitial frequency cap, a mediation list check
 * and a feature switch. A purchase reported by BillingManager blocks ads in both the global and
 * the placement checks. The answers read cloud config and interstitial counters kept in
 * CmConfigPrefs, and shouldLoadInterstitial can reset those counters.
 */
package com.alterel.pegasi;

import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.LogUtil;
import com.alterel.util.OpLog;
import com.alterel.util.UtilChecker;
import com.ixvatra.security.core.MoSecurityApplication;
import com.meditation.billing.BillingManager;

public class AdGate {
    /**
     * A purchase wins first. Otherwise the cloud card switch decides, and only its off state
     * disables ads here.
     */
    public static boolean isAppAdDisabled() {
        if (isPremiumUser()){
            return true;
        }

        if (!CloudConfigManager.ResultPageConfig.isAllAdCardShow()) {
            OpLog.log("PegasiAd", "cloud config not allow app to show ad");
            return true;
        }

        return false;
    }

    /**
     * Returns true to block. A purchase or an empty placement id always blocks, while a missing
     * cloud string blocks nothing.
     */
    public static boolean isPlacementBlocked(int scene, String placementId) {
        if (isPremiumUser()){
            return true;
        }

        if (TextUtils.isEmpty(placementId)) return true;
        String interFiveAppShowType = CloudConfigManager.InterstitialConfig.getInterstitialShow();
        if (interFiveAppShowType == null) {
            return false;
        }
        // Only a string of exactly 7 characters is read. Any other length allows every scene.
        if (interFiveAppShowType.length() != 7) {
            return false;
        }
        //云端下发7位开关串，每一位对应一个场景，"1"表示允许展示
        String first = interFiveAppShowType.substring(0, 1);
        String second = interFiveAppShowType.substring(1, 2);
        String third = interFiveAppShowType.substring(2, 3);
        String fourth = interFiveAppShowType.substring(3, 4);
        String fifth = interFiveAppShowType.substring(4, 5);
        String sixth = interFiveAppShowType.substring(5,6);
        String seventh = interFiveAppShowType.substring(6,7);
        // Scenes don't map to positions in order: scene 1 uses position 1, 2 uses 4, 3 uses 2, 4
        // uses 3, 6 uses 5, 7 uses 6 and 8 uses 7. With 1011111, scene 3 reads '0' and is blocked,
        // while scene 2 reads '1' and is allowed.
        switch (scene) {
            case 1:
                return !first.equals("1");
            case 2:
                return !fourth.equals("1");
            case 3:
                return !second.equals("1");
            case 4:
                return !third.equals("1");
            case 6:
                return !fifth.equals("1");
            case 7:
                return !sixth.equals("1");
            case 8:
                return !seventh.equals("1");
            // Scene 5 and any scene not listed fall through and are not blocked.
            default:
                break;
        }
        return false;
    }

    /**
     * Nothing loads until more than the cloud interval, in minutes, has passed since the last
     * show. For example, an interval of 30 needs more than 1,800,000 ms.
     */
    public static boolean shouldLoadInterstitial() {
        long Interval60 = CloudConfigManager.InterstitialConfig.getInterstitialShowInterval() * 60000L;
        long lastTime = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getShowInterstitialAdTime();
        if (System.currentTimeMillis() - lastTime > Interval60) {
            // When the prefs report the day as due, this records the day, resets the show count to
            // zero and allows the load, so calling this method writes state.
            if (CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isInterstitialAdDueToday()) {
                LogUtil.logMessage("Interstitial", " loadInstitialAd 111111111 placementId  ");
                CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).recordInterstitialAdDay();
                CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).resetShowInterstitialAdCount();
                return true;
            } else {
                // A cloud frequency of 0 means there is no count limit.
                if(CloudConfigManager.InterstitialConfig.getInterstitialShowFreq() == 0) {
                    LogUtil.logMessage("Interstitial", " loadInstitialAd 永远拉取 没有次数限制 ");
                    return true;
                }
                // Otherwise the count must be below the cloud frequency, or below 3 when that
                // value is negative. For example, a frequency of 2 allows loading after 0 or 1
                // recorded shows.
                if (CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).getShowInterstitialAdCount() < (CloudConfigManager.InterstitialConfig.getInterstitialShowFreq() > 0 ? CloudConfigManager.InterstitialConfig.getInterstitialShowFreq() : 3)) {
                    LogUtil.logMessage("Interstitial", " loadInstitialAd 2222222222  placementId  ");
                    return true;
                }
            }
        }


        return false;
    }

    /**
     * A placement id maps to a native code or an interstitial code. Any non-empty native code
     * decides the answer by itself. Both checks are substring matches on the cloud list.
     */
    public static boolean isPosidAllowed(String mPlacementID) {
        if (TextUtils.isEmpty(mPlacementID)) return false;
        String nativeCode = PlacementIds.getPlacementCode(mPlacementID);
        String interstitialCode = AdUnitIds.getPlacementCode(mPlacementID);
        if (!TextUtils.isEmpty(nativeCode)) {
            String nativeIds = CloudConfigManager.MediationConfig.getNativeMediation();
            if (!TextUtils.isEmpty(nativeIds)) {
                return nativeIds.contains(nativeCode);
            }else {
                return false;
            }
        }
        if (!TextUtils.isEmpty(interstitialCode)) {
            String interstitialIds = CloudConfigManager.MediationConfig.getInterstitialMediation();
            if (!TextUtils.isEmpty(interstitialIds)) {
                return interstitialIds.contains(interstitialCode);
            }else {
                return false;
            }
        }
        return false;
    }

    private static boolean isPremiumUser() {
        return BillingManager.isPurchased();
    }

    public static boolean isAdFeatureOn() {

        // Needs both the cloud in-app switch at 1 and UtilChecker.isSupported(); if either fails,
        // the result is false.
        if (CloudConfigManager.InterstitialInappSwitchConfig.getInterstitialInappSwitch() == 1 && UtilChecker.isSupported()){

            return true;
        }

        return false;
    }
}
