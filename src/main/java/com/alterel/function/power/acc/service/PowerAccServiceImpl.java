/*
 * Bound-service side of the force-stop flow: a client submits package names with step types, and
 * each app is launched in turn while PowerAccController handles the Settings screens.
 * queryStatusMap copies the apps into pendingApps and calls startNext. Each task registers its
 * step and launches; the controller's result reaches ResultHandler, which 300 ms later calls
 * retryCurrent and so handleTaskResult, which reports the task and starts the next. When nothing
 * is left, endTask sends a final report and clears all state, including the client callback.
 * getPowerState cancels the run through the handler.
 */
package com.alterel.function.power.acc.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.base.crash.CrashReporter;
import com.alterel.function.accessibility.util.AccessibilityServiceChecker;
import com.alterel.function.power.acc.aidl.IPowerAccCallback;
import com.alterel.function.power.acc.aidl.IPowerAccService;
import com.alterel.util.ActivityUtil;
import com.alterel.util.AppFilter;
import com.alterel.commons.BackgroundThread;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PowerAccServiceImpl extends IPowerAccService.Stub implements PowerAccController.ResumeListener {
    private Context context = null;
    private static PowerAccServiceImpl instance;
    /**
     * True from queryStatusMap until resetState; a second query while running is refused with -3.
     */
    private boolean running = false;
    PowerAccTask currentTask = null;
    /**
     * Step reported in the final report when no task has run.
     */
    private int defaultState = 0;
    /**
     * Apps not yet started, mapped to their step type; nextTask removes one per call.
     */
    private HashMap<String, Integer> pendingApps = null;
    private IPowerAccCallback callback = null;
    /**
     * Set by getPowerState; makes nextTask return nothing and ResultHandler skip its retry.
     */
    boolean cancelled = false;
    /**
     * Set while a finished step waits to continue; retryCurrent proceeds only when it is set, so
     * whichever of RetryRunnable and onResumeRequested runs first wins and the other does nothing.
     */
    boolean stopping = false;
    /**
     * Handler() binds to the looper of the thread that constructs the instance in getInstance.
     */
    Handler handler = new Handler();

    private PowerAccController accessibilityController = PowerAccController.getInstance();
    /**
     * True once any launch in the run succeeded; sent to the client with the final report.
     */
    private boolean appLaunched = false;

    public static PowerAccServiceImpl getInstance() {
      if (instance == null) {
        synchronized(PowerAccServiceImpl.class) {
          if (instance == null) {
            instance = new PowerAccServiceImpl();
          }
        }
      }
       return instance;
    }

  private Context getContext() {
    if (context == null) {
      context = MoSecurityApplication.getInstance();
    }
    return context;
  }

  private synchronized IPowerAccCallback getCallback() {
    return callback;
  }

  @Override
  public boolean isAuthorized() {
      // Authorized when the controller holds a connected service or the system reports the
      // accessibility service as enabled.
      return PowerAccController.getInstance().getService() != null || AccessibilityServiceChecker.isAccessibilityServiceEnabled();
  }

  /**
   * These controller wrappers return false only when the controller call throws.
   */
  public boolean refreshTimeout() {
    try {
        if (accessibilityController != null) {
            accessibilityController.extendTimeout();
        }
    } catch (Exception e) {
        e.printStackTrace();
        return false;
    }
    return true;
  }

    public boolean setMonitoring(boolean isStartMonitoring) {
      try {
          if (accessibilityController != null) {
              if (isStartMonitoring) {
                  accessibilityController.startMonitoring();
              } else {
                  accessibilityController.stopMonitoring();
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
          return false;
      }
      return true;
    }

    public boolean setListener(PowerAccController.ResumeListener listener) {
      try {
          if (accessibilityController != null) {
              accessibilityController.setStepListener(listener);
          }
      } catch (Exception e) {
          e.printStackTrace();
          return false;
      }
      return true;
    }

    public boolean registerStep(
            int stepType,
            PowerAccController.StepResultCallback resultCallback) {
      try {
          if (accessibilityController != null) {
              accessibilityController.startStep(stepType, resultCallback);
          }
      } catch (Exception e) {
          e.printStackTrace();
          return false;
      }
      return true;
    }

    /**
     * Tells the client the accessibility service is enabled; PowerAccController.onServiceConnected
     * calls it.
     */
    public void notifyFinished()
    {
      IPowerAccCallback cb = getCallback();
      if (cb != null) {
        try {
          cb.onEnabledChanged(true);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }

    @Override
    public void registerCallback(IPowerAccCallback cb){
        callback = cb;
        if (callback == null) {
            if (accessibilityController != null){
                accessibilityController.reset();
            }
            getPowerState();
        }
    }

  @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        try {
            return super.onTransact(code, data, reply, flags);
        } catch (NullPointerException e) {
            CrashReporter.getInstance().report(e, false);
            throw e;
        }
    }

    @Override
    public int queryStatusMap(Map appMap) {
      if (appMap == null) {
        return -4;
      }

      if (!isAuthorized()) {
            return -1;
      }

      if (!setMonitoring(true)) {
          return -1;
      }

      if (!running) {
            cancelled = false;
            running = true;
            // The copy is a HashMap, so apps are taken in its iteration order rather than the
            // caller's, and the caller's map is untouched by nextTask.
            pendingApps = new HashMap(appMap);
            setListener(this);
            IPowerAccCallback cb = getCallback();
            if (cb != null) {
              try {
                // The client first receives the full package list with the flag 1.
                cb.onAppsUpdated(new ArrayList(pendingApps.keySet()), 1);
              } catch (RemoteException e) {
                onCallbackFailed();
              }
            }

            startNext();
            return 0;
        }
        return -3;
    }

    @Override
    public int getPowerState() {
      if (!isAuthorized()) {
          return -1;
      }

      if (running) {
        cancelled = true;
        handler.post(new StopRunnable(this));
      }
      return 0;
    }

    public void onCallbackFailed() {
    }

    /**
     * Marks the current task -2 and reports it; because nextTask returns nothing once cancelled,
     * handleTaskResult then ends the batch either way.
     */
    final void cancelCurrent() {
      if (currentTask != null) {
        currentTask.result = -2;
        handleTaskResult(currentTask);
      }
    }

    /**
     * Takes and removes the first key of the iteration; returns null when nothing is pending or
     * the batch is cancelled.
     */
    private PowerAccTask nextTask() {
        if (pendingApps == null) {
            return null;
        }

        if (pendingApps.size() == 0) {
            return null;
        }

        if (cancelled) {
            return null;
        }

        Set<String> appSet = pendingApps.keySet();
        Iterator<String> iter = appSet.iterator();
        if (iter.hasNext()) {
            String packageName = iter.next();
            PowerAccTask taskWrapper = new PowerAccTask();
            taskWrapper.packageName = packageName;
            Integer step = (Integer)pendingApps.get(packageName);
            taskWrapper.step = step.intValue();
            iter.remove();
            return taskWrapper;
        }

        return null;

    }

    public void retryCurrent() {
      if (!stopping) {
        return;
      }

      stopping = false;
      handleTaskResult(currentTask);
    }


    /**
     * Launches the next app and leaves the step to the controller, or ends the batch when none is
     * left. If cancelled, the package name is empty, or the launch fails, the task is reported at
     * once with -2, 0 or -1 and the loop continues through handleTaskResult.
     */
    public void startNext() {
        PowerAccTask taskWrapper = nextTask();
        if (taskWrapper == null) {
            endTask(taskWrapper);

        } else {
            IPowerAccCallback cb = getCallback();
            if (cb != null) {
              try {
                cb.onPackageEvent(taskWrapper.packageName);
              } catch (RemoteException e) {
                e.printStackTrace();
              }
            }
            currentTask = taskWrapper;
            currentTask.result = 0;
            boolean startFailed = true;
            if (cancelled) {
              currentTask.result = -2;
            } else if (!TextUtils.isEmpty(currentTask.packageName)) {
                setMonitoring(true);
                // Monitoring and the step are set up before the launch, and the five-second
                // timeout only starts after a successful launch.
                registerStep(currentTask.step, new ResultHandler(this));
                if (launchApp(getContext(), currentTask.packageName)) {
                    appLaunched = true;
                    refreshTimeout();
                    startFailed = false;
                }
                else
                {
                    setMonitoring(false);
                    currentTask.result = -1;
                }
            }

            if (startFailed) {
              handleTaskResult(currentTask);
            }

        }
    }

    /**
     * The log line is built and written on the shared background thread.
     */
    void logStep(final String packageName, final int step, final int ret, final int opstep) {
      BackgroundThread.getInstance().post(new LogRunnable(this, opstep, ret, step, packageName));
    }


    /**
     * Reports the task as not final and starts the next, or sends the final report when nothing is
     * pending. With apps A and B, A's result goes out with finished=false and B is started; B's
     * result then finds pendingApps empty and goes out with finished=true.
     */
    public void handleTaskResult(PowerAccTask taskWrapper) {
      stopping = false;

      boolean finished = false;
        if (pendingApps == null || pendingApps.isEmpty()) {
            finished = true;
        }

        if (finished) {
            endTask(taskWrapper);
        } else {
            notifyCallback(taskWrapper.packageName, taskWrapper.step, taskWrapper.result, false);
        }

        if (!finished) {
            startNext();
        }
    }

  /**
   * Turns off monitoring before clearing the batch state.
   */
  public void endTask(PowerAccTask currentTask) {
    setMonitoring(false);
    resetState(currentTask);
  }

    private void resetState(PowerAccTask result) {

        // The step falls back to the current task's step, or defaultState if none ran; a given
        // result overrides step, package and result.
        int step = currentTask == null ? defaultState : currentTask.step;
        String packageName = null;
        int ret = 0;
        if (result != null) {
            ret = result.result;
            step = result.step;
            packageName = result.packageName;
        }

        // The final report is sent before the callback is cleared below, so the client still
        // receives it.
        notifyCallback(packageName, step, ret, true);

        stopping = false;
        pendingApps = null;
        callback = null;
        running = false;
        cancelled = false;
        context = null;
      appLaunched = false;

      if (accessibilityController != null)
      {
        accessibilityController.reset();
      }
  }

  /**
   * An empty package name is sent as "nothing"; the final report also carries whether any app was
   * launched.
   */
  private void notifyCallback(String packageName, int step, int ret, boolean finished) {
    IPowerAccCallback cb = getCallback();
    if (cb != null) {
      try {
        cb.onPackageDetail(TextUtils.isEmpty(packageName) ? "nothing" : packageName, step, ret, finished);
        if (finished) {
          cb.onAutoModeChanged(appLaunched);
        }
      } catch (RemoteException e) {
        onCallbackFailed();
      }
    }
  }

  /**
   * Returns false for a package AppFilter does not consider launchable; otherwise starts its
   * launch intent as a new task kept out of recents and history.
   */
  public static boolean launchApp(Context context, String packageName)
    {
        if (!AppFilter.isLaunchable(context, packageName)) {
            return false;
        }

        Intent startIntent = AppFilter.getLaunchIntent(packageName);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        return ActivityUtil.startActivitySafely(context, startIntent);
    }

   @Override
   public void onResumeRequested() {

     if (!running) {
       return;
     }

     retryCurrent();
   }

   @Override
   public int queryAppStatus(int step, List<String> pkgs) {
       if (pkgs == null)
         return -4;

       Map<String, Integer> map = new LinkedHashMap();
       for(String pkg: pkgs) {
         map.put(pkg, step);
       }

      return queryStatusMap(map);
   }

   /**
    * One queued app: its package, step type, and result (0 by default, -1 failed, -2 cancelled).
    */
   static class PowerAccTask
   {
     public String packageName;
     public int step;
     public int result;

     private PowerAccTask() {
     }
   }
}
