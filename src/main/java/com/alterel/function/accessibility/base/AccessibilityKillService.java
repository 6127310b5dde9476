/*
 * Runs one accessibility service that hosts a list of AccessibilityModule objects and fans its
 * callbacks out to them. onCreate attaches the modules returned by
 * PowerAccController.getInstance() and JunkAccServiceImpl.getInstance() and adds each to the list
 * once. Later connect, event, unbind and interrupt callbacks go to every module in the order they
 * were added. onDestroy empties the list without notifying the modules.
 */
package com.alterel.function.accessibility.base;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.alterel.function.junk.accessibility.service.JunkAccServiceImpl;
import com.alterel.function.power.acc.service.PowerAccController;

import java.util.ArrayList;
import java.util.List;

/*
 * 将accessibility事件和服务生命周期回调分发到每个module
 * */
public class AccessibilityKillService extends AccessibilityService {

    private List<AccessibilityModule> modules = new ArrayList<>();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {

        if (accessibilityEvent == null)
            return;

        int eventType = accessibilityEvent.getEventType();
        // Only window state and window content changes reach the modules; every other event type
        // stops here.
        if (AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED == eventType
                || AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED == eventType) {
            for (AccessibilityModule module : modules) {
                module.onAccessibilityEvent(accessibilityEvent);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AccessibilityModule module = PowerAccController.getInstance();
        // attach runs before the duplicate checks below, so it happens on every onCreate call.
        module.attach(this);

        AccessibilityModule module2 = JunkAccServiceImpl.getInstance();
        module2.attach(this);

        // The contains checks keep one entry per module, so a module never receives an event
        // twice.
        if (!modules.contains(module)) {
            modules.add(module);
        }

        if (!modules.contains(module2)) {
            modules.add(module2);
        }

        logEvent("onCreate");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        for (AccessibilityModule module : modules) {
            module.onServiceConnected();
        }
        logEvent("onServiceConnected");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        for (AccessibilityModule module : modules) {
            module.onUnbind(intent);
        }
        // The modules' return values are ignored; the result is the base class's.
        return super.onUnbind(intent);
    }

    @Override
    public void onInterrupt() {
        logEvent("onInterrupt");
        for (AccessibilityModule module : modules) {
            module.onInterrupt();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logEvent("onDestroy");
        // Clearing the list only stops further forwarding; modules get no destroy call.
        modules.clear();
    }

    private void logEvent(String event) {
    }
}
