package com.alterel.function.junk.accessibility.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.alterel.function.accessibility.base.AccessibilityKillService;
import com.alterel.function.junk.accessibility.action.ActionCallback;
import com.alterel.function.junk.accessibility.action.ActionItem;
import com.alterel.function.junk.accessibility.action.ActionManager;
import com.alterel.function.junk.accessibility.action.IntentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkAccServiceTest {

    /**
     * The clean client binds JunkAccService and starts a process: the service opens the settings
     * screen and performs its step on the screen's window event that the accessibility service
     * hands on (other event types are not acted on), then reports progress and success.
     */
    @Test
    public void boundServiceRunsItsStepOnTheScreenEvent() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<AccessibilityKillService> acc = Robolectric.buildService(AccessibilityKillService.class).create();
        Intent bind = new Intent(app, JunkAccService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, JunkAccService.class),
                Robolectric.setupService(JunkAccService.class).onBind(bind));
        ActionManager manager = new ActionManager(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, manager.load());

        IntentItem screen = new IntentItem();
        screen.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        screen.data = "package:com.example.game";
        ActionItem back = new ActionItem();
        back.operation = ActionItem.OP_BACK;
        final List<Integer> steps = new ArrayList<>();
        final int[] code = {0};
        manager.executeProcess(0, screen, new ActionItem[] {back}, new ActionCallback() {
            @Override
            public void onActionExecuted(int step) {
                steps.add(step);
            }

            @Override
            public void onFinish(int result, String target) {
                code[0] = result;
            }
        });
        assertEquals("package:com.example.game", shadowOf(app).getNextStartedActivity().getDataString());

        acc.get().onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED));
        assertTrue(shadowOf(acc.get()).getGlobalActionsPerformed().isEmpty());
        acc.get().onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));

        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_BACK),
                shadowOf(acc.get()).getGlobalActionsPerformed());
        assertEquals(Collections.singletonList(1), steps);
        assertEquals(ActionManager.CODE_SUCCESS, code[0]);
        acc.destroy();
    }
}
