package com.alterel.function.junk.accessibility.action;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.alterel.util.OpLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a settings screen, then performs its actions one by one as the screen's accessibility
 * events come in. Ends once: all done, timed out, cancelled or aborted.
 */
public class ActionExecutor {
    private static final String TAG = "ActionExecutor";

    private final Context context;
    private final AccessibilityService service;
    private final IntentItem intentItem;
    private final ActionItem[] actions;
    private final int timeout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ActionCallback callback;
    private int step;
    private boolean finished;
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finish(ActionManager.CODE_TIMEOUT);
        }
    };

    public ActionExecutor(Context context, AccessibilityService service, IntentItem intentItem, ActionItem[] actions, int timeout) {
        this.context = context;
        this.service = service;
        this.intentItem = intentItem;
        this.actions = actions != null ? actions : new ActionItem[0];
        this.timeout = timeout;
    }

    public void execute(int index, ActionCallback callback) {
        this.callback = callback;
        OpLog.log(TAG, "execute " + index + " " + intentItem);
        if (service == null || intentItem == null) {
            finish(ActionManager.CODE_START_FAILED);
            return;
        }
        try {
            context.startActivity(intentItem.toIntent());
        } catch (Exception e) {
            finish(ActionManager.CODE_START_FAILED);
            return;
        }
        handler.postDelayed(timeoutRunnable, timeout);
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancelAction() {
        finish(ActionManager.CODE_CANCELLED);
    }

    public void abortAction() {
        finish(ActionManager.CODE_ABORTED);
    }

    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (finished || step >= actions.length) {
            return;
        }
        ActionItem item = actions[step];
        if (item.operation == ActionItem.OP_BACK) {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
        } else {
            AccessibilityNodeInfo root = service.getRootInActiveWindow();
            if (root == null || !perform(root, item)) {
                return;
            }
        }
        step++;
        if (callback != null) {
            callback.onActionExecuted(step);
        }
        if (step == actions.length) {
            finish(ActionManager.CODE_SUCCESS);
        }
    }

    private boolean perform(AccessibilityNodeInfo root, ActionItem item) {
        List<AccessibilityNodeInfo> nodes = new ArrayList<>();
        if (!TextUtils.isEmpty(item.viewId)) {
            nodes.addAll(root.findAccessibilityNodeInfosByViewId(item.viewId));
        }
        for (String text : item.texts) {
            nodes.addAll(root.findAccessibilityNodeInfosByText(text));
        }
        int action = item.operation == ActionItem.OP_SCROLL
                ? AccessibilityNodeInfo.ACTION_SCROLL_FORWARD : AccessibilityNodeInfo.ACTION_CLICK;
        for (AccessibilityNodeInfo node : nodes) {
            // The text is often on a label inside the clickable row.
            for (AccessibilityNodeInfo target = node; target != null; target = target.getParent()) {
                boolean able = action == AccessibilityNodeInfo.ACTION_CLICK ? target.isClickable() : target.isScrollable();
                if (able && target.isEnabled()) {
                    return target.performAction(action);
                }
            }
        }
        return false;
    }

    private void finish(int code) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(timeoutRunnable);
        OpLog.log(TAG, "finish " + code + " at step " + step);
        if (callback != null) {
            callback.onFinish(code, intentItem + "#" + step);
        }
    }
}
