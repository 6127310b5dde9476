package com.alterel.function.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.basecomponent.GATrackedBaseActivity;
import com.alterel.function.setting.feedback.FeedBackActivity;
import com.alterel.prefs.CmConfigPrefs;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.ui.widget.SettingOptionDlg;
import com.cmcm.lite.R;

/**
 * Settings: a switch for each feature setting kept in CmConfigPrefs that the features read, the
 * memory-reminder threshold chosen in a SettingOptionDlg, and the way to feedback. Opened from the home screen's
 * settings button and the floating window ("setting_intent_from").
 */
public class NewSettingActivity extends GATrackedBaseActivity implements CommonTitleLayout.OnTitleClickListener {

    /** Titles of the switch rows, in the order of isOn/setOn. */
    static final int[] SWITCH_TITLES = {
            R.string.setting_junk_cache_reminder,
            R.string.setting_junk_apk_scan,
            R.string.setting_junk_scan_memory,
            R.string.setting_process_freqstart_reminder,
            R.string.setting_install_monitor,
            R.string.setting_heuristic_scan,
            R.string.setting_floating_window,
            R.string.setting_allow_network,
    };

    /** The feedback report's "source_page" for feedback sent from here. */
    static final int FEEDBACK_FROM_SETTINGS = 1;

    /** Memory-reminder thresholds offered, in percent of memory used. */
    static final int[] MEM_THRESHOLDS = {75, 80, 85, 90, 95};

    private CmConfigPrefs prefs;
    private TextView memThresholdSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);
        setTrackingEnabled(true);
        prefs = CmConfigPrefs.getInstance(this);

        CommonTitleLayout title = (CommonTitleLayout) findViewById(R.id.setting_title);
        title.setTitle(getString(R.string.setting_title));
        title.setRightPartVisible(false);
        title.setOnTitleClickListener(this);

        LinearLayout list = (LinearLayout) findViewById(R.id.setting_list);
        for (int i = 0; i < SWITCH_TITLES.length; i++) {
            View row = addRow(list, SWITCH_TITLES[i]);
            final CheckBox check = (CheckBox) row.findViewById(R.id.setting_item_check);
            final int index = i;
            check.setChecked(isOn(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean on = !isOn(index);
                    setOn(index, on);
                    check.setChecked(on);
                }
            });
        }

        View memRow = addRow(list, R.string.setting_mem_threshold);
        memRow.findViewById(R.id.setting_item_check).setVisibility(View.GONE);
        memThresholdSummary = (TextView) memRow.findViewById(R.id.setting_item_summary);
        memThresholdSummary.setVisibility(View.VISIBLE);
        showMemThreshold();
        memRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemThresholdDialog();
            }
        });

        View feedbackRow = addRow(list, R.string.feedback_tag_feedback_title);
        feedbackRow.findViewById(R.id.setting_item_check).setVisibility(View.GONE);
        feedbackRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.start(NewSettingActivity.this, FEEDBACK_FROM_SETTINGS);
            }
        });
    }

    private View addRow(LinearLayout list, int titleRes) {
        View row = LayoutInflater.from(this).inflate(R.layout.setting_switch_item, list, false);
        ((TextView) row.findViewById(R.id.setting_item_title)).setText(titleRes);
        list.addView(row);
        return row;
    }

    final boolean isOn(int index) {
        switch (index) {
            case 0:
                return prefs.isCleanCacheSwitchOn();
            case 1:
                return prefs.isApkJunkScanSwitchOn();
            case 2:
                return prefs.isJunkScanMemorySwitchOn();
            case 3:
                return prefs.isProcessFreqstartReminderOn();
            case 4:
                return prefs.isSecurityInstallMonitorNotify();
            case 5:
                return prefs.isCmSecurityScanHeuristicEnable();
            case 6:
                return prefs.isPgFloatingWindowSwitchOn();
            default:
                return prefs.isAllowAccessNetwork();
        }
    }

    final void setOn(int index, boolean on) {
        switch (index) {
            case 0:
                prefs.setCleanCacheSwitch(on);
                break;
            case 1:
                prefs.setApkJunkScanSwitch(on);
                break;
            case 2:
                prefs.setJunkScanMemorySwitch(on);
                break;
            case 3:
                prefs.setProcessFreqstartReminder(on);
                break;
            case 4:
                prefs.setSecurityInstallMonitorNotify(on);
                break;
            case 5:
                prefs.setCmSecurityScanHeuristicEnable(on);
                break;
            case 6:
                prefs.setPgFloatingWindowSwitch(on);
                break;
            default:
                prefs.setAllowAccessNetwork(on);
                break;
        }
    }

    private void showMemThreshold() {
        memThresholdSummary.setText(getString(R.string.setting_mem_threshold_value, prefs.getMemNotifyMinPercentage()));
    }

    final void showMemThresholdDialog() {
        SettingOptionDlg dlg = new SettingOptionDlg(this);
        dlg.setTitle(getString(R.string.setting_mem_threshold));
        for (int percent : MEM_THRESHOLDS) {
            dlg.addOption(getString(R.string.setting_mem_threshold_value, percent), percent);
        }
        dlg.selectByValue(prefs.getMemNotifyMinPercentage());
        dlg.setOnFinishListener(new SettingOptionDlg.OptionSelectListener() {
            @Override
            public void onOptionSelected(int value) {
                prefs.setMemNotifyMinPercentage(value);
                showMemThreshold();
            }
        });
        dlg.showAtLocation((View) findViewById(R.id.setting_list), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClickTitleBack() {
        finish();
    }

    @Override
    public void onClickTitleMenu() {
    }
}
