/*
 * Builds ServerInfo objects from the country names in ConnectionDetails and attaches them to a
 * list. It also puts the default entry first, which CountryListCallback relies on for the list it
 * caches.
 */
package com.alterel.vpn.server;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.vpn.CountryCodeResolver;
import com.alterel.vpn.bridge.VpnFacade;
import com.alterel.vpn.connect.model.ConnectionDetails;

import java.util.List;
import java.util.Locale;

public class ServerInfoUtil {
    public static ServerInfo create(Context context, String code) {
        // code must be non-null. The match on "optimal" ignores case, unlike the exact check in
        // the ServerInfo constructor.
        String countryCode = code.toUpperCase();
        Locale locale = null;
        String scode;
        if (countryCode.toLowerCase().equals("optimal")) {
            scode = "9999";
        } else {
            // Only the first two letters are used for the locale and server id. For example,
            // "usa1" becomes "USA1" and then "US".
            if (countryCode.length() > 2) {
                countryCode = countryCode.substring(0, 2);
            }
            locale = new Locale("", countryCode);
            // The server id for a regular country comes from CountryCodeResolver; "optimal" in any
            // case always gets "9999".
            scode = CountryCodeResolver.getCountryCode(context, countryCode);
        }
        // Locale.getDisplayName follows the device's default locale; under English, "US" shows as
        // "United States". When it is empty, as for a blank code, the upper-cased code is shown
        // instead. "Optimal" with a capital O keeps "OPTIMAL" as its display name.
        String displayName = locale == null || TextUtils.isEmpty(locale.getDisplayName()) ? countryCode : locale.getDisplayName();
        // The untrimmed code is passed as both code and countryCode, so "usa1" keeps "usa1" in
        // those fields.
        return new ServerInfo(code, displayName, scode, code, 0);
    }

    public static void populate(List<ConnectionDetails> result) {
        for (ConnectionDetails details : result) {
            // Each entry's name is its country string from CountryListCallback. Entries are
            // replaced in place, so the caller's list is changed.
            details.setServer(create(VpnFacade.getApplication(), details.getName()));
        }
        // A default entry is put in front of a non-empty list
        if (!result.isEmpty()) {
            ConnectionDetails mostRecenObj = new ConnectionDetails();
            mostRecenObj.setServer(ServerInfo.createDefault());
            result.add(0, mostRecenObj);
        }
    }

}
