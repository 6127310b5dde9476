package com.alterel.function.security.threat;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.lite.R;

import java.util.Locale;

/**
 * Reads a virus name of the form "platform.type.family[.variant]" (e.g. "a.payware.Foo.b"): the
 * second part is the threat type (adware, notvir, payware, tool, ...).
 */
public class ThreatNoticeResolver {

    /** The type word of a virus name, lower case; "" when the name has none. Never null. */
    public static String getThreatType(String virusName) {
        if (TextUtils.isEmpty(virusName)) {
            return "";
        }
        String[] parts = virusName.split("\\.");
        return parts.length > 1 ? parts[1].toLowerCase(Locale.US) : "";
    }

    /**
     * Monitored threats are the ones that are not viruses proper (type "notvir"): they are watched
     * and shown, but milder than a virus. Takes a virus name or a bare type word.
     */
    public static boolean isMonitoredThreat(String virusName) {
        if (virusName != null && virusName.indexOf('.') < 0) {
            return "notvir".equalsIgnoreCase(virusName);
        }
        return "notvir".equals(getThreatType(virusName));
    }

    public static ThreatInfo createNotice(Context context, String virusName) {
        if (context == null || TextUtils.isEmpty(virusName)) {
            return null;
        }
        ThreatInfo info = new ThreatInfo();
        info.threatType = getThreatType(virusName);
        info.typeName = context.getString(typeNameRes(info.threatType));
        info.detailText = virusName;
        return info;
    }

    public static AdwareNotice getDefaultAdwareNotice(Context context) {
        if (context == null) {
            return null;
        }
        return new AdwareNotice(context.getString(R.string.security_threat_type_adware),
                context.getString(R.string.security_threat_adware_detail));
    }

    static int typeNameRes(String threatType) {
        if ("adware".equals(threatType)) {
            return R.string.security_threat_type_adware;
        } else if ("payware".equals(threatType)) {
            return R.string.security_threat_type_payware;
        } else if ("tool".equals(threatType)) {
            return R.string.security_threat_type_tool;
        } else if ("notvir".equals(threatType)) {
            return R.string.security_threat_type_notvir;
        }
        return R.string.security_threat_type_virus;
    }
}
