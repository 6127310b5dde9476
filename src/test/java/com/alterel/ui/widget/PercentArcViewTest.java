package com.alterel.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.data.DataManager;
import com.alterel.function.main.MiniMainActivity;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PercentArcViewTest {

    @Test
    public void homeArcsShowTheStorageAndMemoryUseOfTheDevice() {
        // Storage: 3 of 4 blocks used on data and on the shared storage; memory: 3 GB of 4 GB used.
        // No boost scan result from an earlier screen: the memory arc reads the device.
        DataManager.getInstance().save(PowerEngineConsts.key, null);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 400, 100, 100);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 400, 100, 100);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1L << 30;
        info.totalMem = 4L << 30;
        shadowOf(am).setMemoryInfo(info);

        MiniMainActivity home = Robolectric.buildActivity(MiniMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        PercentArcView junkArc = (PercentArcView) home.findViewById(R.id.vw_main_junk_percent);
        PercentArcView memoryArc = (PercentArcView) home.findViewById(R.id.vw_main_memory_percent);
        assertEquals(75, junkArc.value);
        assertEquals(75, memoryArc.value);
    }

    @Test
    public void homeJunkArcShowsAFullStorageAsOneHundredPercent() {
        // Storage: all 400 blocks used on data and on the shared storage.
        DataManager.getInstance().save(PowerEngineConsts.key, null);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 400, 0, 0);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 400, 0, 0);

        MiniMainActivity home = Robolectric.buildActivity(MiniMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        PercentArcView junkArc = (PercentArcView) home.findViewById(R.id.vw_main_junk_percent);
        assertEquals(100, junkArc.value);
    }
}
