package com.alterel.function.watcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IBoostDataManager;
import com.alterel.synipc.IProcessCpuManager;
import com.alterel.synipc.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatcherServicesTest {

    @Test
    public void registeredServicesAnswerMemoryAndDropAnAbnormalAppOnceWhitelisted() throws Exception {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1L << 30;
        info.totalMem = 4L << 30;
        shadowOf(am).setMemoryInfo(info);

        IBoostDataManager data = (IBoostDataManager) BinderServiceManager.getInstance()
                .getService(ServiceRegistry.boostDataManagerName);
        assertEquals(75, data.getPhoneMemoryInfo().getUsedPercent());

        ProcessCPUWatcher cpu = (ProcessCPUWatcher) BinderServiceManager.getInstance()
                .getService(ServiceRegistry.processCpuManagerName);
        AbnormalCpuApp app = new AbnormalCpuApp();
        app.packageName = "com.example.hog";
        app.cpuUsage = 40;
        cpu.abnormalApps.add(app);
        assertEquals(1, cpu.getAbnormalApps().size());
        assertFalse(cpu.isWhitelisted("com.example.hog"));
        assertTrue(cpu.getAbnormalApps().isEmpty());
    }
}
