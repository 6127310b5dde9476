package com.alterel.service.watcher;

import android.os.IInterface;

/**
 * Told by the app watcher when the app in front changes.
 */
public interface IAppLaunchNotify extends IInterface {
    /** The top task changed. */
    void onTaskChanged(RunningTaskModel current, RunningTaskModel previous);

    /** An app came to the front at the given time; the activity is null when unknown. */
    void onAppLaunch(String pkg, long time, String activity);

    /** The front app changed from oldPkg to newPkg; type 0 is a plain switch. */
    void onAppSwitch(String newPkg, int type, String oldPkg);
}
