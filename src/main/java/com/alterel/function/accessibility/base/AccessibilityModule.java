/*
 * Contract for components hosted by AccessibilityKillService, which calls attach in onCreate,
 * forwards the other callbacks and ignores the result of onUnbind.
 */
package com.alterel.function.accessibility.base;

import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * 接收AccessibilityKillService事件的模块
 */
public interface  AccessibilityModule {
    void attach(AccessibilityKillService hostService);
    void onServiceConnected();
    void onAccessibilityEvent(AccessibilityEvent accessibilityEvent);
    boolean onUnbind(Intent intent);
    void onInterrupt();
}
