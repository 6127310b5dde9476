/*
 * Full-screen popup showing a centered panel, 272 dp wide, of radio options, each holding an
 * integer value in its tag. Callers add options with addOption, preselect one with selectByValue
 * and receive the chosen value through OptionSelectListener. Clicking an option checks it and
 * dismisses the popup, clicking the backdrop only dismisses, and the back key restores the
 * preselected option before dismissing. Buttons get sequential ids from 0, so the lookup loops can
 * use their loop index as the id.
 */
package com.alterel.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;
import com.ixvatra.security.core.MoSecurityApplication;

public class SettingOptionDlg extends PopupWindow {
    /**
     * Application context, set once in the constructor and used to inflate each option row.
     */
    private Context context = null;
    RadioGroup optionGroup = null;

    private View rootView = null;
    /**
     * Id given to the next added button; it equals the number of options added so far, so ids run
     * from 0 to n-1.
     */
    private int nextId = 0;
    /**
     * Tag value of the last tagged button that became checked; -1 until one does.
     */
    private int selectedValue = -1;
    private OptionSelectListener listener = null;

    /**
     * a flag to indicate the element that should be selected.
     */
    int checkedIndex = 0;

    public interface OptionSelectListener {
        void onOptionSelected(int value);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one. It is called from
     * OptionCheckListener whenever a tagged button becomes checked.
     */
    public void setOnFinishListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        TextView logoutTv = (TextView) rootView.findViewById(R.id.option_title);
        logoutTv.setText(title);
    }

    public SettingOptionDlg(Activity parent) {
        // The content is inflated from the application context, and the popup fills the screen in
        // both directions; the inner panel gets its own size below.
        super(LayoutInflater.from(MoSecurityApplication.getInstance().getApplicationContext()).inflate(R.layout.setting_option_layout, null), ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        context = MoSecurityApplication.getInstance().getApplicationContext();
        rootView = super.getContentView();

        LinearLayout main = (LinearLayout) rootView.findViewById(R.id.setting_option);
        // The panel is 272 dp wide, converted to pixels, takes the height of its content and is
        // centered in the full-screen root.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(272.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        main.setLayoutParams(layoutParams);

        // The popup must be focusable for the back key to reach the key listener installed in
        // initViews.
        this.setFocusable(true);

        // Must run after rootView is assigned, because it looks up views inside it.
        initViews();

    }

    /**
     * Each call inflates its own row, gives its RadioButton the id nextId and the tag id, and adds
     * the row, not the button, to the group; e.g. the first option gets id 0 and the second id 1.
     */
    public void addOption(String text, int id) {
        View view = LayoutInflater.from(context).inflate(R.layout.setting_option_item, null);
        RadioButton radBtn = (RadioButton) view.findViewById(R.id.option_btn);
        radBtn.setId(nextId);
        radBtn.setText(text);
        radBtn.setTag(id);
        // Each button gets its own click listener, so a click both checks the option and dismisses
        // the popup.
        radBtn.setOnClickListener(new OptionItemClickListener());
        optionGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nextId++;
    }

    /**
     * Relies on the sequential ids from addOption, looking up ids 0 to childCount-1. The first
     * button whose tag equals value is checked, and its index is stored in checkedIndex for the
     * back key to restore. With no match, both the check and checkedIndex stay as they were. E.g.
     * for tags 10, 20 and 30, selectByValue(20) checks id 1.
     */
    public void selectByValue(int value) {
        int count = optionGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = optionGroup.findViewById(i);
            if (view != null) {
                if (view instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) view;
                    if (radioButton.getTag() != null) {
                        int v = ((Integer) radioButton.getTag()).intValue();
                        if (v == value) {
                            // When this changes the checked id, the group calls
                            // OptionCheckListener, so the listener is also told the preselected
                            // value.
                            optionGroup.check(i);
                            checkedIndex = i;
                            break;
                        }
                    }
                }
            }
        }
    }

    private void initViews() {
        // Installs the check-change handler, the backdrop click that dismisses and the back-key
        // handler. rootView is made focusable in touch mode so its key listener can receive the
        // back key.
        optionGroup = (RadioGroup) rootView.findViewById(R.id.option_rg);
        optionGroup.setOnCheckedChangeListener(new OptionCheckListener());
        rootView.findViewById(R.id.root_layout).setOnClickListener(new RootClickListener());
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new DialogKeyListener(this));
    }

    private class RootClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A backdrop click dismisses without changing the selection and without notifying the
            // listener.
            if (R.id.root_layout == v.getId()) {
                SettingOptionDlg.this.dismiss();
            }
        }
    }

    /**
     * Id of the last button checked through OptionCheckListener.
     */
    private int checkedId = 0;

    private class OptionCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // RadioGroup reports -1 after clearCheck. Each button found under ids 0 to count-1 is
            // then unchecked, and no value is reported.
            if (-1 == checkedId) {
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = group.findViewById(i);
                    if (view != null) {
                        if (view instanceof RadioButton) {
                            RadioButton radioButton = (RadioButton) view;
                            radioButton.setChecked(false);
                        }
                    }
                }
            } else {
                // For a real id, the button is marked checked, its id and tag value are stored,
                // and the listener gets the value; an untagged button only updates checkedId.
                View view = group.findViewById(checkedId);
                if (view != null) {
                    if (view instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) view;
                        radioButton.setChecked(true);
                        SettingOptionDlg.this.checkedId = radioButton.getId();
                        if (radioButton.getTag() != null) {
                            selectedValue = (Integer) radioButton.getTag();
                            if (listener != null) {
                                listener.onOptionSelected(selectedValue);
                            }
                        }
                    }
                }
            }

        }
    }

    private class OptionItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clearing first moves the checked id from -1 to this button's id, so
            // OptionCheckListener reports the value even if this option was already selected.
            optionGroup.clearCheck();
            ((RadioButton) v).setChecked(true);
            optionGroup.check(v.getId());

            dismiss();
        }

    }

}
