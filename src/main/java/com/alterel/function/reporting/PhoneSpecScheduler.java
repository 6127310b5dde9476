/*
 * Runs the device-spec report at most once per stored preference flag. schedule sets the flag,
 * then posts a PhoneSpecTask to the background handler 10 seconds later. readCpuMaxFreq supplies
 * that task's CPU frequency by running cat on a sysfs file.
 */
package com.alterel.function.reporting;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.commons.BackgroundThread;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.IOException;
import java.io.InputStream;

public class PhoneSpecScheduler {
    public PhoneSpecScheduler() {
    }
    public static void schedule() {
        CmConfigPrefs prefs = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance());
        if (prefs.isReportDeviceInfoDetail()) {
            return;
        }
        // The flag is set before the task runs, so if the delayed task never completes, the report
        // is not tried again.
        CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).setReportDeviceInfoDetail(true);
        BackgroundThread.getHandler().postDelayed(new PhoneSpecTask(), 10000);
    }

    final static String readCpuMaxFreq(){
        String result = "";
        String fileName = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
        try {
            ProcessBuilder cmd = new ProcessBuilder("/system/bin/cat", fileName);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            // Output is gathered in 24-byte chunks decoded with the platform charset; the trim
            // below strips surrounding whitespace such as the trailing newline.
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the value becomes "N/A", replacing any text read before the failure.
            result = "N/A";
        }
        return result.trim(); 
    }   
}
