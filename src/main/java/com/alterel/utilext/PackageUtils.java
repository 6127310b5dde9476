/*
 * Static helpers around PackageManager and WallpaperManager that look up a package's info, label,
 * signature and system status. Most of them return null, an empty string, 0 or false when a lookup
 * fails. isSignedBySystem caches the framework package's signatures in a static field and reuses
 * them on later calls.
 */
package com.alterel.utilext;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    /**
     * Any exception, including NameNotFoundException for a package that is not installed, yields
     * null.
     */
    public static PackageInfo getPackageInfo(Context context,String packageName,int flags)
    {
        if(context==null||packageName==null) return null;
        try {
            return context.getPackageManager().getPackageInfo(packageName,flags);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Returns the package of the active live wallpaper, or an empty string when there is no
     * WallpaperInfo or the lookup throws.
     */
    public static final String getWallpaperPackageName(Context context) {
        try {
            WallpaperManager mWallpaperManager = WallpaperManager.getInstance(context);
            if(mWallpaperManager==null) return "";
            if(mWallpaperManager.getWallpaperInfo()==null) return "";
            String s = mWallpaperManager.getWallpaperInfo().getPackageName();
            return s==null?"":s;
        } catch(SecurityException e) {
            e.printStackTrace();
        }catch (Exception e) {
        }
        return "";
    }
    /**
     * Returns 0 when there is no package or application info, 1 when bit 0x200000 is set in the
     * application flags, and 2 otherwise.
     */
    public static int getPackageType(PackageInfo paramPackageInfo)
    {
        ApplicationInfo app=null;
        if(paramPackageInfo==null){
            return 0;
        }else{
            app = paramPackageInfo.applicationInfo;
        }
        if (app==null)
            return 0;
        if ((0x200000 & app.flags) != 0)
            return 1;
        else
            return 2;
    }

    /**
     * PackageInfo of the "android" package with signatures, filled on the first isSignedBySystem
     * call and reused after that.
     */
    private static PackageInfo systemPackageInfo;

    /**
     * True when either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set, whereas isSystemPackage
     * tests only FLAG_SYSTEM.
     */
    public static boolean isSystemApp(ApplicationInfo ai) {
        return (ai == null) ? false :(((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || (((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)));
    }

    /**
     * Compares only the first signature of the package with the framework's first signature.
     * Returns false for a null package or signatures. If the framework package is not found, false
     * is returned and the cache stays empty, so the next call tries again.
     */
    public static boolean isSignedBySystem(Context context,PackageInfo packageInfo) {
        try {
            if(systemPackageInfo==null) {
                systemPackageInfo = context.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
            }
            if(packageInfo==null||packageInfo.signatures==null) return false;
            if(systemPackageInfo.signatures[0].equals(packageInfo.signatures[0])) return true;
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }
        return false;
    }

    /**
     * loadLabel falls back to the package name when no label is set. Any exception gives null.
     */
    public static String getAppLabel(Context c,ApplicationInfo pi){
        if (c == null || pi == null) return null;
        try {
            PackageManager localPackageManager = c==null?null:c.getPackageManager();
            CharSequence app = localPackageManager == null ? null : pi.loadLabel(localPackageManager);
            return app != null ? app.toString() : null;
        }catch (Exception e){
            return null;
        }
    }

    public static boolean isSystemPackage(Context c,String packageName){
        // Packages that cannot be found return false.
        ApplicationInfo ai = getApplicationInfo(c, packageName);
        if (ai != null) {
            return ((ai.flags &ApplicationInfo.FLAG_SYSTEM)!=0);
        }
        return false;
    }

    /**
     * Any failure, including a null context or a package that is not installed, returns null.
     */
    public static ApplicationInfo getApplicationInfo(Context c,String packageName) {
        try {
            PackageInfo packageinfo = c.getPackageManager().getPackageInfo(packageName, 0);
            if(packageinfo!=null){
                return packageinfo.applicationInfo;
            }
        } catch (Exception e){
        }
        return null;
    }

}
