/*
 * Defines integer codes for four families of ad types and converts a type name into one of them.
 * The family checks compare a code against their group's constants, so a new constant must be
 * added both to getAdTypeId and to the matching is...Type method.
 */
package com.alterel.pegasi;

import android.text.TextUtils;

public class AdTypes {

    public static final int ADTYPE_FBI = 1;
    public static final int ADTYPE_FBI_H = 2;
    public static final int ADTYPE_FBI_B = 3;
    public static final int ADTYPE_FBI_L = 4;

    /**
     * The ABI family does not count upward like the others: the bare type is 8, while its three
     * variants take 5 to 7.
     */
    public static final int ADTYPE_ABI = 8;
    public static final int ADTYPE_ABI_H = 5;
    public static final int ADTYPE_ABI_B = 6;
    public static final int ADTYPE_ABI_L = 7;

    public static final int ADTYPE_ABIX = 9;
    public static final int ADTYPE_ABIX_H = 10;
    public static final int ADTYPE_ABIX_B = 11;
    public static final int ADTYPE_ABIX_L = 12;

    public static final int ADTYPE_MPI = 13;

    /**
     * 根据广告名获取广告类型
     */

    public static int getAdTypeId(String adtype) {
        // Names are tested in order and the first match wins. All names except plain "fbi" ignore
        // case, so "ABI_H" gives 5, while "FBI" misses every later test and yields 0.
        if ("abi".equalsIgnoreCase(adtype)) {
            return ADTYPE_ABI;
        } else if ("abi_h".equalsIgnoreCase(adtype)) {
            return ADTYPE_ABI_H;
        } else if ("abi_b".equalsIgnoreCase(adtype)) {
            return ADTYPE_ABI_B;
        } else if ("abi_l".equalsIgnoreCase(adtype)) {
            return ADTYPE_ABI_L;
        } else if ("abi_x".equalsIgnoreCase(adtype)) {
            return ADTYPE_ABIX;
        } else if ("abi_xh".equalsIgnoreCase(adtype)) {
            return ADTYPE_ABIX_H;
        } else if ("abi_xb".equalsIgnoreCase(adtype)) {
            return ADTYPE_ABIX_B;
        } else if ("abi_xl".equalsIgnoreCase(adtype)) {
            return ADTYPE_ABIX_L;
        } else if ("fbi".equals(adtype)) {
            return ADTYPE_FBI;
        } else if ("fbi_h".equalsIgnoreCase(adtype)) {
            return ADTYPE_FBI_H;
        } else if ("fbi_b".equalsIgnoreCase(adtype)) {
            return ADTYPE_FBI_B;
        } else if ("fbi_l".equalsIgnoreCase(adtype)) {
            return ADTYPE_FBI_L;
        } else if (!TextUtils.isEmpty(adtype) && adtype.toLowerCase().contains("mpi")) {
            return ADTYPE_MPI;
        } else {
            return 0;
        }
    }

    /**
     * Codes 5 through 8 form this family; codes 9 to 12 belong to the X family checked below.
     */
    public  static boolean isAbiType(int adType) {
        return ADTYPE_ABI == adType || ADTYPE_ABI_H == adType || ADTYPE_ABI_B == adType
                || ADTYPE_ABI_L == adType;
    }

    public  static boolean isAbixType(int adType) {
        return ADTYPE_ABIX == adType || ADTYPE_ABIX_H == adType || ADTYPE_ABIX_B == adType
                || ADTYPE_ABIX_L == adType;
    }

    public  static boolean isFbiType(int adType) {
        return ADTYPE_FBI == adType || ADTYPE_FBI_H == adType || ADTYPE_FBI_B == adType
                || ADTYPE_FBI_L == adType;
    }

    public  static boolean isMpiType(int adType) {
        return ADTYPE_MPI == adType;
    }

}
