package com.alterel.function.setting.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alterel.function.setting.NewSettingActivity;
import com.cmcm.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void formFromSettingsAsksForTheDescriptionThenTheContactType() {
        NewSettingActivity settings = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        LinearLayout list = (LinearLayout) settings.findViewById(R.id.setting_list);
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        feedback.findViewById(R.id.btn_commit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(feedback.getString(R.string.feedback_tag_feedback_no_content),
                shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        ((EditText) feedback.findViewById(R.id.edit_des)).setText("Scan never ends");
        feedback.findViewById(R.id.btn_commit).performClick();
        assertEquals(feedback.getString(R.string.feedback_tag_feedback_select_contact_type),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
