/*
 * Builds the dialogs and popup menus for entries in the process-boost and CPU lists. Each show
 * method puts together a DialogBuilder from items (an app bar with title and icon, detail text, an
 * optional link and a button bar) and attaches small listener classes. These listeners receive
 * this manager and write back into its package-visible fields state, clickedRemove and
 * actionListener. The remove dialogs also get the LockAndDimissListTouchListener, so their buttons
 * and dismiss handler can animate or restore the swiped row. The context must be an Activity,
 * because each show method casts it when creating the DialogBuilder.
 */
package com.alterel.function.boost.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.cpu.temperature.CpuIconLoader;
import com.alterel.function.cpu.ui.CpuNormalListAdapter;
import com.alterel.ui.dialog.DialogBuilder;
import com.alterel.ui.dialog.WindowBuilder;
import com.alterel.ui.dialog.item.AppBarItem;
import com.alterel.ui.dialog.item.ButtonBarItem;
import com.alterel.ui.dialog.item.DetailItem;
import com.alterel.ui.dialog.item.DoubleLinkItem;
import com.alterel.ui.dialog.item.LinkItem;
import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.DeviceInfo;
import com.alterel.util.HtmlUtil;
import com.alterel.util.SizeFormatter;
import com.cmcm.lite.R;

public class ProcessDialogManager {
    /**
     * Dismiss handler for the CPU dialog; it changes no state and returns true for every dismiss
     * code.
     */
    private static class TrueDismissListener
            implements WindowBuilder.OnDismissListener {
        public boolean onDismiss(int paramInt) {
            return true;
        }
    }

    /**
     * Written by the click listeners (CleanClickListener sets 1, the two ignore listeners set 4);
     * this class only sets the starting value 0.
     */
    int state = 0;
    /**
     * Taken from the last model shown by showProcessDetailDialog; both start empty, and the other
     * dialogs leave them unchanged.
     */
    String packageName = "";
    String title = "";
    private boolean isBusy = false;
    private Context context;
    /**
     * Set true by RemoveClickListener when remove is tapped; RemoveDismissListener reads it to
     * decide whether to restore the row, then sets it back to false.
     */
    boolean clickedRemove = false;
    private MyAlertDialog alertDialog = null;
    private Handler handler = null;
    /**
     * Target of the ignore action from both ignore listeners; when it is null, that action only
     * changes state and closes the dialog.
     */
    ProcessActionListener actionListener = null;

    public ProcessDialogManager(Context paramContext) {
        this.context = paramContext;
        this.handler = new Handler(paramContext.getMainLooper());
    }

    /**
     * Callbacks for the list owner; of the shown listeners, only the ignore ones call
     * onModelAction, passing the model and its list position.
     */
    public interface ProcessActionListener {

        public void onViewAction(View paramView, int paramInt);

        public void onModelAction(ProcessModel paramProcessModel, int paramInt);
    }

    public void setActionListener(ProcessActionListener paramProcessActionListener) {
        this.actionListener = paramProcessActionListener;
    }

    /**
     * Shows details for one process: title and icon, an optional status note, its memory size, an
     * ignore link, and clean and cancel buttons. Nothing is shown when the model is null, the
     * position is negative or the context is null. The row view and position go to
     * ProcessDetailDismissListener for when the dialog closes.
     */
    public void showProcessDetailDialog(View paramView, ProcessModel paramProcessModel, int paramInt) {
        if ((paramProcessModel == null) || (paramInt < 0)) {
            return;
        }
        if (this.context == null) {
            return;
        }
        this.packageName = paramProcessModel.getPackageName();
        this.title = paramProcessModel.getProcessName();
        DialogBuilder localDialogBuilder = new DialogBuilder((Activity) this.context);
        PackageInfo localPackageInfo = null;
        // If the package cannot be looked up, localPackageInfo stays null and the dialog shows
        // without an icon instead of failing.
        try {
            localPackageInfo = this.context.getPackageManager().getPackageInfo(paramProcessModel.getPackageName(), 0);
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }
        AppBarItem localAppBarItem = new AppBarItem(this.context);
        localAppBarItem.setTitle(paramProcessModel.getProcessName());
        localDialogBuilder.addItem(localAppBarItem);
        if (localPackageInfo != null) {
            BitmapLoader.getInstance().loadWithCallback(localAppBarItem.getIconView(), localPackageInfo.packageName, BitmapLoader.TaskType.INSTALLED_APK, null);
        }
        StringBuilder localStringBuilder = new StringBuilder();
        // At most one blue note is chosen here, and group 0 takes priority; for example, group 2
        // with memory level 5 adds the social-kill note, while group 2 with memory level 0 adds
        // none.
        if (paramProcessModel.getProcessGroup() == 0) {
            localStringBuilder.append(HtmlUtil.wrapColor(this.context.getResources().getString(R.string.boost_tag_pm_detail_dialog_no_login), HtmlUtil.Color.TextBlue2));
        } else if (paramProcessModel.getMemoryLevel() != 0) {
            localStringBuilder.append(HtmlUtil.wrapColor(this.context.getResources().getString(R.string.boost_tag_kill_social_proc_detail), HtmlUtil.Color.TextBlue2));
        }
        // A kept process replaces any note added above with the plain kept text, so only one note
        // line appears.
        if (paramProcessModel.isKept()) {
            if (localStringBuilder.length() > 0) {
                localStringBuilder.delete(0, localStringBuilder.length());
            }
            localStringBuilder.append(this.context.getString(R.string.boost_tag_pm_dlg_mc));
        }
        // The note item is added only when some text was collected; the builder is then emptied so
        // it can be reused for the RAM line.
        if (localStringBuilder.length() > 0) {
            DetailItem localDetailItem = new DetailItem(this.context);
            localDetailItem.setDetail(Html.fromHtml(localStringBuilder.toString()));
            localDialogBuilder.addItem(localDetailItem);
            localStringBuilder.delete(0, localStringBuilder.length());
        }
        int i = paramProcessModel.state;
        // SizeFormatter is given the memory size from the model, which fills the RAM-size line.
        localStringBuilder.append(this.context.getString(R.string.boost_tag_pm_task_detail_ram_size_r1) + " ").append(SizeFormatter.format(paramProcessModel.getMemorySize(), 1));
        DetailItem localDetailItem = new DetailItem(this.context);
        localDetailItem.setDetail(Html.fromHtml(localStringBuilder.toString()));
        localDialogBuilder.addItem(localDetailItem);
        Object localObject = null;
        if ((!TextUtils.isEmpty((String) localObject)) && (((((String) localObject).toLowerCase().equals("zh")) || (((String) localObject).toLowerCase().equals("en"))))) {
            DoubleLinkItem localDoubleLinkItem = new DoubleLinkItem(this.context);
            localDoubleLinkItem.setLink(this.context.getString(R.string.boost_tag_pm_longclick_ignore), R.drawable.ico_popup_ignore);
            localDoubleLinkItem.setOnClickListener(new IgnoreClickListener(this, paramProcessModel, paramInt, localDialogBuilder));
        } else {
            // The ignore link gets the model, position and this dialog's builder, so its listener
            // can report the action and close this dialog.
            LinkItem localLinkItem = new LinkItem(this.context);
            localLinkItem.setLink(this.context.getString(R.string.boost_tag_pm_longclick_ignore), R.drawable.ico_popup_ignore);
            localLinkItem.setOnClickListener(new IgnoreDialogClickListener(this, paramProcessModel, paramInt, localDialogBuilder));
            localDialogBuilder.addItem(localLinkItem);
            int i2 = paramProcessModel.state;
        }
        ButtonBarItem localButtonBarItem = new ButtonBarItem(this.context);
        // Clean only records state 1 and cancel only closes the dialog; neither button reports to
        // actionListener.
        localButtonBarItem.setPosButton(this.context.getString(R.string.boost_tag_btn_clean), new CleanClickListener(this));
        localButtonBarItem.setNegButton(this.context.getString(R.string.boost_tag_btn_cancel), new CloseDialogClickListener(this, localDialogBuilder));
        localDialogBuilder.addItem(localButtonBarItem);
        // The dismiss listener is attached before show, so the row view and position reach it
        // however the dialog closes.
        localDialogBuilder.setOnDismissListener(new ProcessDetailDismissListener(this, paramView, paramInt));
        localDialogBuilder.show();
    }


    /**
     * Asks whether to remove a locked entry from the list. Unlike the detail dialog, it has no
     * guard for null input or a null context, so callers must supply both. Remove goes through
     * LockedItemRemoveListener with the touch listener, row view and position; the cancel and
     * dismiss listeners receive only this manager.
     */
    public void showLockedItemDialog(ProcessModel paramProcessModel, View paramView, int paramInt, LockAndDimissListTouchListener paramLockAndDimissListTouchListener) {
        DialogBuilder localDialogBuilder = new DialogBuilder((Activity) this.context);
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = this.context.getPackageManager().getPackageInfo(paramProcessModel.getPackageName(), 0);
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }
        AppBarItem localAppBarItem = new AppBarItem(this.context);
        localAppBarItem.setTitle(paramProcessModel.getProcessName());
        localDialogBuilder.addItem(localAppBarItem);
        if (localPackageInfo != null) {
            BitmapLoader.getInstance().loadWithCallback(localAppBarItem.getIconView(), localPackageInfo.packageName, BitmapLoader.TaskType.INSTALLED_APK, null);
        }
        // The locked-item tip text is the only body line.
        DetailItem localDetailItem = new DetailItem(this.context);
        localDetailItem.setDetail(this.context.getResources().getString(R.string.boost_tag_clean_locked_item_tips));
        localDialogBuilder.addItem(localDetailItem);
        ButtonBarItem localButtonBarItem = new ButtonBarItem(this.context);
        localButtonBarItem.setNegButtonRes(R.string.boost_tag_cancel, new LockedItemCancelListener(this));
        localButtonBarItem.setPosButton(this.context.getString(R.string.boost_tag_pm_item_remove), new LockedItemRemoveListener(this, paramLockAndDimissListTouchListener, paramView, paramInt));
        localDialogBuilder.addItem(localButtonBarItem);
        localDialogBuilder.setOnDismissListener(new LockedItemDismissListener(this));
        localDialogBuilder.show();
    }

    /**
     * Same layout as the locked-item dialog, but for a row the user has swiped. Remove passes the
     * three row views and the position to LockAndDimissListTouchListener.dismissItem through
     * RemoveClickListener. Any close without remove makes RemoveDismissListener slide the views
     * back. Example: tapping remove sets clickedRemove to true, so the later dismiss skips
     * resetView; closing any other way leaves it false, so the row is reset.
     */
    public void showRemoveDialog(ProcessModel paramProcessModel, LockAndDimissListTouchListener paramLockAndDimissListTouchListener, View paramView1, View paramView2, View paramView3, int paramInt) {
        // Cleared first so that a flag left over from an earlier dialog cannot stop this row from
        // being restored.
        this.clickedRemove = false;
        DialogBuilder localDialogBuilder = new DialogBuilder((Activity) this.context);
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = this.context.getPackageManager().getPackageInfo(paramProcessModel.getPackageName(), 0);
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }

        AppBarItem localAppBarItem = new AppBarItem(this.context);
        localAppBarItem.setTitle(paramProcessModel.getProcessName());
        localDialogBuilder.addItem(localAppBarItem);
        if (localPackageInfo != null) {
            BitmapLoader.getInstance().loadWithCallback(localAppBarItem.getIconView(), localPackageInfo.packageName, BitmapLoader.TaskType.INSTALLED_APK, null);
        }
        DetailItem localDetailItem = new DetailItem(this.context);
        localDetailItem.setDetail(this.context.getResources().getString(R.string.boost_tag_clean_locked_item_tips));
        localDialogBuilder.addItem(localDetailItem);
        ButtonBarItem localButtonBarItem = new ButtonBarItem(this.context);
        localButtonBarItem.setNegButtonRes(R.string.boost_tag_cancel, new RemoveCancelListener(this));
        localButtonBarItem.setPosButton(this.context.getString(R.string.boost_tag_pm_item_remove), new RemoveClickListener(this, paramLockAndDimissListTouchListener, paramView1, paramView2, paramView3, paramInt));
        localDialogBuilder.addItem(localButtonBarItem);
        // The dismiss listener gets the three views but not the position, because it only restores
        // them.
        localDialogBuilder.setOnDismissListener(new RemoveDismissListener(this, paramLockAndDimissListTouchListener, paramView1, paramView2, paramView3));
        localDialogBuilder.show();
    }

    private void handleAction(int paramInt, String paramString1, String paramString2) {
    }

    /**
     * Popup for the process-clean screen's menu, built from that screen's fixed layout.
     */
    public PopupWindow createProcessMenu() {
        return createPopupWindow(R.layout.boost_tag_menu_process_clean_activity);
    }

    /**
     * Inflates the layout with no parent and wraps it in a focusable PopupWindow sized to its
     * content (-2 is WRAP_CONTENT in both directions). The background drawable goes on the content
     * view, and the window's own background is set to null. Dismissal is wired to the content
     * view: any touch on it, or a menu or back key down, closes the window.
     */
    public PopupWindow createPopupWindow(int layoutId) {
        View localView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(layoutId, null);
        // The rounded-corner background is used when DeviceInfo's device check is true, and the
        // menu background otherwise.
        if (DeviceInfo.isMeizuSmartBar()) {
            localView.setBackgroundResource(R.drawable.shape_round_corner);
        } else {
            localView.setBackgroundResource(R.drawable.menuicon_bkg);
        }
        PopupWindow localPopupWindow = new PopupWindow(localView, -2, -2, true);
        localPopupWindow.setBackgroundDrawable(null);
        localPopupWindow.setAnimationStyle(R.style.menushow);
        // 1 is PopupWindow.INPUT_METHOD_NEEDED.
        localPopupWindow.setInputMethodMode(1);
        localPopupWindow.setTouchable(true);
        localPopupWindow.setOutsideTouchable(true);
        // The content view has to take focus in touch mode, or its key listener would not receive
        // the menu and back keys.
        localView.setFocusableInTouchMode(true);
        localView.setOnTouchListener(new PopupTouchListener(this, localPopupWindow));
        localView.setOnKeyListener(new PopupKeyListener(this, localPopupWindow));
        localPopupWindow.update();
        return localPopupWindow;
    }

    /**
     * Shows CPU usage for one app: a label and icon looked up by package name, a two-line body
     * built from two format strings, and a single close button. It returns early when the data is
     * null, the position is negative or the context is null.
     */
    public void showCpuDetailDialog(CpuNormalListAdapter.ItemData paramItemData, int paramInt) {
        if ((paramItemData == null) || (paramItemData == null) || (paramInt < 0)) {
            return;
        }
        if (this.context == null) {
            return;
        }
        DialogBuilder localDialogBuilder = new DialogBuilder((Activity) this.context);

        AppBarItem localAppBarItem = new AppBarItem(this.context);
        localAppBarItem.setTitle(CpuIconLoader.getInstance().getLabel(paramItemData.packageName, null));
        BitmapLoader.getInstance().load(localAppBarItem.getIconView(), paramItemData.packageName, BitmapLoader.TaskType.INSTALLED_APK);
        localDialogBuilder.addItem(localAppBarItem);
        // Each number gets a leading space and a percent sign before formatting; for example,
        // cpuUsage 12 puts " 12%" into the usage text, followed by a <br/> and the abnormal-usage
        // text.
        String str1 = " " + paramItemData.abnormalCpuUsage + "%";
        String str2 = " " + paramItemData.cpuUsage + "%";
        str1 = String.format(this.context.getString(R.string.boost_tag_cpu_normal_detail_abnormal_desc), new Object[]{str1});
        str2 = String.format(this.context.getString(R.string.boost_tag_cpu_normal_detail_cpuusage_desc), new Object[]{str2}) + "<br/>" + str1;
        DetailItem localDetailItem = new DetailItem(this.context);
        // Html.fromHtml turns the <br/> into a line break, so both lines appear in one DetailItem.
        localDetailItem.setDetail(Html.fromHtml(str2));
        localDialogBuilder.addItem(localDetailItem);
        ButtonBarItem localButtonBarItem = new ButtonBarItem(this.context);
        localButtonBarItem.setPosButton(this.context.getString(R.string.boost_tag_cpu_normal_detail_close_btn), new EmptyClickListener(this));
        localDialogBuilder.addItem(localButtonBarItem);
        localDialogBuilder.setOnDismissListener(new TrueDismissListener());
        localDialogBuilder.show();
    }

}
