/*
 * Bound service whose binder is the shared PowerAccServiceImpl instance.
 */
package com.alterel.function.power.acc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PowerAccService extends Service{
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return PowerAccServiceImpl.getInstance();
    }

}
