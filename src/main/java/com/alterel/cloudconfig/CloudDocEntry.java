/*
 * Package-private holder for one message entry's numeric and text fields, plus a helper that
 * builds message keys.
 */
package com.alterel.cloudconfig;

import java.util.Locale;

public class CloudDocEntry {
    int id;
    int obj;
    String showStr;
    String titleStr;
    String tickStr;
    String rawStr;

    public static String buildMsgKey(String tag, String srcAppName) {
        // Locale.US keeps the formatting the same on every device locale. For example, tag "alert"
        // and app "mail" give "msg_alert_mail", and a null argument is written as "null".
        String key = String.format(Locale.US, "msg_%s_%s", tag, srcAppName); // 不要改这段代码的逻辑
        return key;
    }

    @Override
    public String toString() {
        return "CloudDocEntry [id=" + id + ", obj=" + obj + ", showStr=" + showStr + ", titleStr=" + titleStr + ", tickStr=" + tickStr
                + ", rawStr=" + rawStr + "]";
    }
}
