/*
 * Translates between ad source numbers 1 to 8 and eight placement ids, and from those ids to
 * report types, one-letter codes and ad unit id strings. getPlacementId and getPlacementType undo
 * each other for sources 1 to 8, which lets the native listeners recover the source number from
 * the id alone. The first five ids live in public static fields, and every lookup compares against
 * the fields' current values.
 */
package com.alterel.pegasi;

import android.text.TextUtils;

import com.alterel.function.resultpage.ResultPageReport;

/**
 * Maps ad source indices (1-8) to placement ids, report types and ad unit ids.
 */

public class PlacementIds {

    /**
     * These ids are mutable statics, so reassigning one changes every lookup below at once.
     */
    public static String primaryPlacementId = "1740100";
    public static String defaultPlacementId = "1740104";
    public static String tertiaryPlacementId = "1740101";
    public static String quaternaryPlacementId = "1740102";
    public static String secondaryPlacementId = "1740103";

    public static String getPlacementId(int adSource) {
        // Starting from the default id means any source outside 1 to 8, such as 0 or 9, gets the
        // same id as source 5.
        String placementId = defaultPlacementId;
        switch (adSource) {
            case 1: {
                placementId = primaryPlacementId;
                break;
            }
            case 2: {
                placementId = secondaryPlacementId;
                break;
            }
            case 3: {
                placementId = tertiaryPlacementId;
                break;
            }
            case 4: {
                placementId = quaternaryPlacementId;
                break;
            }
            case 5: {
                placementId = defaultPlacementId;
                break;
            }
            case 6: {
                placementId = "1740115";
                break;
            }
            case 7: {
                placementId = "1740116";
                break;
            }
            case 8: {
                placementId = "1740117";
                break;
            }

        }
        return placementId;

    }

    public static byte getPlacementType(String id) {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        // Ids are compared with equals against the current field values. An unknown id, or an id
        // obtained before a field was reassigned, yields 0.
        byte ret = 0;
        if (id.equals(primaryPlacementId)) {
            ret = 1;
        } else if (id.equals(tertiaryPlacementId)) {
            ret = 3;
        } else if (id.equals(quaternaryPlacementId)) {
            ret = 4;
        } else if (id.equals(secondaryPlacementId)) {
            ret = 2;
        } else if (id.equals(defaultPlacementId)) {
            ret = 5;
        } else if (id.equals("1740115")) {
            ret = 6;
        } else if (id.equals("1740116")) {
            ret = 7;
        } else if (id.equals("1740117")) {
            ret = 8;
        }
        
        return ret;
    }

    /**
     * 获取resultpage的pageId
     */
    public static byte getResultPageType(int adSource) {
        // This mapping is not one-to-one by number: sources 2, 3 and 4 give SOURCE_4, SOURCE_2 and
        // SOURCE_3, sources 6 and 7 swap, and 1, 5 and 8 keep their own numbers. Any other source
        // gives 0.
        byte ret = 0;
        switch (adSource) {
            case 1: {
                ret = ResultPageReport.SOURCE_1;
                break;
            }
            case 2: {
                ret = ResultPageReport.SOURCE_4;
                break;
            }
            case 3: {
                ret = ResultPageReport.SOURCE_2;
                break;
            }
            case 4: {
                ret = ResultPageReport.SOURCE_3;
                break;
            }
            case 5:{
                ret = ResultPageReport.SOURCE_5;
                break;
            }
            case 6: {
                ret = ResultPageReport.SOURCE_7;
                break;
            }
            case 7: {
                ret = ResultPageReport.SOURCE_6;
                break;
            }
            case 8: {
                ret = ResultPageReport.SOURCE_8;
                break;
            }
        }
        return ret;
    }

    public static String getPlacementCode(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        // The letters follow neither the source order nor the report types; for example, source 1
        // gives "a" and source 3 gives "b". The default id and unknown ids both give null.
        if (placementId.equals(primaryPlacementId)) {
            return "a";
        } else if (placementId.equals(tertiaryPlacementId)) {
            return "b";
        } else if (placementId.equals("1740116")) {
            return "c";
        } else if (placementId.equals("1740117")) {
            return "d";
        } else if (placementId.equals(secondaryPlacementId)) {
            return "e";
        } else if (placementId.equals(quaternaryPlacementId)) {
            return "f";
        } else if (placementId.equals("1740115")) {
            return "g";
        } else if (placementId.equals(defaultPlacementId)) {
            return null;
        }
        return null;
    }

    public static String getAdUnitId(String posid) {
        if (TextUtils.isEmpty(posid)) {
            return "";
        }
        // The default id maps to an empty string, the same as an unknown id, so an empty result
        // cannot tell the two apart.
        String adUnitId = "";
        if (primaryPlacementId.equals(posid)) {
            adUnitId = "ca-app-pub-0000000000000000/0000000008";
        } else if (secondaryPlacementId.equals(posid)) {
            adUnitId = "ca-app-pub-0000000000000000/0000000009";
        } else if (tertiaryPlacementId.equals(posid)) {
            adUnitId = "ca-app-pub-0000000000000000/0000000010";
        } else if (quaternaryPlacementId.equals(posid)) {
            adUnitId = "ca-app-pub-0000000000000000/0000000011";
        } else if ("1740115".equals(posid)) {
            adUnitId = "ca-app-pub-0000000000000000/0000000012";
        } else if ("1740116".equals(posid)) {
            adUnitId = "ca-app-pub-0000000000000000/0000000013";
        } else if ("1740117".equals(posid)) {
            adUnitId = "ca-app-pub-0000000000000000/0000000014";
        } else if (defaultPlacementId.equals(posid)) {
            adUnitId = "";
        }
        return adUnitId;
    }
}
