/*
 * Turns a count into display text built from string resources: whole blocks of 60 use the hour
 * resource and the remainder uses the minute resources.
 */
package com.alterel.function.power.acc.ui;

import android.content.Context;

import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

public class AppStandbyUiHelper {

    public AppStandbyUiHelper() {
    }

    /**
     * Example: 125 gives 2 blocks and 5 left over, so "2 <hour> 5 <min>". Input 60 gives "1 <hour>
     * " with a trailing space, 1 uses the singular resource, and 0 or a negative value gives "".
     */
    public static String getTimeString(int miao) {
        int fen = 0;
        if (miao >= 60) {
            fen = miao / 60;
        }

        miao -= fen * 60;

        String str = "";

        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        if (fen >= 1) {
            str = fen + " " + ctx.getString(R.string.boost_tag_acc_time_hour_text) + " ";
        }

        if (miao > 1) {
            str += miao + " " + ctx.getString(R.string.boost_tag_acc_time_min_text);
        } else if (miao == 1) {
            str += miao + " " + ctx.getString(R.string.boost_tag_acc_time_one_min_text);
        }

        return str;

    }

}
