package com.alterel.function.power.acc.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.Await;
import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.accessibility.base.AccessibilityKillService;
import com.alterel.function.grants.request.GrantHandler;
import com.alterel.function.grants.request.GrantManager;
import com.alterel.function.grants.request.GrantRequest;
import com.alterel.function.grants.ui.PermissionGuideDialog;
import com.alterel.function.grants.ui.PopWindow;
import com.alterel.function.grants.ui.PopWindowManager;
import com.alterel.function.grants.ui.TransparentMaskActivity;
import com.alterel.function.boost.RunningApps;
import com.alterel.function.boost.onetap.OneTapController;
import com.alterel.function.boost.util.BoostTimeHelper;
import com.alterel.function.main.MiniMainActivity;
import com.alterel.function.power.acc.service.PowerAccController;
import com.alterel.function.power.acc.service.PowerAccService;
import com.alterel.function.power.acc.service.SettingsScreen;
import com.alterel.function.power.acc.ui.widget.RadoScanningView;
import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

    /** A settings screen the host lacks: an activity answering the action. */
    private static void settingsScreen(String action) {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings." + action);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(settings, filter);
    }

    /** From the home screen's power card, the standby of the checked apps opens, as the user goes. */
    private static AppStandbyMainActivity openFromHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BoostTimeHelper.resetCleanTime(PowerEngineConsts.TYPE_POWER); // no standby scan to reuse, as on a first visit
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MiniMainActivity home = Robolectric.buildActivity(MiniMainActivity.class, launch).setup().get();
        home.findViewById(R.id.vw_acc_main_power_layout).performClick();
        ShadowActivity.IntentForResult power = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3, power.requestCode);

        AppStandbyMainActivity standby = Robolectric.buildActivity(AppStandbyMainActivity.class, power.intent).setup().get();
        // The radar's icons load on a thread of their own; its scan runs, and the list shows, once they are in.
        assertTrue(Await.until(() -> standby.findViewById(R.id.data_bottom_btn_layout) != null, ShadowLooper::idleMainLooper));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return standby;
    }

    /** The standby that the list's button starts for the checked apps, opened from the home screen. */
    private static ActivityController<OnetapStandbyActivity> standbyFromHome() throws Exception {
        AppStandbyMainActivity standby = openFromHome();
        standby.findViewById(R.id.data_bottom_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(OnetapStandbyActivity.class, shadowOf(standby).getNextStartedActivity()).setup();
    }

    @Test
    public void powerCardListsTheRunningUserAppsAndHandsTheCheckedOnesToTheStandby() throws Exception {
        new RunningApps().run("com.example.game", 10050, false).run("com.android.phone", 1001, true);
        AppStandbyMainActivity standby = openFromHome();
        assertTrue(standby.findViewById(R.id.battery_item_center) instanceof RadoScanningView); // it scanned under its radar
        assertEquals(Collections.singletonList("com.example.game"), names(standby.mAdapter.getCheckedData()));
        assertTrue(((android.widget.ExpandableListView) standby.findViewById(R.id.app_standby_listview)).getChildAt(0).isShown());

        standby.findViewById(R.id.data_bottom_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OnetapStandbyActivity.class.getName(),
                shadowOf(standby).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.singletonList("com.example.game"),
                names(AppStandbyTimeHelper.getInstance().getProcModelsForResultPage()));
    }

    /** The accessibility service that stops the apps, and PowerAccService bound to drive it. */
    private static ServiceController<AccessibilityKillService> accessibility() {
        settingsScreen(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        Context context = RuntimeEnvironment.getApplication();
        ServiceController<AccessibilityKillService> acc = Robolectric.buildService(AccessibilityKillService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, PowerAccService.class),
                Robolectric.buildService(PowerAccService.class).create().get().onBind(new Intent()));
        return acc;
    }

    /**
     * Runs the one-tap screen's stop to its end and returns the apps whose details opened. The host gives no
     * Settings screens and doesn't bring the one-tap screen back: done as each opens, in the looper's time order,
     * since one idle runs on through the cover window's animation frames. covered[0] tells if the cover showed.
     */
    private static Set<String> stopToTheEnd(final ActivityController<? extends OnetapStandbyActivity> onetap,
            final AccessibilityKillService acc, final SettingsScreen settings, final boolean[] covered) throws Exception {
        final Set<String> detailed = new TreeSet<>();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                    covered[0] |= root.findViewById(R.id.acc_cover_window_anim_layout) != null && root.isShown();
                }
                for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) {
                        detailed.add(next.getData().getSchemeSpecificPart());
                        settings.forceStop(acc);
                    } else if (onetap.get().getClass().getName().equals(next.getComponent().getClassName())) {
                        onetap.pause().newIntent(next).resume(); // the run's end brings the one-tap screen back, which closes itself
                    }
                }
                if (onetap.get().isFinishing() && !onetap.get().isDestroyed()) {
                    onetap.pause().stop().destroy();
                }
                main.postDelayed(this, 100);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A scan under the radar waits for its icons, loaded on a thread of their own: the run may end later.
        assertTrue(Await.until(() -> onetap.get().isDestroyed(), () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))));
        return detailed;
    }

    /**
     * The standby of three apps covers the screen with its window, has PowerAccService open each app's details,
     * where the accessibility service clicks force stop and OK, and ends on the standby's result page.
     */
    @Test
    public void standbyOpensTheCoverWindowAndForceStopsEachCheckedApp() throws Exception {
        new RunningApps().run("com.example.game", 10050, false).run("com.example.chat", 10051, false)
                .run("com.example.video", 10052, false);
        final ServiceController<AccessibilityKillService> acc = accessibility();
        AppStandbyMainActivity standby = openFromHome();
        standby.findViewById(R.id.data_bottom_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final SettingsScreen settings = new SettingsScreen();
        final boolean[] covered = {false};
        Set<String> detailed = stopToTheEnd(Robolectric.buildActivity(OnetapStandbyActivity.class,
                shadowOf(standby).getNextStartedActivity()).setup(), acc.get(), settings, covered);

        assertTrue(covered[0]);
        assertEquals(new TreeSet<>(java.util.Arrays.asList("com.example.chat", "com.example.game", "com.example.video")), detailed);
        assertEquals(3, java.util.Collections.frequency(settings.clicks, "ok"));
        TextView result = (TextView) standby.findViewById(R.id.public_result_view_top_tip_textview);
        assertTrue(result.isShown() && result.getGlobalVisibleRect(new android.graphics.Rect())); // on screen, over the list
        assertEquals("Battery life extended by 3 min", result.getText().toString());
        assertFalse(standby.findViewById(R.id.data_clean_click_button).isShown()); // no start again under the result
        PowerAccController.getInstance().onUnbind(null);
        acc.destroy();
    }

    /** Once the standby has force-stopped the checked app, its clean stops what the app left in the background. */
    @Test
    public void standbyCleansTheAppsItForceStopped() throws Exception {
        new RunningApps().run("com.example.game", 10050, false);
        ServiceController<AccessibilityKillService> acc = accessibility();
        assertEquals(Collections.singleton("com.example.game"),
                stopToTheEnd(standbyFromHome(), acc.get(), new SettingsScreen(), new boolean[1]));
        assertEquals("com.example.game", shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        PowerAccController.getInstance().onUnbind(null);
        acc.destroy();
    }

    /**
     * The one-tap shortcut that the first standby pins, tapped later on the home screen: it scans the running
     * apps under its radar, stops them and tells the battery time gained.
     */
    @Test
    public void standbyShortcutScansAndStopsTheRunningApps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new RunningApps().run("com.example.game", 10050, false).run("com.example.chat", 10051, false);
        ServiceController<AccessibilityKillService> acc = accessibility();
        BoostTimeHelper.resetCleanTime(PowerEngineConsts.TYPE_POWER); // no recent standby: the shortcut scans
        CmConfigPrefs.getInstance(context).setCreateAppStandbyShortcut(true); // as the first standby does when it pins it
        OneTapController.createShortcut(context);
        Intent shortcut = context.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        ActivityController<AppStandbyShortcut> onetap = Robolectric.buildActivity(AppStandbyShortcut.class, shortcut).setup();

        assertEquals(new TreeSet<>(java.util.Arrays.asList("com.example.chat", "com.example.game")),
                stopToTheEnd(onetap, acc.get(), new SettingsScreen(), new boolean[1]));
        assertEquals("Battery life extended by 2 min", ShadowToast.getTextOfLatestToast());
        CmConfigPrefs.getInstance(context).setCreateAppStandbyShortcut(false);
        PowerAccController.getInstance().onUnbind(null);
        acc.destroy();
    }

    /** The standby left before its PowerAccService connects (the host hands it no binder) lets go of the binding. */
    @Test
    public void standbyLeftBeforeItsServiceConnectsUnbindsIt() throws Exception {
        new RunningApps().run("com.example.game", 10050, false);
        settingsScreen(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        ActivityController<OnetapStandbyActivity> onetap = standbyFromHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        onetap.pause().stop().destroy();
        for (android.content.ServiceConnection c : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            assertFalse(c.getClass().getName().endsWith("PowerAccServiceConnection"));
        }
    }

    /**
     * With the Samsung keypad in one of the listed languages, the standby's accessibility dialog offers to stop by
     * hand: the app's details open, the user force-stops it there and comes back to the result with the time gained.
     */
    @Test
    @Config(qualifiers = "ru")
    public void standbyStoppedByHandEndsOnItsResult() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new RunningApps().run("com.example.game", 10050, false);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.sec.android.inputmethod/.SamsungKeypad");
        settingsScreen(Settings.ACTION_ACCESSIBILITY_SETTINGS); // the accessibility service is there but off
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, PowerAccService.class),
                Robolectric.buildService(PowerAccService.class).create().get().onBind(new Intent()));
        ActivityController<OnetapStandbyActivity> onetap = standbyFromHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Button byHand = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Stop by hand", byHand.getText().toString());
        byHand.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(onetap.get()).getNextStartedActivity();
        assertEquals("com.example.game", details.getData().getSchemeSpecificPart());
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.game").applicationInfo.flags
                |= ApplicationInfo.FLAG_STOPPED; // force-stopped in its details
        onetap.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView desc = onetap.get().findViewById(R.id.acc_cover_window_desc_title);
        assertTrue(desc.isShown());
        assertEquals("Battery life extended by ", desc.getText().toString());
        CoverShadowTextView time = onetap.get().findViewById(R.id.acc_cover_window_shadow_text);
        assertTrue(time.isShown());
        assertEquals("1 min", time.getNumber() + " " + time.getUnit());
    }

    /**
     * The usage-access guide, as the standby asks for it, shows its mask over the settings screen; when
     * access is granted and the settings screen is left, the guide ends and its animation stops.
     */
    @Test(timeout = 120000)
    public void usageAccessGuideShowsOverSettingsAndEndsWhenTheUserLeaves() {
        settingsScreen(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        Context context = RuntimeEnvironment.getApplication();
        GrantRequest request = new GrantRequest();
        request.requestType = 2;
        GrantManager.create(context, (byte) 2).onRequest(request, null);
        final TransparentMaskActivity mask = Robolectric.buildActivity(TransparentMaskActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final Intent settings = shadowOf(mask).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        PopWindow guide = PopWindowManager.getInstance().findWindow(PermissionGuideDialog.class);
        assertTrue(guide.contentView.isShown());

        // The guide's animation loops while the user is in settings; 3 s later they grant access and leave.
        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                shadowOf(mask).receiveResult(settings, Activity.RESULT_CANCELED, null);
            }
        }, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(PopWindowManager.getInstance().findWindow(PermissionGuideDialog.class));
        assertTrue(mask.isFinishing());
    }

    /**
     * Usage access not given: the standby's usage dialog accepted (its listener's code 1) opens the usage-access
     * settings with the guide over them; access given there and the settings left, the standby is brought back.
     */
    @Test(timeout = 120000)
    public void acceptedUsageDialogOpensUsageAccessWithItsGuideAndTheStandbyGoesOnOnceGiven() throws Exception {
        settingsScreen(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE));
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        AppStandbyMainActivity standby = openFromHome();
        new UsageGuideDialogListener(standby).onDismiss(1);
        TransparentMaskActivity mask = Robolectric.buildActivity(TransparentMaskActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent settings = shadowOf(mask).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        View guide = PopWindowManager.getInstance().findWindow(PermissionGuideDialog.class).contentView;
        assertTrue(guide.isShown());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the settings and the standby's own start
        ops.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(mask).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the guide's check runs once a second
        Intent back = null;
        for (int i = 0; i < 200 && (back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(AppStandbyMainActivity.class.getName(), back.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(standby.mIsOpenUsageSuccess);
    }

    /**
     * On a Galaxy S5 with Android 4.4 and the Samsung keypad in Russian, the accessibility grant ends at once as not
     * granted; the service turned on a little later reports nothing more. (The host runs no SDK below 21: 4.4 is set
     * for the request alone.)
     */
    @Test
    @Config(qualifiers = "ru")
    public void accessibilityGrantWithTheSamsungKeypadBugReportsOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.sec.android.inputmethod/.SamsungKeypad");
        ShadowBuild.setModel("SM-G900F");
        List<Boolean> results = new ArrayList<>();
        GrantHandler grant = GrantManager.create(context, (byte) 1);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            grant.onRequest(new GrantRequest(), results::add);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(context, AccessibilityKillService.class).flattenToString());
        for (int i = 0; i < 40 && results.size() < 2; i++) { // the grant's check runs once a second
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Collections.singletonList(false), results);
    }
}
