/*
 * Builds crash-dump and ANR upload URLs from a shared static product id. setProductId stores the
 * enum's int code. isChinese and every URL getter branch on that code: 1 and 3 select the cn
 * language and cnIp, while 2 and 4 select en and ouIp. The boolean argument chooses the fixed IP
 * address over the domain name. appName is read from CrashReporter once, when the class is
 * initialised, so CrashReporter must already have a context before this class is first touched.
 */
package com.alterel.base.crash.util.system;

import com.alterel.base.crash.CrashReporter;

public class ConflictCommons
{

    /**
     * Defaults to 1, the CN code. It is public and writable, and a value outside 1 to 4 makes
     * every URL getter return null.
     */
    public static int productId = 1;

    public static void setProductId(ProductId id) {
        // A null id throws NullPointerException here.
        productId = id.intValue();
    }

    public static boolean isChinese() {
        // True for the phone and pad CN codes, 1 and 3.
        return productId == 1 || productId == 3;
    }

    /**
     * Evaluated once during class initialisation; later changes to the app name are not seen.
     */
    static String appName = CrashReporter.getInstance().getAppName(CrashReporter.getInstance().getContext());

    private static String protocol = "https://";
    private static String domain = "dump.example";
    private static String cnIp = "203.0.113.10";
    private static String ouIp = "203.0.113.20";

    public static String getDumpUrl(boolean bIsUsedIp) {
        switch (productId) {
            case 1:
                // For productId 1 with bIsUsedIp false, the URL is protocol, domain,
                // "/common_dump.php", then the query app_name=appName&lang=cn&type=dump.
                return (protocol + (bIsUsedIp ? cnIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=cn"
                        + "&type=dump");
            case 2:
                // Code 2 differs from code 1 only in using ouIp and lang=en.
                return (protocol + (bIsUsedIp ? ouIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=en"
                        + "&type=dump");
            case 3:
                return (protocol + (bIsUsedIp ? cnIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=cn"
                        + "&type=dump");
            case 4:
                return (protocol + (bIsUsedIp ? ouIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=en"
                        + "&type=dump");
        }

        // Reached for any productId not in 1 to 4.
        return null;
    }

    /**
     * Builds exactly the same strings as getDumpUrl for every product id.
     */
    public static String getDumpUrlV2(boolean bIsUsedIp) {
        switch (productId) {
            case 1:
                return (protocol + (bIsUsedIp ? cnIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=cn"
                        + "&type=dump");
            case 2:
                return (protocol + (bIsUsedIp ? ouIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=en"
                        + "&type=dump");
            case 3:
                return (protocol + (bIsUsedIp ? cnIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=cn"
                        + "&type=dump");
            case 4:
                return (protocol + (bIsUsedIp ? ouIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=en"
                        + "&type=dump");
        }

        return null;
    }

    /**
     * Same host and path choice as getDumpUrl, but the query ends with type=anr.
     */
    public static String getAnrUrl(boolean bIsUsedIp) {
        switch (productId) {
            case 1:
                return (protocol + (bIsUsedIp ? cnIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=cn"
                        + "&type=anr");
            case 2:
                return (protocol + (bIsUsedIp ? ouIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=en"
                        + "&type=anr");
            case 3:
                return (protocol + (bIsUsedIp ? cnIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=cn"
                        + "&type=anr");
            case 4:
                return (protocol + (bIsUsedIp ? ouIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=en"
                        + "&type=anr");
        }

        return null;
    }

    /**
     * Builds exactly the same strings as getAnrUrl.
     */
    public static String getAnrUrlV2(boolean bIsUsedIp) {
        switch (productId) {
            case 1:
                return (protocol + (bIsUsedIp ? cnIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=cn"
                        + "&type=anr");
            case 2:
                return (protocol + (bIsUsedIp ? ouIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=en"
                        + "&type=anr");
            case 3:
                return (protocol + (bIsUsedIp ? cnIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=cn"
                        + "&type=anr");
            case 4:
                return (protocol + (bIsUsedIp ? ouIp : domain) + "/" + "common_dump.php"
                        + "?app_name=" + appName
                        + "&lang=en"
                        + "&type=anr");
        }

        return null;
    }

    /**
     * Maps each product variant to the int code that productId holds.
     */
    public static enum ProductId {
        CN(1), OU(2), CN_PAD(3), OU_PAD(4);
        int value;

        private ProductId(int v) {
            value = v;
        }

        /**
         * Package-private, so only code in this package can read the raw code.
         */
        int intValue() {
            return value;
        }
    }

}
