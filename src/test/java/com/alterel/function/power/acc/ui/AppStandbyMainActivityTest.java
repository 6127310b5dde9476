package com.alterel.function.power.acc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.RunningApps;
import com.alterel.function.main.MiniMainActivity;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStandbyMainActivityTest {

    private static List<String> names(List<ProcessModel> models) {
        List<String> pkgs = new ArrayList<>();
        for (ProcessModel m : models) {
            pkgs.add(m.getPackageName());
        }
        return pkgs;
    }

    @Test
    public void powerCardListsTheRunningUserAppsAndHandsTheCheckedOnesToTheStandby() {
        new RunningApps().run("com.example.game", 10050, false).run("com.android.phone", 1001, true);
        Context context = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MiniMainActivity home = Robolectric.buildActivity(MiniMainActivity.class, launch).setup().get();
        home.findViewById(R.id.vw_acc_main_power_layout).performClick();
        ShadowActivity.IntentForResult power = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3, power.requestCode);

        AppStandbyMainActivity standby = Robolectric.buildActivity(AppStandbyMainActivity.class, power.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Collections.singletonList("com.example.game"), names(standby.mAdapter.getCheckedData()));

        standby.findViewById(R.id.data_bottom_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OnetapStandbyActivity.class.getName(),
                shadowOf(standby).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.singletonList("com.example.game"),
                names(AppStandbyTimeHelper.getInstance().getProcModelsForResultPage()));
    }
}
