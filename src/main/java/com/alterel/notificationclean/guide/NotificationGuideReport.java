/*
 * Builds and sends one record for the notification guide event table, holding four byte fields:
 * source, action, user type and A/B group. The constructor gives every field 0, and the static
 * report method fills all four before handing the record to ReportBase.report.
 */
package com.alterel.notificationclean.guide;

import com.alterel.junk.report.ReportBase;
import com.ixvatra.security.runtime.InstallTimer;

/**
*通知栏引导的上报
*/
public class NotificationGuideReport extends ReportBase{

    /**
     * The table name goes to ReportBase, and each field holds 0 until a setter runs.
     */
    public NotificationGuideReport() {
        super("cleanmasterlite_noti_guide");
        set("source", (byte)0);
        set("action", (byte)0);
        set("user_type", (byte)0);//1:老用户，2：新用户
        set("abtest", (byte)0);//1:组1，2：组2
    }

    public void setSource(byte source){
        set("source", source);
    }

    public void setAction(byte action) {
        set("action", action);
    }

    /**
     * New users map to 2 and others to 1, matching the codes noted in the constructor.
     */
    public void setUserType(boolean isNewUser) {
        if (isNewUser) {
            set("user_type", (byte) 2);
        } else {
            set("user_type", (byte) 1);
        }
    }

    /**
     * The mapping runs the other way from setUserType: true gives group 1 and false gives group 2.
     */
    public void setAbtest(boolean isAbtest) {
        if (isAbtest) {
            set("abtest", (byte) 1);
        } else {
            set("abtest", (byte) 2);
        }
    }

    /**
     * Uses action 11 and always marks group 1. The user type comes from whether the install falls
     * within a day.
     */
    public static void report(byte src) {
        NotificationGuideReport report = new NotificationGuideReport();
        report.setSource(src);
        report.setAction((byte)11);
        report.setUserType(InstallTimer.isInstalledWithinADay());
        report.setAbtest(true);
        report.report();
    }

}
