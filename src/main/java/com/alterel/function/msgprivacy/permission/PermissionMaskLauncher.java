/*
 * Runnable that opens CommPermissionMaskActivity and passes the permission type in the
 * "permission_type" extra, using ActivityUtil.startActivitySafely.
 */
package com.alterel.function.msgprivacy.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alterel.util.ActivityUtil;

final class PermissionMaskLauncher implements Runnable
{
    final Context context;
    final byte permissionType;

    PermissionMaskLauncher(Context context, byte permissionType)
    {
        this.context = context;
        this.permissionType = permissionType;
    }

    @Override
    public void run()
    {
        Intent i = new Intent(context, CommPermissionMaskActivity.class);
        i.putExtra("permission_type", permissionType);
        // A context that is not an activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is required there; from an activity, the new screen joins that activity's task.
        if (!(context instanceof Activity))
        {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtil.startActivitySafely(context, i);
    }
}
