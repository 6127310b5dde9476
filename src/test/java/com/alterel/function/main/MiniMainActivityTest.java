package com.alterel.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MiniMainActivityTest {

    /** The home screen as the splash opens it once the terms are agreed to (see MiniSplashActivityTest). */
    private MiniMainActivity launchHome() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity.start(context, MiniSplashActivity.FROM_SPLASH);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MiniMainActivity.class, home).setup().get();
    }

    @Test
    public void storageArcCountsTheDataPartitionAndTheSharedStorageOnceEach() {
        // 64 GB data with 16 GB free; a built-in shared storage of 32 GB with 24 GB free (4 KB blocks).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 << 20, 4 << 20, 4 << 20);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 << 20, 6 << 20, 6 << 20);
        MiniMainActivity home = launchHome();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View arc = home.findViewById(R.id.vw_main_junk_percent);
        assertEquals("56GB/96GB", ReflectionHelpers.callInstanceMethod(arc, "getExtraText"));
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
        // The hint, not isFinishing: a late fatal crash report from another test's thread closes every screen.
        assertEquals(home.getString(R.string.double_back_hint), ShadowToast.getTextOfLatestToast());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
