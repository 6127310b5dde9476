/*
 * Opens a notification's target, makes an activity's status bar transparent according to API
 * level, and measures the screen. sendPendingIntent tries a URL shortcut for one browser package
 * first and then sends the PendingIntent normally. If the PendingIntent is cancelled, it pulls out
 * the wrapped Intent by reflection and launches that; failing that, it launches a fresh intent
 * built for the package. Every launch uses the application context held by the NotificationCenter
 * singleton, so it must be set up before any of these methods run.
 */
package com.alterel.ncmanager.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alterel.config.NotificationCenter;
import com.alterel.ncmanager.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemUtils {
    private static Context getAppContext() {
        return NotificationCenter.getInstance().getContext();
    }

    /**
     * When pendingIntent is non-null, packageName must be non-null, because handleChromeIntent
     * calls equals on it first.
     */
    public static void sendPendingIntent(PendingIntent pendingIntent, String packageName) {
        if (pendingIntent != null && pendingIntent instanceof PendingIntent) {
            try {
                // A true result means the URL has already been opened, so the normal send is
                // skipped.
                if (pendingIntent != null && !handleChromeIntent(pendingIntent, packageName)) {
                    pendingIntent.send();
                }
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
                Intent _intent = null;
                // The lookup uses getDeclaredMethod on the PendingIntent's runtime class, so it
                // finds getIntent only if that class declares it. Every failure comes back as null
                // and leads to the package fallback below.
                Object _result = invokeDeclaredMethod(pendingIntent, "getIntent", null, null);
                if (_result instanceof Intent) {
                    _intent = (Intent) _result;
                }
                boolean _launchOK = false;
                if (_intent != null) {
                    _launchOK = launchIntent(_intent);
                }
                // Reached when no Intent could be recovered, or when the recovered one could not
                // be resolved or started.
                if (!_launchOK) {
                    Intent newIntent = IntentFactory.createIntent(getAppContext(), packageName);
                    if (newIntent != null) {
                        launchIntent(newIntent);
                    }
                }
            }
        } else {
            // A null pendingIntent goes straight to the intent built for the package.
            Intent newIntent = IntentFactory.createIntent(getAppContext(), packageName);
            if (newIntent != null) {
                launchIntent(newIntent);
            }
        }
    }

    private static boolean handleChromeIntent(PendingIntent pendingIntent, String pkgname) {
        boolean _shouldUseSystemSender = false;
        // Only this exact package name takes the direct-URL route; every other package returns
        // false and is sent normally.
        if (pkgname.equals("com.android.chrome")) {
            _shouldUseSystemSender = true;
        }
        if (!_shouldUseSystemSender) {
            return false;
        }
        Intent intent = getIntentFromPendingIntent(pendingIntent);
        if (intent == null) {
            return false;
        }
        // The URL to open travels in this extra. When it is missing or empty, the normal send is
        // used instead.
        String _ori = intent.getStringExtra("notification_info_origin");
        if (TextUtils.isEmpty(_ori)) {
            return false;
        }
        openUrlInChrome(getAppContext(), _ori);
        return true;
    }

    private static void openUrlInChrome(Context context, String url) {
        Intent intent = new Intent();
        try {
            Uri uri = Uri.parse(url);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.android.chrome");
            context.startActivity(intent);
        } catch (Throwable ex) {
            // If starting the activity in that package throws, the same ACTION_VIEW intent is
            // wrapped in a chooser with a localized title.
            Intent choosedIntent = Intent.createChooser(intent, context.getString(R.string.nc_browser_choose));
            choosedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(choosedIntent);
        }
    }

    private static Intent getIntentFromPendingIntent(PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            return null;
        }
        try {
            // getMethod sees only public methods, unlike invokeDeclaredMethod. Only the three
            // exceptions below are caught, and each of them yields null.
            Method getIntent = PendingIntent.class.getMethod("getIntent");
            getIntent.setAccessible(true);
            Intent intent = (Intent) getIntent.invoke(pendingIntent);
            return intent;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object invokeDeclaredMethod(Object object, String methodName,
            Class[] mParamClass, Object[] mParamValue) {
        Class clz = object.getClass();
        try {
            Method method = clz.getDeclaredMethod(methodName, mParamClass);
            method.setAccessible(true);
            Object value = method.invoke(object, mParamValue);
            return value;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds NEW_TASK and, when IntentResolver can resolve the intent, starts it and returns true.
     * A SecurityException counts as failure.
     */
    private static boolean launchIntent(Intent intent) {
        if (intent != null) {
            try {
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (IntentResolver.canResolve(getAppContext(), intent)) {
                    getAppContext().startActivity(intent);
                    return true;
                }
                return false;
            } catch (SecurityException secEx) {
                return false;
            }
        }
        return false;
    }

    /**
     * 设置状态栏
     */
    public static void setStatusBarTransparent(Activity activity) {
        // API 21 and above gets a fully transparent colour, API 19 and 20 get the
        // translucent-status flag only, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransparentStatusBarLollipop(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTransparentStatusBarKitKat(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setTransparentStatusBarLollipop(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag has to be cleared for setStatusBarColor to apply. The layout flags
        // let content draw beneath the status bar while keeping the layout stable.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Without this flag the window ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTransparentStatusBarKitKat(Activity activity) {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Returns the smaller of the metrics width and getScreenHeight's value, so the result is the
     * short side in either orientation. For example, landscape metrics width 2220 with a real
     * height of 1080 gives 1080.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width;
        int height = getScreenHeight(context);
        if (outMetrics.widthPixels < height) {
            width = outMetrics.widthPixels;
        } else {
            width = height;
        }
        return width;
    }

    public static int getScreenHeight(Context context) {
        int h = 0;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);
        // API 13 uses getRealHeight and API 14 to 16 use getRawHeight, both by reflection; API 17
        // and above use getRealMetrics. These heights can exceed getMetrics' heightPixels. If
        // reflection fails, h keeps the getMetrics value assigned just above.
        if (Build.VERSION.SDK_INT >= 13) {
            h = outMetrics.heightPixels;
            try {
                if (Build.VERSION.SDK_INT == 13) {// 3.2
                    Method mt = display.getClass().getMethod("getRealHeight");
                    h = (Integer) mt.invoke(display);
                } else if (Build.VERSION.SDK_INT > 13 && Build.VERSION.SDK_INT < 17) {
                    Method mt = display.getClass().getMethod("getRawHeight");
                    h = (Integer) mt.invoke(display);
                } else {
                    if (Build.VERSION.SDK_INT >= 17) {
                        display.getRealMetrics(outMetrics);
                    }
                    h = outMetrics.heightPixels;
                }
            } catch (Exception e) {
            }
        } else {
            h = outMetrics.heightPixels;
        }
        return h;
    }

}
