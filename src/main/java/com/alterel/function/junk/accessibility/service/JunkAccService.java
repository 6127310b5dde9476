/*
 * Android bound service whose onCreate only calls the superclass and whose onBind hands every
 * client the one shared JunkAccServiceImpl binder.
 */
package com.alterel.function.junk.accessibility.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Description : 无障碍清理服务类.
 */
public class JunkAccService extends Service {


    @Override public void onCreate() {
        super.onCreate();

    }

    @Override public IBinder onBind(final Intent _intent) {
        return JunkAccServiceImpl.getInstance();
    }

}
