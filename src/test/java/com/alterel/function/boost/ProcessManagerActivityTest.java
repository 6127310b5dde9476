package com.alterel.function.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.ProcessPowerHelper;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.boost.callbacks.WhiteConfig;
import com.alterel.function.boost.ui.ProcessHeaderListView;
import com.alterel.function.main.MiniMainActivity;
import com.alterel.ui.dialog.item.DetailItem;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.Memory.class)
public class ProcessManagerActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The packages on the boost list once the scan, on its own thread, has handed it to the screen. */
    static List<String> scannedList(ProcessManagerActivity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("process_scan_thread")) {
                t.join(20000);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ProcessListAdapter adapter = (ProcessListAdapter)
                ((ProcessHeaderListView) activity.findViewById(R.id.lv_processes)).getListView().getAdapter();
        List<String> pkgs = new ArrayList<>();
        for (ProcessModel m : adapter.getProcesses()) {
            pkgs.add(m.getPackageName());
        }
        Collections.sort(pkgs);
        return pkgs;
    }

    /** The home screen's memory card opens the boost page, as a first visit (no scan or boost in the last 80 s). */
    static ProcessManagerActivity openFromHome() {
        Context context = RuntimeEnvironment.getApplication();
        RunningApps.noRecentBoost();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MiniMainActivity home = Robolectric.buildActivity(MiniMainActivity.class, launch).setup().get();
        home.findViewById(R.id.vw_acc_main_menory_layout).performClick();
        Intent boost = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ProcessManagerActivity.class, boost).setup().get();
    }

    @Test
    public void memoryCardBoostStopsTheCheckedAppsOnly() throws Exception {
        new RunningApps().run("com.example.game", 10050, false).run("com.example.chat", 10051, false)
                .run("com.android.phone", 1001, true);
        ProcessModel chat = new ProcessModel();
        chat.setPackageName("com.example.chat");
        ProcessPowerHelper.addToWhiteList(chat, new WhiteConfig(false));

        ProcessManagerActivity activity = openFromHome();

        assertEquals(Collections.singletonList("com.example.game"), scannedList(activity));
        activity.findViewById(R.id.data_bottom_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    /** The text of the result page, shown in place of the list, with nothing of the list left on screen. */
    private static String resultText(ProcessManagerActivity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.root_view).getVisibility());
        TextView tip = (TextView) activity.findViewById(R.id.public_result_view_top_tip_textview);
        assertTrue(tip.isShown());
        return tip.getText().toString();
    }

    /** Unchecking a row takes its size off the button; Boost stops the checked app and ends on the freed size. */
    @Test
    public void uncheckedRowLeavesTheBoostAndTheResultShowsTheFreedSize() throws Exception {
        new RunningApps().run("com.example.game", 10050, false).run("com.example.chat", 10051, false)
                .memory(10050, 120).memory(10051, 220);
        ProcessManagerActivity activity = openFromHome();
        assertEquals(java.util.Arrays.asList("com.example.chat", "com.example.game"), scannedList(activity));
        TextView button = (TextView) activity.findViewById(R.id.data_clean_click_button);
        assertEquals("BOOST 340MB ", button.getText().toString());

        ListView list = ((ProcessHeaderListView) activity.findViewById(R.id.lv_processes)).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.process_name);
            if (name != null && name.getText().toString().equals("com.example.game")) {
                list.getChildAt(i).findViewById(R.id.image_memclean_check).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("BOOST 220MB ", button.getText().toString());

        activity.findViewById(R.id.data_bottom_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.chat", shadowOf(am).getBackgroundPackage());
        assertEquals("Freed 220.0MB of memory", resultText(activity));
    }

    @Test
    public void withNothingRunningTheResultPageShows() throws Exception {
        new RunningApps().run("com.android.phone", 1001, true);
        ProcessManagerActivity activity = openFromHome();
        assertEquals(Collections.emptyList(), scannedList(activity));
        assertEquals("Your phone is running fast", resultText(activity));
    }

    /** Tapping a row opens its detail, whose memory line gives the app's memory use. */
    @Test
    public void rowDetailShowsTheAppsMemory() throws Exception {
        new RunningApps().run("com.example.game", 10050, false).memory(10050, 120);
        ProcessManagerActivity activity = openFromHome();
        assertEquals(Collections.singletonList("com.example.game"), scannedList(activity));
        ListView list = ((ProcessHeaderListView) activity.findViewById(R.id.lv_processes)).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) instanceof ProcessModel) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> details = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            collectDetails(root, details);
        }
        assertTrue(details.toString(), details.contains("Memory: 120.0MB"));
    }

    private static void collectDetails(View view, List<String> details) {
        if (view instanceof DetailItem) {
            details.add(((DetailItem) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectDetails(((android.view.ViewGroup) view).getChildAt(i), details);
            }
        }
    }
}
