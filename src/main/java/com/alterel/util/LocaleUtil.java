/*
 * Static checks on the default Locale and on the current time.
 */
package com.alterel.util;

import java.util.Calendar;
import java.util.Locale;

public class LocaleUtil {
    public static boolean isChineseLocale() {
        boolean z = true;
        // Compares the full language_COUNTRY string, so only zh_TW and zh_CN match, while zh_HK or
        // a plain zh give false.
        String language = Locale.getDefault().toString();
        if (language == null) {
            return false;
        }
        if (!language.equalsIgnoreCase("zh_TW") && !language.equalsIgnoreCase("zh_CN")) {
            z = false;
        }
        return z;
    }

    public static boolean isEnglishLocale() {
        // Checks the language only, so en_US and en_GB both match.
        String language = Locale.getDefault().getLanguage();
        if (language == null) {
            return false;
        }
        return language.equalsIgnoreCase("en");
    }

    public static boolean isBeforeDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // month is 1-based and is converted for Calendar, so month 12 becomes Calendar month 11;
        // the moment compared is local midnight of that day.
        calendar.set(year, month - 1, day, 0, 0, 0);
        return System.currentTimeMillis() < calendar.getTimeInMillis();
    }

    /**
     * Languages whose translations run much longer than English, so buttons get smaller text.
     */
    public static boolean isLongTextLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Compared by ISO language code only, whatever the country.
        return "de".equals(language) || "ru".equals(language) || "fr".equals(language)
                || "es".equals(language) || "pt".equals(language) || "it".equals(language)
                || "pl".equals(language) || "uk".equals(language);
    }
}
