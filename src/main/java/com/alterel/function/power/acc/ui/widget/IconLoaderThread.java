/*
 * Background thread that turns each package name in the layout's apps list into an icon bitmap,
 * skipping null or recycled results and resizing icons that are off the density-based target
 * width. The finished list goes back through layout.handler inside a PostIconsRunnable, so
 * startAnimation runs on the handler's thread and not on this worker.
 */
package com.alterel.function.power.acc.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.alterel.util.DensityUtils;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

class IconLoaderThread extends Thread {
    final BatteryScanningLayout layout;

    IconLoaderThread(BatteryScanningLayout layout, String name) {
        super(name);
        this.layout = layout;
    }

    public void run() {
        List icons = new ArrayList();
        Context appContext = MoSecurityApplication.getInstance().getApplicationContext();
        int dpi = appContext.getResources().getDisplayMetrics().densityDpi;
        for (String pkg : layout.apps) {
            Bitmap icon = layout.loadIcon(pkg);
            if ((icon == null) || (icon.isRecycled())) {
                continue;
            }
            int iconWidth = DensityUtils.dpiToPx(dpi);
            // Icons within 5 px of the target keep their size. Otherwise, for a target of 144 px,
            // they become 115 px square above 480 dpi (144*4/5) and 96 px square at or below it
            // (144*2/3).
            if (Math.abs(icon.getWidth() - iconWidth) > 5) {
                if (dpi > 480) {
                    icon = layout.scaleBitmap(icon, iconWidth * 4 / 5, iconWidth * 4 / 5);
                } else {
                    icon = layout.scaleBitmap(icon, iconWidth * 2 / 3, iconWidth * 2 / 3);
                }
            }
            icons.add(icon);
        }
        layout.handler.post(new PostIconsRunnable(this, icons));
    }
}
