package com.alterel.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alterel.function.boost.ProcessManagerActivity;
import com.alterel.function.junk.ui.activity.JunkManagerActivity;
import com.alterel.function.setting.NewSettingActivity;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MiniMainActivityTest {

    private MiniMainActivity launchHome() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MiniMainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MiniMainActivity.class, launch).setup().get();
    }

    @Test
    public void cardsStartTheirScreensWithTheirRequestCodes() {
        MiniMainActivity home = launchHome();
        ShadowActivity shadow = shadowOf(home);

        home.findViewById(R.id.vw_acc_main_junk_layout).performClick();
        ShadowActivity.IntentForResult junk = shadow.getNextStartedActivityForResult();
        assertEquals(JunkManagerActivity.class.getName(), junk.intent.getComponent().getClassName());
        assertEquals(1, junk.requestCode);

        home.findViewById(R.id.vw_acc_main_menory_layout).performClick();
        ShadowActivity.IntentForResult memory = shadow.getNextStartedActivityForResult();
        assertEquals(ProcessManagerActivity.class.getName(), memory.intent.getComponent().getClassName());
        assertEquals(2, memory.requestCode);

        home.findViewById(R.id.vw_acc_main_setting).performClick();
        assertEquals(NewSettingActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backExitsOnlyWhenPressedTwice() {
        MiniMainActivity home = launchHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
