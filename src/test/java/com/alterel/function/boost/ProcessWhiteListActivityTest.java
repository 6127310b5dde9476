package com.alterel.function.boost;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alterel.commons.BackgroundThread;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessWhiteListActivityTest {

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Clicks the button of the list row that shows the given app name. */
    private static void clickRow(ListView list, String name, int buttonId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, list);
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.appTitle)).getText().toString())) {
                row.findViewById(buttonId).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void appAddedToTheWhitelistIsLeftOutOfTheNextScanUntilRemoved() throws Exception {
        new RunningApps().run("com.example.game", 10050, false).run("com.example.chat", 10051, false);
        ProcessManagerActivity boost = ProcessManagerActivityTest.openFromHome();
        assertEquals(Arrays.asList("com.example.chat", "com.example.game"), ProcessManagerActivityTest.scannedList(boost));

        boost.findViewById(R.id.right_part).performClick();
        ActivityController<ProcessWhiteListActivity> whiteList = next(boost, ProcessWhiteListActivity.class);
        RunningApps.noRecentBoost(); // the user opens the whitelist later than the engine's 80 s window
        whiteList.get().findViewById(R.id.white_list_add_more).performClick();
        ProcessAddMoreActivity addMore = next(whiteList.get(), ProcessAddMoreActivity.class).get();
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        clickRow((ListView) addMore.findViewById(R.id.proc_add_more_list), "com.example.chat", R.id.addBtn);

        assertEquals(Collections.singletonList("com.example.game"),
                ProcessManagerActivityTest.scannedList(ProcessManagerActivityTest.openFromHome()));

        whiteList.pause().resume();
        ListView saved = (ListView) whiteList.get().findViewById(R.id.white_list);
        assertEquals(1, saved.getAdapter().getCount());
        clickRow(saved, "com.example.chat", R.id.white_list_remove);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, saved.getAdapter().getCount());
        assertEquals(Arrays.asList("com.example.chat", "com.example.game"),
                ProcessManagerActivityTest.scannedList(ProcessManagerActivityTest.openFromHome()));
    }
}
