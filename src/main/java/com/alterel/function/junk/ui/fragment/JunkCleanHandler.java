/*
 * Handles numbered messages on the fragment's handler looper and applies them to
 * JunkCleanFragment's views and size fields during and after a junk clean. Several codes are
 * forwarded by JunkEngineListener, and case 13 queues message 18 itself. Scan progress, item
 * names, removal of cleaned entries, final state and path text all flow through here. The handler
 * keeps its own throttling state for the path text and the one-time system cache and process tags.
 * Otherwise it reads and writes the fragment's fields directly.
 */
package com.alterel.function.junk.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.util.DurationAccumulator;
import com.alterel.util.HtmlUtil;
import com.alterel.util.LogUtil;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

class JunkCleanHandler extends Handler {
    /**
     * Uptime read at the latest message 81, used only for the comparison with
     * lastTextUpdateMillis.
     */
    long lastUptimeMillis;
    /**
     * Cleaning title loaded from resources on the first message 81 and reused for every later one.
     */
    String junkTitle;
    /**
     * Starts at 0, so the first message 81 always passes because uptime is already above 100 ms.
     */
    long lastTextUpdateMillis = 0;
    /**
     * Set once a process item has refreshed the UI outside accessibility cleaning, so later
     * process items skip runOnUiRefresh.
     */
    boolean packageTagShown = false;
    /**
     * Set after the first type 1 cache item outside accessibility cleaning; later type 1 items
     * then fall through to the per-app label branch.
     */
    boolean systemCacheShown = false;
    final JunkCleanFragment fragment;

    JunkCleanHandler(JunkCleanFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Adds arg1 to the bar, capped at arg2, which also becomes the bar's max. For example,
            // progress 90, arg1 20 and arg2 100 give 100. Ignored once cleaning has started or
            // finished.
            case 10:
                if (!this.fragment.cleanFinished && !this.fragment.cleaning) {
                    int progress = this.fragment.scanProgress.getProgress() + msg.arg1;
                    if (progress > msg.arg2) {
                        progress = msg.arg2;
                    }
                    if (this.fragment.scanProgress.getMax() != msg.arg2) {
                        this.fragment.scanProgress.setMax(msg.arg2);
                    }
                    this.fragment.scanProgress.setProgress(progress);
                    return;
                }
                return;
            case 13:
                // Back is disabled first. During accessibility cleaning the finish message 18 is
                // queued instead of a plain refresh; while the accessibility step still runs, the
                // engine part is marked done and that step's end shows the result.
                this.fragment.setClean(false);
                if (this.fragment.isAccStepRunning()) {
                    // Only the engine bit is cleared: pendingAccSteps 3 becomes 2, leaving the
                    // accessibility step to finish on its own.
                    this.fragment.pendingAccSteps &= ~1;
                    return;
                }
                if (this.fragment.isAccessibilityClean()) {
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(18));
                    return;
                } else {
                    this.fragment.runOnUiRefresh();
                    return;
                }
            case 14:
                // Restores the clean button label, passing the resource string through HtmlUtil
                // and Html.fromHtml.
                this.fragment.cleanButton.setText(Html.fromHtml(HtmlUtil.toHtmlText(this.fragment.loadString(R.string.junk_tag_btn_junk_clean, new Object[0]))));
                return;
            case 16:
                // An item was just cleaned: pick a display name by its type, refresh the UI, then
                // cap the sizes and show the name under the cleaning title.
                String name = "";
                if (msg.obj instanceof CacheJunkInfo) {
                    CacheJunkInfo cinfo = (CacheJunkInfo) msg.obj;
                    // The first type 1 cache shows the generic system cache label. During
                    // accessibility cleaning the flag stays unset, so every such item shows it.
                    if (!this.systemCacheShown && cinfo.getCacheType() == 1) {
                        if (!this.fragment.isAccCleaning()) {
                            this.systemCacheShown = true;
                        }
                        name = this.fragment.loadString(R.string.junk_tag_system_cache, new Object[0]);
                        this.fragment.runOnUiRefresh();
                    } else if (cinfo.getCacheType() == 4) {
                        name = this.fragment.loadString(R.string.junk_tag_system_fixed_cache, new Object[0]);
                        this.fragment.runOnUiRefresh();
                    } else {
                        // Other caches show their app label, loaded through the fragment's
                        // PackageManager.
                        name = (String) cinfo.getApplicationInfo().loadLabel(this.fragment.packageManager);
                        this.fragment.runOnUiRefresh();
                    }
                } else if (msg.obj instanceof APKModel) {
                    name = ((APKModel) msg.obj).getFileName();
                    this.fragment.runOnUiRefresh();
                } else if (msg.obj instanceof AppJunkInfo) {
                    name = ((AppJunkInfo) msg.obj).getName();
                    this.fragment.runOnUiRefresh();
                } else if (msg.obj instanceof ProcessModel) {
                    name = ((ProcessModel) msg.obj).getLabel();
                    // Process items refresh the UI only until packageTagShown is set.
                    if (!this.packageTagShown) {
                        this.fragment.runOnUiRefresh();
                        if (!this.fragment.isAccCleaning()) {
                            this.packageTagShown = true;
                        }
                    }
                }
                // Both totals go through capSize after each item, because JunkEngineListener adds
                // every item's size to them without a check.
                this.fragment.resultSize = this.fragment.capSize(this.fragment.resultSize);
                this.fragment.cleanedSize = this.fragment.capSize(this.fragment.cleanedSize);
                // An empty name, as for a MediaFile or an unknown object, leaves the path text
                // unchanged.
                if (!TextUtils.isEmpty(name)) {
                    this.fragment.scanPathLayout.setText(this.fragment.activity.getString(R.string.junk_tag_junk_cleaning_title), name);
                }
                // The size display is refreshed here only outside accessibility cleaning.
                if (!this.fragment.isAccCleaning()) {
                    this.fragment.refreshSize();
                    return;
                }
                return;
            case 17:
                // A cleaned entry is removed. arg2 -1 removes all of group arg1 and counts the
                // group's size; otherwise item arg2 of group arg1 is removed and obj carries its
                // size as a Long.
                this.fragment.lastState = 16;
                long refreshSize;
                if (msg.arg2 == -1) {
                    refreshSize = this.fragment.adapter.getGroupSize(msg.arg1);
                    this.fragment.adapter.removeGroup(msg.arg1);
                } else {
                    refreshSize = ((Long) msg.obj).longValue();
                    this.fragment.adapter.removeGroupItem(msg.arg1, msg.arg2);
                }
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.onSizeCleaned(refreshSize);
                this.fragment.scanPathLayout.refreshTips();
                this.fragment.refreshSize();
                // Once the last group is gone, the result page replaces the list.
                if (this.fragment.adapter.getGroupCount() == 0) {
                    this.fragment.switchToResultPage();
                    return;
                }
                return;
            case 18:
                // Final state: stop keeping the screen on, show a size and switch the button to
                // FINISH.
                if (this.fragment.listView.getKeepScreenOn()) {
                    this.fragment.listView.setKeepScreenOn(false);
                }
                this.fragment.lastState = 13;
                // Accessibility cleaning shows cleanedSize; otherwise the shown value is cleanSize
                // - cleanedSize, for example 800 - 300 = 500.
                if (this.fragment.isAccCleaning()) {
                    this.fragment.showSize(this.fragment.cleanedSize, true);
                } else {
                    this.fragment.showSize(this.fragment.cleanSize - this.fragment.cleanedSize, true);
                }
                this.fragment.updateButtonState(JunkCleanFragment.BTN_STATE.FINISH);
                // arg1 2 toasts an ignore tip named from obj, with a generic APK text when obj is
                // null. arg1 3 toasts a removal tip. Any other value logs and adds cleanedSize to
                // DurationAccumulator.
                if (2 == msg.arg1) {
                    if (msg.obj == null) {
                        Toast.makeText(this.fragment.n(), this.fragment.loadString(R.string.junk_tag_apk_junk_ignore_toast, new Object[0]), 0).show();
                    } else if (msg.obj instanceof JunkInfoBase) {
                        Toast.makeText(MoSecurityApplication.getInstance().getApplicationContext(), this.fragment.loadString(R.string.junk_tag_pm_ignore_tip, ((JunkInfoBase) msg.obj).getName()), 0).show();
                    } else if (msg.obj instanceof ProcessModel) {
                        Toast.makeText(MoSecurityApplication.getInstance().getApplicationContext(), this.fragment.loadString(R.string.junk_tag_pm_ignore_tip, ((ProcessModel) msg.obj).getLabel()), 0).show();
                    } else if (msg.obj instanceof String) {
                        Toast.makeText(MoSecurityApplication.getInstance().getApplicationContext(), this.fragment.loadString(R.string.junk_tag_pm_ignore_tip, (String) msg.obj), 0).show();
                    }
                } else if (3 == msg.arg1) {
                    Toast.makeText(MoSecurityApplication.getInstance().getApplicationContext(), this.fragment.loadString(R.string.junk_tag_clean_personal_toast_remove_tip, (String) msg.obj), 0).show();
                } else {
                    LogUtil.logFormat("JunkCleanFragment", "msg_finish_clean_ignore", new Object[0]);
                    DurationAccumulator.getInstance().addDuration(this.fragment.cleanedSize);
                }
                // Only arg1 0 ends the clean, which is the case for the message queued by case 13.
                // Tips and the path hide and item touches stop. Unless the accessibility step
                // still runs, the result page or onAccCleanEnd(1) follows. pendingAccSteps is then
                // reset to 0.
                if (msg.arg1 == 0) {
                    this.fragment.scanPathLayout.dismissTips();
                    this.fragment.scanPathLayout.setVisibility(View.INVISIBLE);
                    this.fragment.listView.setItemTouchEnabled(false);
                    if (!this.fragment.isAccStepRunning()) {
                        // With skipAccessibility set, an accessibility clean also goes straight to
                        // the result page.
                        if (!this.fragment.isAccessibilityClean() || this.fragment.skipAccessibility) {
                            this.fragment.switchToResultPage();
                        } else {
                            this.fragment.onAccCleanEnd(1);
                        }
                    }
                    this.fragment.pendingAccSteps = 0;
                    return;
                } else if (this.fragment.adapter.getGroupCount() != 0) {
                    this.fragment.updateButtonState(JunkCleanFragment.BTN_STATE.CLEAN);
                    return;
                } else {
                    return;
                }
            case 29:
                this.fragment.refreshSize();
                return;
            case 31:
                // A Long in obj adds to lastSize and shows capSize(cleanedSize + lastSize); for
                // example, 1000, 200 and 50 show capSize(1250). A null obj resets lastSize to 0.
                if (msg.obj != null) {
                    this.fragment.lastSize += ((Long) msg.obj).longValue();
                    this.fragment.showSize(this.fragment.capSize(this.fragment.cleanedSize + this.fragment.lastSize), true);
                    return;
                }
                this.fragment.lastSize = 0;
                return;
            case 35:
                // The selected size comes from JunkEngineListener's status event; sizes refresh
                // only when it differs from cleanedSize.
                long selected = ((Long) msg.obj).longValue();
                if (selected != this.fragment.cleanedSize) {
                    this.fragment.cleanedSize = selected;
                    this.fragment.refreshSize();
                    return;
                }
                return;
            case 40:
                // The size refresh is skipped while cleanSysCache is set.
                if (!this.fragment.cleanSysCache) {
                    this.fragment.refreshSize();
                    return;
                }
                return;
            case 41:
                this.fragment.listView.expandGroup(msg.arg1);
                return;
            case 44:
                // Colour arg1 tints the header, sticky container, title and list overscroll;
                // ignored once the result page is shown.
                if (!this.fragment.switchedToResult) {
                    this.fragment.headerView.setBackgroundColor(msg.arg1);
                    this.fragment.stickyContainer.setBackgroundColor(msg.arg1);
                    this.fragment.containerView.findViewById(R.id.junk_standard_title).setBackgroundColor(msg.arg1);
                    this.fragment.activity.setOverscrollColor(this.fragment.listView, msg.arg1);
                    return;
                }
                return;
            case 49:
                this.fragment.listViewListener.animateRemoveItems(msg.arg1, msg.arg2);
                return;
            case 51:
                this.fragment.cancelPendingRefresh();
                return;
            case 57:
                // Like message 17 without removing adapter entries: obj is the cleaned size.
                this.fragment.lastState = 57;
                long selectedSize = ((Long) msg.obj).longValue();
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.onSizeCleaned(selectedSize);
                this.fragment.scanPathLayout.refreshTips();
                this.fragment.refreshSize();
                return;
            case 81:
                // Path text is left alone while pendingHeaderUpdate is set.
                if (!this.fragment.pendingHeaderUpdate) {
                    if (this.junkTitle == null) {
                        this.junkTitle = this.fragment.activity.getString(R.string.junk_tag_junk_cleaning_title);
                    }
                    // Update the cleaning path text at most once every 100 ms
                    this.lastUptimeMillis = SystemClock.uptimeMillis();
                    if (this.lastUptimeMillis - this.lastTextUpdateMillis > 100) {
                        this.lastTextUpdateMillis = this.lastUptimeMillis;
                        this.fragment.scanPathLayout.setText(this.junkTitle, (String) msg.obj);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
