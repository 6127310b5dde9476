/*
 * Maps a country name to the code stored beside it in the CountryCodes string array resource, and
 * returns "1" when the name is empty or not in the list.
 */
package com.alterel.vpn;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class CountryCodeResolver {
    private static String defaultCode = "1";

    public static String getCountryCode(Context activity, String countryName) {
        if (TextUtils.isEmpty(countryName)) {
            return defaultCode;
        }

        String emCountryName = countryName.toUpperCase(Locale.getDefault());

        String[] str = activity.getResources().getStringArray(R.array.CountryCodes);
        for (int position = 0; position < str.length; position++) {
            // Each entry is split as "code,name", and the name part must equal the upper-cased,
            // trimmed input exactly.
            String[] strtemp = str[position].split(",");
            String temp = strtemp[1];
            if (temp.trim().equals(emCountryName.trim())) {
                return strtemp[0];
            }

        }
        return defaultCode;
    }
}
