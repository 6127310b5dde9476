/*
 * A WhiteListDao that uses the power_white_list table by default, or any table name passed to its
 * second constructor.
 */
package com.alterel.boost.powerengine.depsdefaultimpl.whitelist;

import android.content.Context;

public class PowerWhiteListDao extends WhiteListDao {

    public static final String TABLE_NAME = "power_white_list";

    public PowerWhiteListDao(Context context) {
        this(TABLE_NAME, context);
    }

    public PowerWhiteListDao(String tableName, Context context) {
        super(tableName, context);
    }
}
