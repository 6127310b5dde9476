/*
 * Drives the Settings app through an accessibility service: it presses a force-stop button and
 * then the confirmation dialog's OK button, one step at a time. PowerAccServiceImpl arms a step
 * with startStep and startMonitoring. While active, Settings events go to dispatchEvent, where
 * mode picks the handler: 1 looks for the stop button, 2 for the dialog, 3 waits for the details
 * screen to come back. Each click outcome is kept in resultCode, and finishStep reports it with a
 * return value through the step callback at most once per startStep. A shared handler runs a
 * five-second timeout and a delayed root-window recheck.
 */
package com.alterel.function.power.acc.service;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alterel.cloudconfig.CloudConfigManager;
import com.alterel.function.accessibility.base.AccessibilityKillService;
import com.alterel.function.accessibility.base.AccessibilityModule;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.DeviceInfo;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.LinkedList;
import java.util.List;

public class PowerAccController implements AccessibilityModule {
    private static PowerAccController instance;

    /**
     * Event source nodes already acted on, so a repeated event for the same node is not clicked
     * twice; cleared by startMonitoring and reset.
     */
    private LinkedList<AccessibilityNodeInfo> visitedNodes = new LinkedList<AccessibilityNodeInfo>();
    private String pendingPackage;

    AccessibilityKillService service;
    /**
     * Handler selector for dispatchEvent: 1 stop button, 2 confirmation dialog, 3 return to the
     * details screen; every step starts at 1.
     */
    int mode  = 1;
    /**
     * Gates onAccessibilityEvent; TimeoutRunnable also checks it, so a timeout firing after the
     * step ended does nothing.
     */
    boolean active = false;
    /**
     * Step type from startStep; finishStep and reset set it to 0, after which onAccessibilityEvent
     * dispatches nothing.
     */
    private int stepType = 1;
    private StepResultCallback resultCallback = null;
    private ResumeListener listener = null;
    private Resources settingsResources = null;
    /**
     * Latest click outcome code (1 to 6, as LogRunnable names them), sent as the second callback
     * argument and zeroed after each report.
     */
    private int resultCode = 0;
    private Handler handler = new Handler();
    private Runnable timeoutRunnable = new TimeoutRunnable(this);
    private Runnable rootCheckRunnable = new RootCheckRunnable(this);

    /**
     * Called on every Settings event while monitoring, before the event is dispatched;
     * PowerAccServiceImpl uses it to continue a task it marked as stopping.
     */
    public interface ResumeListener
    {
        public void onResumeRequested();
    }

    /**
     * Receives the value given to finishStep (0 from abortStep, -1 from TimeoutRunnable) and the
     * last click outcome code.
     */
    public interface StepResultCallback
    {
        public void onStepResult(int result, int result2);
    }

    public static PowerAccController getInstance() {
        if (instance == null) {
            synchronized (PowerAccController.class) {
                instance = new PowerAccController();
            }
        }

        return instance;
    }

    public AccessibilityKillService getService()
    {
        return service;
    }

    @Override
    public void attach(AccessibilityKillService killService) {
      this.service = killService;

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        if (!active) {
            return;
        }

        CharSequence packageName = event.getPackageName();
        // Only events from the Settings package matter; any other package, or an empty name, is
        // dropped.
        if (!TextUtils.isEmpty(packageName) && "com.android.settings".equals(packageName)) {

            if (listener != null) {
                listener.onResumeRequested();
            }

            // Step types outside 1 to 4, including 0 after a finished step, still reach the
            // listener but nothing is dispatched.
            if (1 == stepType || 2 == stepType || 3 == stepType || 4 == stepType) {
                dispatchEvent(event);
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onServiceConnected() {
        if (service == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            AccessibilityServiceInfo asi = service.getServiceInfo();
            if (asi != null) {
                // The event notification timeout comes from cloud config, with a separate value on
                // HTC devices; a negative configured value falls back to 500 ms.
                long stopEventNotifyTime = DeviceInfo.isHtc() ? CloudConfigManager.PowerCloudConfig.getStopEventNotifyTimeSpecial() : CloudConfigManager.PowerCloudConfig.getStopEventNotifyTime();
                asi.notificationTimeout = stopEventNotifyTime < 0L ? 500L : stopEventNotifyTime;

                service.setServiceInfo(asi);

                logState("onServiceConnected()  setNotifyTimeout=" + asi.notificationTimeout);
            }
        }

            logState("onServiceConnected");

        // Records the service switch as on and tells the bound client through
        // PowerAccServiceImpl.notifyFinished that it is enabled.
        CmConfigPrefs config = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance());
        config.setAccServiceSwitchOpened(true);

        PowerAccServiceImpl.getInstance().notifyFinished();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the service stops RootCheckRunnable from reading windows; the switch is then
        // recorded as off.
        this.service = null;

        CmConfigPrefs config = CmConfigPrefs.getInstance(MoSecurityApplication.getInstance());
        config.setAccServiceSwitchOpened(false);

        return false;
    }

    public void startMonitoring() {
      active = true;
      if (visitedNodes != null) {
        visitedNodes.clear();
      }
    }

    public void stopMonitoring() {
      active = false;
    }

    /**
     * Restarts the five-second timeout and moves to the given mode; called right after a
     * successful click, so the timer covers the wait for the next screen.
     */
    public void armTimeout(int mode) {
      handler.removeCallbacks(timeoutRunnable);
      handler.postDelayed(timeoutRunnable, 5000L);

      this.mode = mode;
    }

    /**
     * Ends the step: stops event handling, cancels both pending runnables, resets mode and step
     * type, then reports ret with resultCode. Callback and resultCode are cleared after the call,
     * so a second finishStep without a new startStep reports nothing.
     */
    void finishStep(int ret) {
      active = false;

      handler.removeCallbacks(timeoutRunnable);
      handler.removeCallbacks(rootCheckRunnable);

      mode = 1;
      stepType = 0;

      if (resultCallback != null) {
        resultCallback.onStepResult(ret,resultCode);
      }

      resultCode = 0;
      resultCallback = null;
    }

    /**
     * Same restart as armTimeout without changing mode; PowerAccServiceImpl calls it once an app
     * launch succeeds.
     */
    public void extendTimeout() {
      handler.removeCallbacks(timeoutRunnable);
      handler.postDelayed(timeoutRunnable, 5000L);
    }

    public void setStepListener(ResumeListener listener)
    {
        this.listener = listener;
    }

    /**
     * The step value is stored as given, so a value outside 1 to 4 is accepted but never
     * dispatched. Leftover runnables from a previous step are cancelled; setting active is left to
     * startMonitoring.
     */
    public void startStep(int step,
                          StepResultCallback callback) {


      if (step == 1)
      {
        stepType = 1;
      }
      else if (step == 2)
      {
        stepType = 2;
      }
      else if (step == 3)
      {
          stepType = 3;
      }
      else if (step == 4)
      {
        stepType = 4;
      }

      handler.removeCallbacks(timeoutRunnable);
      handler.removeCallbacks(rootCheckRunnable);

      stepType = step;
      resultCallback = callback;
      mode = 1;
    }

    public void dispatchEvent(AccessibilityEvent event) {
        switch (mode) {
            case 1:
                handleAppDetails(event);
                break;
            case 2:
                handleAlertDialog(event);
                break;
            case 3:
                handleSettingsFrame(event);
                break;
            default:
                break;
        }
    }

  /**
   * In mode 3 the OK button has been clicked; the next details-screen or frame event means
   * Settings is back, and the step ends with 0.
   */
  private void handleSettingsFrame(AccessibilityEvent event) {
    CharSequence clz = event.getClassName();

    if ("com.android.settings.applications.InstalledAppDetailsTop".equals(clz) ||
            "android.widget.FrameLayout".equals(clz)) {
        abortStep();
    }
  }

  /**
   * Tries the dialog OK button; a click stores code 4 and switches to mode 3. Called both from
   * handleAlertDialog and, with the active window root, from RootCheckRunnable.
   */
  void handleDialogNode(AccessibilityNodeInfo source) {

    // opstep codes: 4 ok clicked, 5 ok not found, 6 ok not clickable
    int result = clickButton(source, 2);
    switch (result) {
        case 1:
            resultCode = 5;
            break;
        case 2:
        case 4:
            resultCode = 6;
            break;
        case 3:
            resultCode = 4;
            armTimeout(3);
            break;
        default:
            break;
    }

    // Mode is still 2 unless the click succeeded, so a recheck is queued 300 ms later, replacing
    // any earlier one; it repeats until the mode changes, the service is gone, or finishStep
    // cancels it.
    if (2 == mode) {
      // look at the active window again shortly
      handler.removeCallbacks(rootCheckRunnable);
      handler.postDelayed(rootCheckRunnable, 300L);
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void handleAlertDialog(AccessibilityEvent event) {
    CharSequence clz = event.getClassName();
    if (TextUtils.isEmpty(clz)) {
      return;
    }

    String s = clz.toString();
    // Dialog classes are matched case-insensitively by known names or by any class name containing
    // "alertdialog".
    if ("android.app.AlertDialog".equalsIgnoreCase(s) ||
            "com.htc.widget.HtcAlertDialog".equalsIgnoreCase(s) ||
            "com.yulong.android.view.dialog.AlertDialog".equalsIgnoreCase(s) ||
            "com.htc.lib1.cc.widget.HtcAlertDialog".equalsIgnoreCase(s) ||
            s.toLowerCase().contains("alertdialog")){

      handleDialogNode(event.getSource());

    }

  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void handleAppDetails(AccessibilityEvent event){
    CharSequence clz = event.getClassName();
    if (TextUtils.isEmpty(clz)) {
      return;
    }

    // A content change of any class, or a details-screen or frame window event, prompts a search
    // for the stop button.
    if (AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED == event.getEventType()
            || "com.android.settings.applications.InstalledAppDetailsTop".equalsIgnoreCase(clz.toString())
            || "android.widget.FrameLayout".equalsIgnoreCase(clz.toString())) {

        // opstep codes: 1 stop clicked, 2 stop not found, 3 stop not clickable
        int result  = clickButton(event.getSource(), 1);
        // Not found (1) keeps waiting for later events; disabled or skipped (2, 4) ends the step
        // at once with code 3; a click (3) stores code 1 and waits in mode 2 for the dialog.
        switch (result) {
            case 1:
                resultCode = 2;
                break;
            case 2:
            case 4:
                resultCode = 3;
                abortStep();
                break;
            case 3:
                resultCode = 1;
                armTimeout(2);
                break;
            default:
                break;
        }

    }
  }

  /**
   * Looks for the force stop button (type 1) or the dialog OK button (type 2).
   * Returns 1 if no button was found, 2 if it was disabled, 3 if it was clicked
   * and 4 if this node was already handled or the step type forbids clicking.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private int clickButton(AccessibilityNodeInfo source, int type) {
    if (source == null) {
      return 1;
    }

    // Membership is checked before the search, but the source is only added once a button was
    // found and the step type allows clicking.
    boolean alreadyVisited = visitedNodes.contains(source);
    AccessibilityNodeInfo node = null;

    if (1 == type) {

        // View-id lookup needs API 18; otherwise, or when it finds nothing, the label names are
        // tried in order against the Settings package's own string resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            node = findNodeById(source, "com.android.settings:id/force_stop_button");
        }

        if (node == null) {
            node = findNodeByLabel(source, "force_stop");
        }

        if (node == null) {
            node = findNodeByLabel(source, "common_force_stop");
        }

        if (node == null) {
            node = findNodeByLabel(source, "finish_application");
        }

    } else if (2 == type) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

        // On HTC the vendor button id is tried first, then the platform's standard positive button
        // id.
        if (DeviceInfo.isHtc()) {
            node = findNodeById(source, "com.htc:id/button1");
        }

        if (node == null) {
            // AOSP
            node = findNodeById(source, "android:id/button1");
        }
      }

      if (node == null) {
        node = findNodeByLabel(source, "dlg_ok");
      }
    }

    if (node == null) {
      return 1;
    }

    // Only step type 1 goes on to click; types 2, 3 and 4 stop here even when the button exists.
    if (alreadyVisited
      || stepType == 2
      || 3 == stepType
      || 4 == stepType)
    {
      return 4;
    }

    visitedNodes.add(source);

    // A disabled button's source is already in the visited list, so a later event on the same
    // source returns 4.
    if (node.isEnabled()) {
      node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
      // The found node is recycled after use, while the source node stays in the visited list.
      node.recycle();
      return 3;
    }

    node.recycle();
    return 2;
  }

  private AccessibilityNodeInfo findNodeByLabel(AccessibilityNodeInfo root, String label) {
    return findNodeByLabelMatch(root, label, false);
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private AccessibilityNodeInfo findNodeByLabelMatch(AccessibilityNodeInfo root, String label, boolean fullmatch) {
    if (root == null) {
      return null;
    }

    AccessibilityNodeInfo result = null;
    Resources res = getSettingsResources();
    if (res == null) {
      return null;
    }

    int labelID = res.getIdentifier(
      label,
      "string",
      "com.android.settings");

    if (labelID == 0) {
      return null;
    }

    String labelString = res.getString(labelID);
    List<AccessibilityNodeInfo> forceStopButtons = root
      .findAccessibilityNodeInfosByText(labelString);
    if (forceStopButtons != null && !forceStopButtons.isEmpty()) {
        if (labelString == null ? true : !fullmatch) {
            if (forceStopButtons.size() >= 1) {
                result = forceStopButtons.get(0);
            }
        } else {
          for (AccessibilityNodeInfo button : forceStopButtons) {
                CharSequence cs = button.getText();
            if (cs == null) {
              continue;
            }

            String text = cs.toString();
            if (text == null || text.compareTo(labelString) != 0) {
                continue;
            }

          result = button;
          break;
        }
      }
    }

    return result;
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  private AccessibilityNodeInfo findNodeById(AccessibilityNodeInfo root, String viewId) {
    if (root == null || TextUtils.isEmpty(viewId)) {
      return null;
    }

    List<AccessibilityNodeInfo> nodes = null;
    try {
        nodes = root.findAccessibilityNodeInfosByViewId(viewId);
    } catch (NoSuchMethodError e) {
        e.printStackTrace();
    }

    if (nodes == null) {
      return null;
    }

    if (nodes.size() >= 1) {
      return nodes.get(0);
    }

    return null;

  }

  /**
   * Cached after the first success; a failed lookup is not cached and is tried again on the next
   * call. reset clears the cache.
   */
  private Resources getSettingsResources() {

    if (settingsResources != null) {
      return settingsResources;
    }

    Context context = null;
    try {
      context = MoSecurityApplication.getInstance()
        .createPackageContext("com.android.settings", Context.CONTEXT_IGNORE_SECURITY);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if (context == null) {
      return null;
    }

    Resources result = context.getResources();

    settingsResources = result;
    return result;
  }


  /**
   * Returns to idle and drops the listener, callback and cached resources; mode and pending
   * runnables are left as they are.
   */
  public void reset() {
    if (visitedNodes != null) {
      visitedNodes.clear();
    }
    pendingPackage = null;
    active = false;
    stepType = 0;
    resultCallback = null;
    listener = null;
    settingsResources = null;
  }

  /**
   * Reports 0 through finishStep, clearing the step's callback.
   */
  private void abortStep() {
    active = false;

    finishStep(0);

    if (TextUtils.isEmpty(pendingPackage)) {
      return;
    }


  }

  private void logState(String msg) {
  }
}
