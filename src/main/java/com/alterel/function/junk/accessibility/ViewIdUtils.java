/*
 * Returns a node's view resource id name on API 18 and above, where getViewIdResourceName exists,
 * and an empty string on older systems.
 */
package com.alterel.function.junk.accessibility;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public class ViewIdUtils {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getViewId(AccessibilityNodeInfo info){
        if (Build.VERSION.SDK_INT >= 18) {
            return info.getViewIdResourceName();
        }else{
            return "";
        }
    }
}
