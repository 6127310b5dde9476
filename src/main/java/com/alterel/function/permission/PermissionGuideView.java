/*
 * Shows a full-screen guide asking the user to grant either accessibility (type 1) or usage access
 * (type 2). The caller sets the type with setType, plus the activity and the listener.
 * checkPermission then builds the matching checker. If the permission is supported but not granted
 * and an activity is set, show() records the page, result and tip codes and a stored per-type
 * count, and the checker starts monitoring. Clicks and the back key set the click, action and
 * dismiss codes. dismiss() sends all the codes in one PermissionGuideState report before hiding
 * the view.
 */
package com.alterel.function.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.function.checker.AccessibilityChecker;
import com.alterel.function.checker.PermissionChecker;
import com.alterel.function.checker.UsageChecker;
import com.alterel.ui.widget.CircleClickRelativeLayout;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.util.ActivityUtil;
import com.alterel.util.OpLog;
import com.alterel.util.DebugLog;
import com.alterel.util.PermissionUtil;
import com.ixvatra.security.core.MoSecurityApplication;
import com.cmcm.lite.R;

/**
 * 全局相关权限处理界面。
 *
 */
public class PermissionGuideView extends RelativeLayout implements View.OnClickListener {

    /**
     * The constructor's context, used for strings, the inflater and ConfigManager.
     */
    private Context context;
    private ImageView iconView;
    
    private RelativeLayout contentLayout;
    private CommonTitleLayout titleLayout;
    private CircleClickRelativeLayout buttonLayout;
    private TextView tipView;
    private ImageView arrowView;
    
    // 跳转到授权页面,可能由Activity来启动
    Activity activity;
    // 权限状态检查。
    private PermissionChecker permissionChecker;
    // 权限及引导界面回调，进行数据统计。
    GuideListener listener;
    
    // 数据统计。
    
    // 界面类型：1、辅助功能；2、使用情况权限。如果是辅助功能，界面弹出之前需要检测该权限是否获取。
    private int type;
    
    /**
     * These codes start at the NONE constants. tipCode and resultCode stay 0 until reportShow sets
     * them.
     */
    private byte pageCode = PermissionGuideState.PAGE_NONE; // 页面来源上报
    private byte tipCode; // 提示内容
    private byte clickCode = PermissionGuideState.CLICK_NONE; // 点击行为
    private byte dismissCode = PermissionGuideState.DISMISS_NONE; // 返回键关闭记录
    byte closeCode = PermissionGuideState.CLOSE_NONE; // 关闭触发的行为
    private byte actionCode = PermissionGuideState.ACTION_NONE; // 引导操作操作结果：是否意图follow
    byte resultCode; // 结果记录，包括用户在手机设置中对该特权的授权记录
    /**
     * Read from ConfigManager, incremented and saved back on each show, then included in the
     * dismiss report.
     */
    private int count; // 用户多次被引导的记录
    
    // 执行过程标志。
    boolean accessibilityEnabled = false; // 是否已经打开辅助功能权限。
    
    public PermissionGuideView(Context context) {
        super(context);
        init(context);
    }

    public PermissionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PermissionGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context;
        // Views must be found before listeners are bound to them.
        initViews();
        bindListeners();
    }
    
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        inflater.inflate(R.layout.license_guide_view, this, true);
        
        iconView = (ImageView) findViewById(R.id.permission_guide_logo);
        contentLayout = (RelativeLayout) findViewById(R.id.permission_guide_content_layout);
        titleLayout = (CommonTitleLayout) findViewById(R.id.permission_guide_head_layout);
        titleLayout.useGrayTitleStyle();
        
        buttonLayout = (CircleClickRelativeLayout) findViewById(R.id.permission_guide_button_layout);
        Button button = (Button) buttonLayout.findViewById(R.id.process_btn);
        button.setText(MoSecurityApplication.getAppContext().getString(R.string.permission_guide_start));
        
        tipView = (TextView) findViewById(R.id.permission_guide_tip_layout);
        arrowView = (ImageView) findViewById(R.id.permission_guide_tip_arrow);
    }
    
    private void bindListeners() {
        titleLayout.setOnTitleClickListener(new TitleClickListener(this));
        // The button layout and the tip view share this class's onClick, which switches on the
        // view id.
        buttonLayout.setOnClickListener(this);
        tipView.setOnClickListener(this);
    }
    
    public void setListener(GuideListener listener) {
        this.listener = listener;
    }
    
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    public void show() {
        // 进行数据统计
        reportShow();
        // The report runs before the view is made visible, so every call to show() raises the
        // stored count, even when the view is already visible.
        setVisibility(View.VISIBLE);
    }
    
    /**
     * 数据上报。
     */
    private void reportShow() {
        pageCode = PermissionGuideState.PAGE_SHOWN;
        // 记录次数
        switch (type) {
        // resultCode here depends on accessibilityEnabled, which setType(1) fills in, so setType
        // has to run before show.
        case 1:
            // 辅助功能
            if (accessibilityEnabled) {
                resultCode = PermissionGuideState.RESULT_ACCESSIBILITY_ON;
            } else {
                resultCode = PermissionGuideState.RESULT_ACCESSIBILITY_OFF;
            }
            tipCode = PermissionGuideState.TIP_ACCESSIBILITY;
            // For example, a stored count of 2 becomes 3, which is saved and later reported.
            count = com.alterel.config.ConfigManager.getInstance(context).getAccessibilityGuideCount();
            count += 1;
            com.alterel.config.ConfigManager.getInstance(context).setAccessibilityGuideCount(count);
            break;
        case 2:
            // 使用情况权限
            resultCode = PermissionGuideState.RESULT_USAGE;
            tipCode = PermissionGuideState.TIP_USAGE;
            count = com.alterel.config.ConfigManager.getInstance(context).getUsageGuideCount();
            count += 1;
            com.alterel.config.ConfigManager.getInstance(context).setUsageGuideCount(count);
            break;
        // Any other type leaves the codes and the stored counts untouched.
        default:
            break;
        }

    }

    public void dismiss() {
        // 上报都放到这里。
        reportDismiss();
        OpLog.log("PermissionGuideView dismiss");
        setVisibility(View.GONE);
    }
    
    /**
     * 数据上报。
     */
    private void reportDismiss() {
        // Builds a new state object from the current field values on each call, so calling dismiss
        // on a view that is already hidden still sends a report.
        new PermissionGuideState()
        .setResult(resultCode)
        .setTip(tipCode)
        .setCount(count)
        .setPage(pageCode)
        .setClick(clickCode)
        .setDismiss(dismissCode)
        .setClose(closeCode)
        .setAction(actionCode)
        .report();
    }
    
    public void setType(int type) {
        this.type = type;

        // 辅助功能和使用情况权限
        switch (type) {
        // Accessibility mode hides the tip and arrow, shows the accessibility texts and icon, and
        // reads the current accessibility status.
        case 1:
            tipView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        	titleLayout.setTitle(context.getString(R.string.accessibility_guidance_title));

        	// 使用指定图标
        	if (iconView != null) {
        	    iconView.setBackgroundResource(R.drawable.accessibility_icon);
        	}
        	setTextById(R.id.permission_guide_content_title, R.string.accessibility_guidance_guide_title);
        	setTextById(R.id.intro_bullet_text, R.string.accessibility_guidance_guide_text);

        	// 获取当前accessibility的状态。
        	accessibilityEnabled = PermissionUtil.isAccessibilityEnabled();
        	// When accessibility is already on, the toggle item and its bullet list are hidden;
        	// otherwise they are shown with the toggle title.
        	if (accessibilityEnabled) {
        	    // 隐藏开关和它的标题
        	    findViewById(R.id.permission_guide_second_item).setVisibility(View.GONE);
        	    findViewById(R.id.bullet_list).setVisibility(View.GONE);
        	} else {
        	    findViewById(R.id.permission_guide_second_item).setVisibility(View.VISIBLE);
        	    findViewById(R.id.bullet_list).setVisibility(View.VISIBLE);
        	    setTextById(R.id.bullet_list, R.string.accessibility_guidance_toggle_title);
        	}
            break;
        // Usage mode shows the tip and arrow and hides the content layout.
        case 2:
            tipView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
        	titleLayout.setTitle(context.getString(R.string.permission_guide_title));	
        	
	        if (iconView != null) {
	            iconView.setBackgroundResource(R.drawable.ic_use_situation_icon);
	        }
	        setTextById(R.id.permission_guide_content_title, R.string.permission_guide_page_title);
	        setTextById(R.id.intro_bullet_text, R.string.permission_guide_page_context);
	        contentLayout.setVisibility(View.GONE);
	        
            break;
        default:
            break;
        }
    }
    
    private void setTextById(int resId, int textId) {
        View view = findViewById(resId);
    	// A missing id or a view that is not a TextView is silently skipped.
    	if (view != null && view instanceof TextView) {
    	    final TextView textView = (TextView) view;
    	    textView.setText(getResources().getString(textId));
    	}
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.permission_guide_button_layout:
            clickCode = PermissionGuideState.CLICK_START;
            // Type 1 hands the click to the listener with a GuideActionCallback; with no listener
            // set, the click only records clickCode.
            if (1 == type) {
                if (listener != null) {
                    listener.onGuideClick(new GuideActionCallback(this));
                }
            } else if (2 == type) {
                // 跳转到权限设置页面
                permissionChecker.requestPermission(activity);
            }
            break;
        case R.id.permission_guide_tip_layout:
            // The tip click records ACTION_TIP and dismisses the view, but unlike handleBackPress
            // it does not call listener.onGuideClosed.
            actionCode = PermissionGuideState.ACTION_TIP;
            dismiss();
            break;
        default:
            break;
        }
    }
    
    /**
     * 重新启动当前的Activity。
     */
    private void relaunchActivity(Activity activity) {
        Intent intent = activity.getIntent();
        // Replaces all of the intent's flags. NEW_TASK is needed because the start goes through
        // the application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ActivityUtil.startActivitySafely(MoSecurityApplication.getAppContext(), intent);
    }

    /**
     * 以新任务的方式重新启动指定的Activity。
     * @param activity
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void restartActivity(Activity activity){
        Context context = MoSecurityApplication.getAppContext();
        Intent intent = activity.getIntent();
        // Unlike relaunchActivity, addFlags keeps the intent's existing flags; setClass points the
        // intent explicitly at the activity's own class.
        intent.setClass(context, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        ActivityUtil.startActivitySafely(context, intent);
    }

    /**
     * 根据权限类型，对指定权限进行检测。
     * @param type
     */
    public void checkPermission(int type) {
        // Any type other than 1 or 2 leaves any earlier checker in place, and that checker is then
        // used.
        switch (type) {
        case 1:
            permissionChecker = new AccessibilityChecker(new GrantedCallback(this));
            break;
        case 2:
            permissionChecker = new UsageChecker(new DeniedCallback(this));
            break;
        default:
            break;
        }
        if (permissionChecker != null) {
            // If the permission is unsupported or already granted, nothing is shown.
            if (permissionChecker.isSupported()) {
                if (permissionChecker.isGranted()) {
                    DebugLog.d("Usage states granted");
                } else {
                    DebugLog.d("Usage states no permission");
                    // Without an activity, the guide is neither shown nor monitored.
                    if (null != this.activity) {
                        show();
                        permissionChecker.startMonitor();
                    }
                }
            }
        }
    }

    /**
     * 处理是否拦截BackPress事件，如果展示阶段，拦截之。
     * @return true: 如果拦截
     */
    public boolean handleBackPress() {
        // Acts only while the view is visible. DISMISS_BACK is set before dismiss() so the report
        // includes it.
        if (getVisibility() == View.VISIBLE) {
            dismissCode = PermissionGuideState.DISMISS_BACK;
            dismiss();
            // 结果返回，包括数据上报
            if (listener != null) {
                listener.onGuideClosed();
            }
            return true;
        }
        return false;
    }
}
