package com.alterel.function.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alterel.prefs.CmConfigPrefs;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class NewSettingActivityTest {

    @Test
    public void switchRowWritesItsPrefAndThresholdDialogStoresChoice() {
        NewSettingActivity activity = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        CmConfigPrefs prefs = CmConfigPrefs.getInstance(activity);
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.setting_list);
        assertEquals(NewSettingActivity.SWITCH_TITLES.length + 2, list.getChildCount());

        // Row 1 is the obsolete-APK scan, on by default; a tap turns it off in the prefs.
        View apkRow = list.getChildAt(1);
        boolean before = prefs.isApkJunkScanSwitchOn();
        apkRow.performClick();
        assertEquals(!before, prefs.isApkJunkScanSwitchOn());
        assertEquals(!before, ((CheckBox) apkRow.findViewById(R.id.setting_item_check)).isChecked());

        // The row after the switches opens the threshold choice; picking 90 stores it and shows it.
        View memRow = list.getChildAt(NewSettingActivity.SWITCH_TITLES.length);
        memRow.performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RadioGroup group = (RadioGroup) popup.getContentView().findViewById(R.id.option_rg);
        group.getChildAt(3).performClick();
        assertEquals(90, prefs.getMemNotifyMinPercentage());
        assertEquals("90%", ((TextView) memRow.findViewById(R.id.setting_item_summary)).getText().toString());
        assertFalse(popup.isShowing());
        assertTrue(activity.findViewById(R.id.setting_title).isShown());
    }
}
