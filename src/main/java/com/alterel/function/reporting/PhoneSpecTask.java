/*
 * Collects one snapshot of the device: language, OS release and API level, model and brand,
 * carrier, screen size, CPU cores and maximum frequency, and data-partition and RAM sizes. It
 * sends all of it as a single &-joined key=value string under cleanmasterlite_phone_spec. It runs
 * once, posted by PhoneSpecScheduler.schedule.
 */
package com.alterel.function.reporting;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.alterel.function.boost.util.MemoryUtil;
import com.alterel.function.c.DiskUsage;
import com.alterel.function.c.StorageStats;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.util.DeviceInfo;
import com.alterel.util.PreferenceHelper;
import com.ixvatra.security.core.MoSecurityApplication;

final class PhoneSpecTask implements Runnable {
	@Override
	public void run() {
        long totalSize = 0;
        long freeSize = 0;
        DiskUsage diskusage = StorageStats.getDataPartitionStats();
        // When partition stats are missing, both space values are reported as 0.
        if (diskusage != null) {
            freeSize = diskusage.freeBytes;
            totalSize = diskusage.totalBytes;
        }

        // Stays empty when the telephony service is unavailable, so mobile_carrier is then sent
        // blank.
        String netoperator_name = "";
        String c_netoperator_name = "";
        TelephonyManager telManager = (TelephonyManager) MoSecurityApplication
                .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager != null) {
            netoperator_name = telManager.getNetworkOperatorName();
        }
        String language = PreferenceHelper.getInstance().getLanguage();
        String device_os = SystemProperties.get("ro.build.version.release",
                "unknown");
        // Ampersands are removed because & separates fields in the report string; e.g. "A&B"
        // becomes "AB".
        device_os = device_os.replace("&", "");
        int api = Build.VERSION.SDK_INT;
        String device_model = DeviceInfo.getModel();
        String device_brand = DeviceInfo.getBrand();
        // The carrier name gets the same & removal before it is appended.
        c_netoperator_name = netoperator_name.replace("&", "");
        String screen_size = DeviceInfo.getScreenSize(MoSecurityApplication
                .getInstance());
        int cpu_cores = DeviceInfo.getCpuCount();
        // Whatever text readCpuMaxFreq returns is sent as read, including "N/A" after a read
        // error; no unit conversion is applied.
        String cpu_ghz = PhoneSpecScheduler.readCpuMaxFreq();
        // 1048576 bytes is one MiB and the division truncates, so 1,500,000 bytes becomes 1; RAM
        // values below use the same rule.
        long total_space_mb = totalSize / 1048576;
        long remaining_space_mb = freeSize / 1048576;
        long local_totalRam = MemoryUtil.getTotalMemory();
        long total_ram_mb = local_totalRam / 1048576;
        long local_freeRam = MemoryUtil.getAvailableMemory();
        long remaining_ram_mb = local_freeRam / 1048576;
        StringBuilder sb = new StringBuilder();
        sb.append("language=");
        sb.append(language);
        sb.append("&");
        sb.append("device_os=");
        sb.append(device_os);
        sb.append("&");
        sb.append("api=");
        sb.append(api);
        sb.append("&");
        sb.append("device_model=");
        sb.append(device_model);
        sb.append("&");
        sb.append("device_brand=");
        sb.append(device_brand);
        sb.append("&");
        sb.append("mobile_carrier=");
        sb.append(c_netoperator_name);
        sb.append("&");
        sb.append("screen_size=");
        sb.append(screen_size);
        sb.append("&");
        sb.append("cpu_cores=");
        sb.append(cpu_cores);
        sb.append("&");
        sb.append("cpu_ghz=");
        sb.append(cpu_ghz);
        sb.append("&");
        sb.append("total_space_mb=");
        sb.append(total_space_mb);
        sb.append("&");
        sb.append("remaining_space_mb=");
        sb.append(remaining_space_mb);
        sb.append("&");
        sb.append("total_ram_mb=");
        sb.append(total_ram_mb);
        sb.append("&");
        sb.append("remaining_ram_mb=");
        sb.append(remaining_ram_mb);
        KInfocReporter.getInstance().report("cleanmasterlite_phone_spec",
                sb.toString());
	}
}
