/*
 * Backs the scan-result list with malicious-app models and runs the actions taken on them.
 * setItems copies the models and keeps one PrivacyActionReport per package in stateMap, and
 * getView reuses or inflates a row, resets it and binds it through bindItem and bindMalApk. A row
 * tap goes to handleMalApkClick, which opens a virus or adware dialog. The fix button goes through
 * uninstallMalApk to fixModel, which removes an already flagged model, asks for confirmation, or
 * starts executeFix on a new thread. showProgress and finishPending act on the row of pendingModel
 * and set and clear busy, and clearStates sends every stored report and empties the map.
 */
package com.alterel.function.security;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.bitloader.BitmapLoader;
import com.alterel.function.security.dialog.SecurityVirusDialog;
import com.alterel.function.security.dialog.UserCheckDialog;
import com.alterel.function.security.model.ScanMalApkModel;
import com.alterel.function.security.model.ScanResultModel;
import com.alterel.function.security.privacy.PrivacyActionReport;
import com.alterel.function.security.threat.ThreatNoticeResolver;
import com.alterel.function.security.utils.ScanFlags;
import com.alterel.function.security.utils.SecurityDialogs;
import com.alterel.function.security.widget.SubDescriptionTextView;
import com.alterel.function.security.widget.ViewSlideHelper;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.widget.AutoSizeView;
import com.alterel.util.AppUtils;
import com.cmcm.lite.R;
import com.google.analytics.tracking.android.CmLiteAnalyticHelper;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityScanResultAdapter extends BaseAdapter {
    
    /**
     * Same as getModel, so a position outside 0..getCount()-1 throws IndexOutOfBoundsException
     * from the list.
     */
    public Object getItem(int position) {
        return getModel(position);
    }
    
    /**
     * The adapter's own list: setItems copies into it rather than keeping the caller's list, so
     * removeItem can shrink it without changing the list the caller passed in.
     */
    private List<ScanResultModel> items = new ArrayList<ScanResultModel>();
    SecurityMainActivity activity = null;
    Context context = null;
    
    /**
     * Taken from the fragment at construction; findItemView uses it to map a model to its
     * on-screen row, and if it is null every removal skips the slide animation.
     */
    private ListView listView;    // 扫描结果列表
    /**
     * Set by showProgress and cleared by finishPending; while true, handleMalApkClick and
     * uninstallMalApk return at once so a second tap cannot start another action.
     */
    private boolean busy = false; // 防止连点

    /**
     * processPendingModel posts what=2 to this handler when it does not find that an uninstall has
     * happened.
     */
    Handler handler = new ScanResultHandler(this);
    ResultActionListener listener = new ScanResultListener(this);
    /**
     * Keyed by package name, so two models with the same package share one report and the later
     * one in setItems replaces the earlier one.
     */
    Map<String, PrivacyActionReport> stateMap;

    /**
     * getListView must already return the fragment's bound list, so the fragment creates this
     * adapter only after its views are inflated; inflation and colours use the application
     * context, not the activity.
     */
    public SecurityScanResultAdapter(SecurityScanResultFragment fragment) {
        this.activity = (SecurityMainActivity)fragment.n();
        this.listView = fragment.getListView();
        this.context = MoSecurityApplication.getInstance().getApplicationContext();
        stateMap = new HashMap<String, PrivacyActionReport>();
    }
    
    /**
     * The list is cleared before addAll, so a null argument leaves the adapter empty and then
     * throws NullPointerException. stateMap is not cleared here, so reports from earlier calls
     * stay until clearStates sends them.
     */
    public void setItems(List<ScanResultModel> items) {
        this.items.clear();
        this.items.addAll(items);
        if (this.items != null && this.items.size() > 0) {
            for (ScanResultModel m : this.items) {
                if (m != null && m instanceof ScanMalApkModel) {
                    String packageName = ((ScanMalApkModel)m).getPackageName();
                    PrivacyActionReport report = new PrivacyActionReport();
                    report.reportPackageName(packageName);
                    // Each report starts with click type 0; handleMalApkClick later sets 2 and
                    // uninstallMalApk sets 1.
                    report.reportClick((byte) 0);
                    report.reportShowType(false);
                    stateMap.put(packageName, report);
                }
            }
        }
        notifyDataSetChanged();
    }
    
    public int getCount() {
        return items.size();
    }
    
    public ScanResultModel getModel(int pos) {
        return items.get(pos);
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * A recycled row keeps its holder in the view tag; each row is reset before binding, because a
     * recycled row still has the colours, visibility and background of the item it showed before.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        View resultView;
        
        // 初始化view
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            resultView = inflater.inflate(R.layout.security_result_problem_item, null);
            holder = new ItemViewHolder();
            holder.iconContainer = resultView.findViewById(R.id.scan_result_item_icon_container);
            holder.icon = (ImageView) resultView.findViewById(R.id.scan_result_item_icon);
            holder.itemLayout = resultView.findViewById(R.id.scan_result_item_layout);
            holder.opButton = (AutoSizeView) resultView.findViewById(R.id.scan_result_op_btn);
            holder.opButtonLayout = resultView.findViewById(R.id.scan_result_op_btn_layout);
            holder.opProgress = resultView.findViewById(R.id.scan_result_op_progress);
            holder.expandLayout = resultView.findViewById(R.id.expand_layout);
            holder.expandDesc = (TextView)resultView.findViewById(R.id.tv_expand_desc);
            holder.desc = (TextView) resultView.findViewById(R.id.scan_result_item_desc);
            holder.alertIcon = (ImageView)resultView.findViewById(R.id.scan_result_item_alert_icon);
            holder.subDesc = (SubDescriptionTextView) resultView.findViewById(R.id.scan_result_item_sub_desc);
            resultView.setTag(holder);
        } else {
            resultView = convertView;
            holder = (ItemViewHolder) convertView.getTag();
        }
        
        // The holder is null only when a recycled view carries no tag; the row is then returned
        // unbound.
        if (holder != null) {
            // 清空view
            resetViewHolder(holder);
            // 填充view
            ScanResultModel item = getModel(position);
            bindItem(holder, item);
        }
        
        return resultView;
    }

    /**
     * Puts back the layout defaults that bindMalApk changes: hidden expand area, default desc and
     * subDesc colours, no red background and the malware alert icon.
     */
    private void resetViewHolder(ItemViewHolder holder) {
        holder.expandLayout.setVisibility(View.GONE);
        holder.desc.setTextColor(context.getResources().getColor(R.color.security_scan_result_desc_color));
        holder.subDesc.setRedBackground(false);
        holder.subDesc.setTextColor(context.getResources().getColor(R.color.security_scan_result_subdesc_color));
        holder.alertIcon.setImageResource(R.drawable.security_malware_alerticon);
    }
    
    private void bindItem(ItemViewHolder holder, ScanResultModel model) {
        if (holder == null || model == null)
            return;
        
        // Only type 1 is bound; a model of any other type keeps the reset state plus whatever text
        // and icon the recycled row already held.
        switch (model.getType()) {

            case 1:
                bindMalApk(holder, (ScanMalApkModel) model);
                break;
        }
    }

    private void bindMalApk(ItemViewHolder holder, ScanMalApkModel model) {
        // 设置控件
        // 1. 设置图标
        // icon
        if (holder == null || model == null)
            return;
        holder.iconContainer.setVisibility(View.VISIBLE);
        String pkg = model.getPackageName();
        // A null package name would give the loader no key, so the default bitmap is set instead;
        // this also replaces the icon left on a recycled row.
        if (pkg != null) {
            BitmapLoader.getInstance().load(holder.icon, pkg, BitmapLoader.TaskType.INSTALLED_APK, null);
        } else {
            Bitmap bmp = BitmapLoader.getInstance().getDefaultBitmap();
            holder.icon.setImageBitmap(bmp);
        }

        // 4. 设置点击事件
        // 整条
        holder.itemLayout.setOnClickListener(new MalApkClickListener(this, model));
        
        // 按钮
        ScanItemActionListener actionListener = new ScanItemActionListener(this, holder, model);
        holder.opButton.setOnClickListener(actionListener);
        
        // 按钮区域
        ScanItemDetailListener detailListener = new ScanItemDetailListener(this, holder, model);
        holder.opButtonLayout.setOnClickListener(detailListener);
        
        // 5. 按钮事件 / 加载动画
        String title = null;
        String btnName = null;
        // Ignored or flagged models show the progress view in place of the button, so an item
        // already being handled offers no second action.
        if (model.isIgnored() || model.isFlagged()) {
            holder.opButtonLayout.setVisibility(View.GONE);
            holder.opProgress.setVisibility(View.VISIBLE);
            
        } else {
            holder.opButtonLayout.setVisibility(View.VISIBLE);
            holder.opProgress.setVisibility(View.GONE);
        }
        
        // expand layout
        if (model.getType() == 1) {
            holder.expandLayout.setVisibility(View.VISIBLE);
            holder.expandDesc.setText(((ScanMalApkModel)model).getFirstPath());
        }
        
        holder.desc.setTypeface(Typeface.DEFAULT);
        title = model.getDescription();
        holder.desc.setText(title);
        holder.desc.setTextColor(context.getResources().getColor(R.color.security_item_virus_red));

        btnName = model.getOpText();
        holder.opButton.setText(btnName);
        
        // Equal minimum and maximum fix the button text at size 16, whatever the length of the
        // label.
        holder.opButton.setMinTextSize(16);
        holder.opButton.setMaxTextSize(16);

        holder.alertIcon.setVisibility(View.VISIBLE);
        holder.subDesc.setText(model.getSubDescription());
        // Monitored threats are drawn as a warning (black text, yellow background, alert icon
        // hidden); every other threat type gets red text on a red background with the alert icon
        // shown.
        if (ThreatNoticeResolver.isMonitoredThreat(model.getApkResult().getThreatInfo().getThreatType())) {
            holder.desc.setTextColor(Color.BLACK);
            holder.subDesc.setRedBackground(false);
            holder.subDesc.setYellowBackground(true);
            holder.subDesc.setTextColor(Color.BLACK);
            holder.alertIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.subDesc.setRedBackground(true);
            holder.subDesc.setYellowBackground(false);
            holder.subDesc.setTextColor(Color.RED);
            holder.alertIcon.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Runs when the screen comes back, through resumeScan. ScanFlags.uninstallPending is reset
     * before the check, so one return from the uninstaller is handled only once. Example: if the
     * package is gone, fixModel runs on the pending model; if it is still installed, or the model
     * is not type 1, message 2 is posted.
     */
    private void processPendingModel() {
        if (pendingModel == null || activity == null)
            return;
        boolean directFix = true;
        if (pendingModel.getType() == 1) {
            ScanMalApkModel mal = (ScanMalApkModel) pendingModel;
            if (ScanFlags.uninstallPending) {
                ScanFlags.uninstallPending = false;
                // 从卸载返回, 判断是否已经卸载
                if (!AppUtils.isAppInstalled(activity, mal.getPackageName())) {
                    directFix = false;
                    fixModel(pendingModel);
                    return;
                }
            }
        }

        if (directFix) {
            // 直接结束修复
            handler.obtainMessage(2).sendToTarget();
        }
    }
    
    /**
     * Clears the four pending flags before handling pendingModel, so a later checkPendingFlags
     * sees none of them set.
     */
    public void resumeScan() {
        ScanFlags.scanPending = false;
        ScanFlags.fixPending = false;
        ScanFlags.reportPending = false;
        ScanFlags.ignorePending = false;
        processPendingModel();
    }
    
    public void checkPendingFlags() {
        if (ScanFlags.scanPending 
                || ScanFlags.fixPending 
                || ScanFlags.ignorePending 
                || ScanFlags.reportPending) {
        }
    }
    
    /**
     * The model goes into the activity's result data before it leaves the list. animateRemove may
     * call removeItem at once when the row is off screen, so the status is set to 2 only after the
     * model may already be gone from items.
     */
    private void ignoreItem(ScanResultModel model) {
        if (activity == null || model == null)
            return;
        activity.getResultData().putResult(model);
        animateRemove(model);
        model.setStatus(2);
        // Toast message:  忽略成功
        String title = model.getDescription();
        if (activity != null && !TextUtils.isEmpty(title)) {
            String msg = activity.getString(R.string.security_ignore_item_tips, title);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    
    // 显示恶意软件提示对话框
    final void handleMalApkClick(ScanMalApkModel model) {
        if (!canHandle() || busy)
            return;
        if (model != null && context != null) {
            int category = model.getCategory();
            boolean virus = false;
            boolean adware = false;
            if (category == 1)
                virus = true;
            if (category == 2)
                adware = true;
            
            
            SecurityVirusDialog.Style style;
            if (virus)
                style = SecurityVirusDialog.Style.Virus;
            else  if (adware) 
                style = SecurityVirusDialog.Style.Adware;
            else 
                return;
            
            // 弹出恶意软件对话框
            model.setActionType(2);
            PrivacyActionReport report = stateMap.get(model.getPackageName());
            if (report != null) report.reportClick((byte) 2);
            SecurityVirusDialog dialog = new SecurityVirusDialog(activity);
            dialog.show(model, new VirusDialogListener(this), style);
        }
    }
    
    
    // 点击修复后的具体操作
    final void uninstallMalApk(ItemViewHolder holder, ScanMalApkModel model) {
        // The analytics event is sent before the busy and canHandle check, so a tap that is then
        // ignored is still counted.
        CmLiteAnalyticHelper.a().a(activity, "SecurityMain", "click", "uninstallMalware");
        if (!canHandle() || model == null || busy)
            return;
        // For ROM-scan models SecurityDialogs is enabled before the fix starts.
        if (model.isRomScan())
            SecurityDialogs.setEnabled(true);
        
        if (!model.isRomScan() && model.getCategory() != 1) {
            model.getCategory();
        }
        // Click type 1 replaces any earlier value, including the 2 set when the dialog was opened.
        PrivacyActionReport report = stateMap.get(model.getPackageName());
        if (report != null) report.reportClick((byte) 1);
        
        CmConfigPrefs.getInstance(context).setSecurityIsUninstallClicked(true);
        model.setActionType(1);
        fixModel(model);
        
    }
    
    /**
     * markFlagged runs first so the decision uses fresh state: a model that is now flagged is
     * removed at once without animation, otherwise it goes through the confirm dialog if
     * requiresConfirm(false) says so, else straight to executeFix.
     */
    final void fixModel(ScanResultModel model) {
        if (model == null || context == null)
            return;
        model.markFlagged(context);
        if (model.isFlagged()) {
            model.setIgnored(false);
            removeItem(model);
            return;
        }
        if (model.requiresConfirm(false)) {
            // dialog confirm
            UserCheckDialog dialog = new UserCheckDialog(activity);
            dialog.showUserCheck(model, new ScanResultDialogListener(this, model));
        } else {
            executeFix(model);
        }
    }
    
    /**
     * Each call starts a new thread named for this step; nothing here stops two threads from
     * running for the same model.
     */
    final void executeFix(ScanResultModel model) {
        ScanResultSaveThread thread = new ScanResultSaveThread(this, "SecurityResultAdapter_executeFixModel", model);
        thread.start();
    }
    
    /**
     * A visible row slides out, and its listener gets the model once the slide ends; a row that is
     * off screen or not found is removed at once.
     */
    private void animateRemove(ScanResultModel model) {
        if (model == null || activity == null)
            return;

        View view = findItemView(model);
        
        if (view != null) {
            ViewSlideHelper helper = new ViewSlideHelper(view, new ScanResultClickListener(this, model));
            helper.slideOut(view);
        } else {
            removeItem(model);
        }
        
        return;
    }
    
    /**
     * Models are matched by identity (==), not equals. Child views are indexed from the first
     * visible row. Example: first visible 3 and model at 5 gives getChildAt(2); a model at 8 with
     * last visible 7 gives null.
     */
    private View findItemView(ScanResultModel model) {
        View view = null;
        
        int posInAdapter = -1;
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ScanResultModel m = items.get(i);
                if (model == m) {
                    posInAdapter = i;
                    break;
                }
            }
        } else {
            return null;
        }
        
        if (posInAdapter == -1) {
            return null;
        }
        
        if (listView == null)
            return null;

        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (posInAdapter < first || posInAdapter > last)
            return null;
        
        view = listView.getChildAt(posInAdapter - first);
        
        return view;
    }
    
    
    /**
     * Models with priority 2 skip onRemoved. The loop removes the model at most once, and only
     * when items holds at least one non-null entry; remove itself matches by equals. An empty list
     * then makes the activity show its result fragment, unless it is finishing.
     */
    final void removeItem(ScanResultModel model) {
        if (model == null || activity == null || items == null)
            return;
        
        if (model.getPriority() != 2) {
            model.onRemoved();
        }
        
        for (ScanResultModel m : items) {
            if (m == null) 
                continue;
            items.remove(model);
            break;
        }
        
        notifyDataSetChanged();
        
        if (items.size() == 0) {
            if (activity != null && !activity.isFinishing()) {
                activity.showResultFragment(true);
            }
        }
    }
    
    /**
     * If the pending row is off screen only busy is set, and the spinner shows when getView binds
     * the row, since bindMalApk draws flagged or ignored models with the progress view.
     */
    final void showProgress() {
        View view = findItemView(pendingModel);
        if (view != null && view.getTag() instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (holder != null) {
                holder.opProgress.setVisibility(View.VISIBLE);
                holder.opButtonLayout.setVisibility(View.GONE);
            }
        }
        busy = true;
    }
    
    /**
     * Flags are read again after the action. In the flagged branch the row is animated out and
     * pendingModel stays set; otherwise a ROM-scan model may show a confirm dialog, then
     * pendingModel is cleared and the list is redrawn. busy is cleared on every path, even with no
     * pending model.
     */
    final void finishPending() {
        if (pendingModel != null && activity != null) {
            pendingModel.markFlagged(activity);
            pendingModel.setIgnored(false);
            
            if (pendingModel.isFlagged()) {
                animateRemove(pendingModel);
                
            } else {
                if (pendingModel.getType() == 1) {
                    ScanMalApkModel mal = (ScanMalApkModel) pendingModel;
                    if(mal.isRomScan()) {
                        mal.showConfirmIfNeeded(activity, new MalApkActionListener(this, mal));
                    }
                }
                
                // 更改状态值，刷新界面
                pendingModel = null;
                notifyDataSetChanged();
            }
        }
        
        busy = false;
    }
    
    /**
     * Sends each report whose key is not empty, then empties the map, so a report is sent once per
     * setItems run.
     */
    public void clearStates() {
        if (stateMap != null && !stateMap.isEmpty()) {
            for (String pck : stateMap.keySet()) {
                if (!TextUtils.isEmpty(pck)) {
                    PrivacyActionReport report = stateMap.get(pck);
                    if (report != null) report.report();
                }
            }
            stateMap.clear();
        }
    }

    public boolean canHandle() {
        return true;
    }
    
    /**
     * Stored as the row view's tag by getView; the private constructor can still be called from
     * the adapter because it is a nested class.
     */
    static class ItemViewHolder {
        public View iconContainer;
        public ImageView icon;
        public View itemLayout;
        public View opButtonLayout;
        public AutoSizeView opButton;
        public View opProgress;
        public View expandLayout;
        public TextView expandDesc;
        public TextView desc;
        public ImageView alertIcon;
        public SubDescriptionTextView subDesc;

        private ItemViewHolder() {}
    }
    
    /**
     * Read by processPendingModel, showProgress and finishPending; in this class it is cleared
     * only on finishPending's path where the model is not flagged.
     */
    ScanResultModel pendingModel;
    
    /**
     * Callback pair for the two outcomes of a result action: fixing or ignoring the given model.
     */
    interface ResultActionListener {
        void onFix(ScanResultModel model);
        void onIgnore(ScanResultModel model);
    }
}
