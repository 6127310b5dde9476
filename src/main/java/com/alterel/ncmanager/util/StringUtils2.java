package com.alterel.ncmanager.util;

public class StringUtils2 {
    /**
     * Never returns null: null becomes "" and any other object becomes its toString().
     */
    public static String toSafeString(Object object) {
        if (object == null) {
            return "";
        }

        if (object instanceof String) {
            return (String) object;
        }

        return object.toString();
    }
}
