/*
 * Shows a short toast on the unlock worker's context reporting the megabytes freed, formatted into
 * a string resource, but only while the screen-off toast preference is on.
 */
package com.alterel.receiver;

import android.widget.Toast;

import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

class FreeRamToastTask implements Runnable 
{
    final ScreenUnlockReceiver.UnlockWorker worker;
    final int freeRamMb;

    FreeRamToastTask(ScreenUnlockReceiver.UnlockWorker unlockWorker,int freeRamMb)
    {
        this.worker = unlockWorker;
        this.freeRamMb = freeRamMb;
    }

    @Override
    public void run() 
    {
        if (CmConfigPrefs.getInstance(MoSecurityApplication.getInstance()).isKillProcessScreenOffToast()) {
            // The unlock worker posts this on the main looper, because a toast has to be made on a
            // thread with a looper.
            Toast.makeText(worker.context,
                    String.format(worker.context
                            .getString(R.string.freeram_toast_screenunlock),
                            Integer.toString(this.freeRamMb)), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
