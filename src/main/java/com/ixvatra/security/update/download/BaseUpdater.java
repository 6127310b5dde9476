/*
 * Base for update modules: the constructor takes the application context from
 * MoSecurityApplication, and each subclass supplies its own startDownload.
 */
package com.ixvatra.security.update.download;

import android.content.Context;
import android.os.Handler;

import com.ixvatra.security.core.MoSecurityApplication;

/**
 * 部分具体的更新模块需要继承此类。<br>
 *
 */
public abstract class BaseUpdater {
    protected Context context = null;
    protected Handler handler = null;

    public BaseUpdater() {
        context = MoSecurityApplication.getInstance().getApplicationContext();
    }

    protected abstract void startDownload();
}
