/*
 * Holds fixed lookup tables for seven placement ids: a one-letter code, an ad unit id string, and
 * the placement chosen for an ad type code. Each method compares its input against literal ids, so
 * adding a placement means editing all three tables here.
 */
package com.alterel.pegasi;

import android.text.TextUtils;

public class AdUnitIds {
    public static String getPlacementCode(String placementId) {

        // A null or empty id, or any id other than the seven listed, returns null rather than a
        // code.
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }

        if (placementId.equals("1740105")) {
            return "a";
        } else if (placementId.equals("1740106")) {
            return "b";
        } else if (placementId.equals("1740113")) {
            return "c";
        } else if (placementId.equals("1740114")) {
            return "d";
        } else if (placementId.equals("1740108")) {
            return "e";
        } else if (placementId.equals("1740107")) {
            return "f";
        } else if (placementId.equals("1740112")) {
            return "g";
        }
        return null;
    }

    public static String getAdUnitId(String posid) {
        // Unlike getPlacementCode, an unknown or empty id yields an empty string, never null, so
        // callers can test the result with isEmpty.
        if(TextUtils.isEmpty(posid)){
            return "";
        }
        String adUintId = "";
        if ("1740105".equals(posid)) {
            adUintId = "ca-app-pub-0000000000000000/0000000001";
        } else if("1740106".equals(posid)){
            adUintId = "ca-app-pub-0000000000000000/0000000002";
        }else if("1740107".equals(posid)){
            adUintId = "ca-app-pub-0000000000000000/0000000003";
        }else if("1740108".equals(posid)){
            adUintId = "ca-app-pub-0000000000000000/0000000004";
        }else if("1740112".equals(posid)){
            adUintId = "ca-app-pub-0000000000000000/0000000005";
        }else if("1740113".equals(posid)){
            adUintId = "ca-app-pub-0000000000000000/0000000006";
        }else if("1740114".equals(posid)){
            adUintId = "ca-app-pub-0000000000000000/0000000007";
        }
        return adUintId;
    }

    /**
     * 由广告类型获取广告位 id
     */
    public static String getPlacementIdByType(int adType) {
        String placementId = null;
        // Only seven AdTypes codes have a case; ABI_H, the whole ABIX family and MPI fall through
        // and return null. For example, type 6 (ABI_B) gives "1740112".
        switch (adType) {
            case AdTypes.ADTYPE_FBI:
                placementId = "1740105";
                break;
            case AdTypes.ADTYPE_FBI_H:
                placementId = "1740108";
                break;
            case AdTypes.ADTYPE_FBI_B:
                placementId = "1740106";
                break;
            case AdTypes.ADTYPE_FBI_L:
                placementId = "1740107";
                break;
            case AdTypes.ADTYPE_ABI_B:
                placementId = "1740112";
                break;
            case AdTypes.ADTYPE_ABI_L:
                placementId = "1740113";
                break;
            case AdTypes.ADTYPE_ABI:
                placementId = "1740114";
                break;
        }
        return placementId;
    }
}
