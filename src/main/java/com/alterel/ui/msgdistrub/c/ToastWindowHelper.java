/*
 * Picks a window type and adds views or shows toasts so that, on SDK_INT 25 and later, a type 2005
 * window is not added while another one is already attached. canShowToast reads
 * WindowManagerGlobal through reflection and scans mParams while holding its mLock.
 * addViewWithFallback rewrites layoutParams.type based on the overlay permission and the target
 * SDK, then delegates to addViewSafely. addViewSafely adds only detached views and reports
 * failures instead of throwing. showToastWithFallback applies the same check before Toast.show,
 * and the force flags let callers add or show anyway.
 */
package com.alterel.ui.msgdistrub.c;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Toast;

import com.alterel.base.crash.CrashReporter;
import com.ixvatra.security.core.MoSecurityApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ToastWindowHelper {
    private static boolean debugEnabled = false;

    /**
     * Returns WindowManagerGlobal's private mLock, or null if reflection fails.
     */
    private static Object getWindowManagerLock() {
        WindowManagerGlobal instance = WindowManagerGlobal.getInstance();
        try {
            return new ReflectFieldGetter(WindowManagerGlobal.class, "mLock").getValue(instance);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Returns false when a window of type 2005 is already attached to the window manager.
    public static boolean canShowToast() {
        // Below SDK_INT 25 the scan is skipped and showing is always allowed.
        if (Build.VERSION.SDK_INT < 25) {
            return true;
        }
        WindowManagerGlobal instance = WindowManagerGlobal.getInstance();
        try {
            // Holding the same lock that WindowManagerGlobal uses keeps mParams from changing
            // during the scan. If the lock is null, synchronized throws NullPointerException,
            // which is caught below, and the method returns true.
            synchronized (getWindowManagerLock()) {
                ArrayList arrayList = (ArrayList) new ReflectFieldGetter(WindowManagerGlobal.class, "mParams").getValue(instance);
                if (arrayList != null) {
                    int size = arrayList.size();
                    // The loop walks from the newest entry backwards, and the extra bound checks
                    // guard against the list shrinking. The first type 2005 entry found makes the
                    // method return false.
                    for (int i = size - 1; i >= 0 && i < size; i--) {
                        if (i < arrayList.size()) {
                            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) arrayList.get(i);
                            if (layoutParams != null && layoutParams.type == 2005) {
                                return false;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection or cast failure is printed when debugging and reported otherwise;
            // either way the method falls through to true.
            if (debugEnabled) {
                e.printStackTrace();
                logDebug(e.getMessage());
            } else {
                reportException(e);
            }
        }
        return true;
    }

    public static void addViewToWindow(WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
        addViewWithFallback(true, windowManager, view, layoutParams);
    }

    /**
     * This changes the caller's layoutParams.type. With the overlay permission, SDK_INT 26 gives
     * type 2038 and SDK_INT 25 gives 2002. Without the permission, an app targeting 26 or higher
     * gets 2037 on an SDK_INT 26+ device and adds nothing on SDK_INT 25.
     */
    public static void addViewWithFallback(boolean forceAdd, WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
        if (windowManager != null && view != null) {
            if (layoutParams != null) {
                if (Build.VERSION.SDK_INT >= 25) {
                    if (Settings.canDrawOverlays(MoSecurityApplication.getAppContext().getApplicationContext())) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            layoutParams.type = 2038;
                        } else {
                            layoutParams.type = 2002;
                        }
                        addViewSafely(windowManager, view, layoutParams);
                        return;
                    } else if (MoSecurityApplication.getAppContext().getApplicationInfo().targetSdkVersion >= 26) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            layoutParams.type = 2037;
                            addViewSafely(windowManager, view, layoutParams);
                            return;
                        }
                        return;
                    }
                }
                // This point is reached below SDK_INT 25, or on 25+ when the app lacks the
                // permission and targets below 26. Any type other than 2005 is added unchanged,
                // but only if the view has no parent.
                if (Build.VERSION.SDK_INT < 25 || layoutParams.type != 2005) {
                    if (isViewDetached(view)) {
                        addViewSafely(windowManager, view, layoutParams);
                        return;
                    }
                    return;
                } else if (Build.VERSION.SDK_INT >= 25 && Settings.canDrawOverlays(MoSecurityApplication.getAppContext().getApplicationContext())) {
                    layoutParams.type = 2002;
                    addViewSafely(windowManager, view, layoutParams);
                    return;
                } else if (canShowToast()) {
                    addViewSafely(windowManager, view, layoutParams);
                    return;
                } else if (forceAdd) {
                    noOp();
                    addViewSafely(windowManager, view, layoutParams);
                    return;
                } else {
                    return;
                }
            }
            // When layoutParams is null, nothing is added and nothing is reported.
            return;
        }
    }

    private static void addViewSafely(WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
        // A view that already has a parent is skipped silently, so the same view is not added
        // twice.
        if (isViewDetached(view)) {
            try {
                windowManager.addView(view, layoutParams);
            } catch (Throwable throwable) {
                // Every Throwable from addView is swallowed and reported as a new Exception whose
                // message carries only the window type.
                String message = String.format("TypeToastManager addViewToWindow the error message is %s ", Integer.valueOf(layoutParams.type));
                CrashReporter.getInstance().report(new Exception(message), false);
            }
        }
    }

    public static void showToast(Toast toast) {
        // Without forcing, a toast is dropped on SDK_INT 25+ while another type 2005 window is
        // attached.
        showToastWithFallback(toast, false);
    }

    public static void showToastWithFallback(Toast toast, boolean forceShow) {
        if (toast != null) {
            if (Build.VERSION.SDK_INT < 25) {
                toast.show();
            } else if (canShowToast()) {
                toast.show();
            } else if (forceShow) {
                noOp();
                toast.show();
            }
        }
    }

    private static boolean isViewDetached(View view) {
        return view != null && view.getParent() == null;
    }

    private static void noOp() {
    }

    public static void reportException(Exception exception) {
        // Passes true to report, whereas addViewSafely passes false.
        CrashReporter.getInstance().report(exception, true);
    }

    private static void logDebug(String message) {
        if (debugEnabled) {
            Log.d("TypeToastManager", message);
        }
    }

    // Reads a declared (possibly private) field through reflection.
    private static class ReflectFieldGetter<C, T> {
        private Field field;

        /**
         * If the field lookup fails, the message is logged when debugging and the exception is
         * rethrown. canShowToast and getWindowManagerLock both catch it.
         */
        ReflectFieldGetter(Class<C> clazz, String fieldName) throws NoSuchFieldException {
            if (clazz == null) {
                field = null;
                return;
            }
            try {
                field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
            } catch (Exception e) {
                logDebug(e.getMessage());
                throw e;
            }
        }

        public T getValue(C target) throws IllegalAccessException {
            // The cast to T is unchecked, so a mismatched type shows up as a ClassCastException at
            // the caller, for example at the ArrayList cast in canShowToast.
            return (T) this.field.get(target);
        }
    }
}
