/*
 * Caches the default display's width and height in pixels and loads both together on first request
 * through the application's WindowManager. After that the values are never reloaded, so later
 * rotation or resolution changes do not show up.
 */
package com.alterel.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ixvatra.security.core.MoSecurityApplication;

/**
 * Util class screen functions
 */
public class ScreenUtil {
	private static Object lock = new Object();
    private static int screenWidth = 0;
    private static int screenHeight = 0;
	private static void loadDisplayMetrics()
	{
		 WindowManager wm = (WindowManager)MoSecurityApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		 DisplayMetrics dm = new DisplayMetrics();
		 Display display = wm.getDefaultDisplay();
		 display.getMetrics(dm);
	     screenWidth = dm.widthPixels;
	     screenHeight = dm.heightPixels;
	}

    public static int getScreenWidth() {
        // Fast path without the lock once a value is known; the lock only guards the first load.
        if (screenWidth > 0) {
            return screenWidth;
        }
        
        synchronized (lock) {
            // Both dimensions are tested, so a load that left either one at 0 is tried again on
            // the next call.
            if (screenWidth == 0 || screenHeight == 0) {
            	loadDisplayMetrics();
            }
        }
        return screenWidth;
    }
    
    public static int getScreenHeight() {
        if (screenHeight > 0) {
            return screenHeight;
        }
        synchronized (lock) {
            if (screenWidth == 0 || screenHeight == 0) {
            	loadDisplayMetrics();
            }
        }
        return screenHeight;
    }
}
