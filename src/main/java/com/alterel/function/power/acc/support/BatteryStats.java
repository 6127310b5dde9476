/*
 * Builds a battery-action report as a string of key=value pairs joined by & and sends it through
 * KInfocReporter.
 */
package com.alterel.function.power.acc.support;

import com.alterel.kinfoc.KInfocReporter;

public class BatteryStats {

    public static class Report {
        public boolean isFirst = false;
        /**
         * The three app counts are static, so every Report shares them and the values carry over
         * from one create() call to the next.
         */
        public static short userAppNum = 0;
        public static short advAppNum = 0;
        public static short keepAppNum = 0;
        public boolean hibernateDisabled = false;
        public byte checkFlag = 1;

        public static Report create() {
            return new Report();
        }

        public void reportToServer() {
            StringBuilder builder = new StringBuilder();
            // Booleans are coded as 1 and 2. With the defaults the string is
            // isfirst=1&hibernate=2&checkflag=1&advappnum=0&keepappnum=0&userappnum=0.
            builder.append("isfirst=").append(this.isFirst ? 2 : 1);
            builder.append("&hibernate=").append(this.hibernateDisabled ? 1 : 2);
            builder.append("&checkflag=").append((int) this.checkFlag);
            builder.append("&advappnum=").append((int) advAppNum);
            builder.append("&keepappnum=").append((int) keepAppNum);
            builder.append("&userappnum=").append((int) userAppNum);
            KInfocReporter.getInstance().report("cleanmasterlite_battery_action", builder.toString());

        }
    }
}
