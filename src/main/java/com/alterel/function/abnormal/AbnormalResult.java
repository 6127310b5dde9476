package com.alterel.function.abnormal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.alterel.boost.autostarts.core.FreqStartApp;
import com.alterel.function.abnormal.cpu.data.CpuOptionItem;
import com.alterel.util.AppFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The abnormal apps the boost list shows on top: apps using the CPU abnormally (type 2) come
 * first, else frequent starters (type 1); -1 when there are none.
 */
public class AbnormalResult {
    private boolean needIcon = false;
    private int type = -1;
    private final List<String> pkgNames = new ArrayList<String>();
    private int maxCount = 0;
    private int totalCount = 0;
    private Bitmap icon;

    public void setNeedIcon(boolean needIcon) {
        this.needIcon = needIcon;
    }

    public void refresh() {
        type = -1;
        pkgNames.clear();
        maxCount = 0;
        totalCount = 0;
        icon = null;
        for (CpuOptionItem item : AbnormalDataSource.getCpuItems()) {
            if (item.getAbnormalApp() != null) {
                pkgNames.add(item.getAbnormalApp().packageName);
                maxCount = Math.max(maxCount, item.getAbnormalApp().cpuUsage);
            }
        }
        if (!pkgNames.isEmpty()) {
            type = 2;
        } else {
            for (FreqStartApp app : FreqStartManager.getInstance().queryApps(true)) {
                pkgNames.add(app.pkgName);
                totalCount += app.totalCount;
            }
            if (!pkgNames.isEmpty()) {
                type = 1;
            }
        }
        if (needIcon && !pkgNames.isEmpty()) {
            icon = loadIcon(pkgNames.get(0));
        }
    }

    private static Bitmap loadIcon(String pkg) {
        try {
            Drawable d = AppFilter.getAppContext().getPackageManager().getApplicationIcon(pkg);
            int w = Math.max(1, d.getIntrinsicWidth());
            int h = Math.max(1, d.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public int getType() {
        return type;
    }

    public List getPkgNames() {
        return pkgNames;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
