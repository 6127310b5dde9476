/*
 * Takes a second look at the keyguard, posted one second after an unlock worker found input still
 * restricted. If the keyguard no longer restricts input, it marks the screen as unlocked in
 * preferences. Otherwise it does nothing, and it schedules no further recheck.
 */
package com.alterel.receiver;

import android.app.KeyguardManager;

import com.alterel.prefs.CmConfigPrefs;

class KeyguardRecheckTask implements Runnable 
{

    final ScreenUnlockReceiver.UnlockWorker unlockWorker;
    final KeyguardManager keyguardManager;

    KeyguardRecheckTask(ScreenUnlockReceiver.UnlockWorker unlockWorker,KeyguardManager keyguardManager)
    {
        this.unlockWorker=unlockWorker;
        this.keyguardManager=keyguardManager;
    }

    @Override
    public void run() 
    {
      if (keyguardManager!=null&&!keyguardManager.inKeyguardRestrictedInputMode()) {
          CmConfigPrefs.getInstance(unlockWorker.context).setScreenUnlock(true);
      }
    }

}
