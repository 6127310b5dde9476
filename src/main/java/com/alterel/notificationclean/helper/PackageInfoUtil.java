/*
 * Looks up an installed app's label, icon or icon bitmap by package name through PackageManager.
 * Each lookup gives null when it fails.
 */
package com.alterel.notificationclean.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 根据包名来获取app的信息，比如icon，name
 */
public class PackageInfoUtil {

    /**
     * Any exception, not only a missing package, yields null.
     */
    public static String getAppLabel(Context context, String pkg_name) {
        String str = null;
        try {
            str = context.getPackageManager().getPackageInfo(pkg_name, 0).applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
        } catch (Exception e) {
            //do nothing
        }
        return str;
    }

    /**
     * 根据包名获取到app的icon，找不到包时返回null
    **/
    public static Drawable getAppIcon(Context context, String pkgName){
        Drawable ret = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
             // Only NameNotFoundException is caught here, so any other exception reaches the
             // caller.
             ret = pkgInfo.applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }
        return ret;
    }

    /**
     * Returns null when the package is missing, and also when the icon isn't a BitmapDrawable,
     * such as a vector icon. Nothing is rendered into a new bitmap.
     */
    public static Bitmap getAppBitmap(Context context, String pkgName){
        Drawable icon = getAppIcon(context, pkgName);
        if(icon instanceof BitmapDrawable){
            BitmapDrawable bd = (BitmapDrawable)icon;
            return bd.getBitmap();
        } else return null;
    }
}
