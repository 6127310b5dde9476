/*
 * Builds an alert dialog whose body is either a plain message or a message with a checkbox. Small
 * adapter classes route each user response to one DialogListener: positive click as code 2,
 * negative as 1, cancel as 3, plus checkbox changes and the show event. showDialog returns null
 * without building anything when the activity, title or message is missing. If the activity is
 * finishing, it still returns the built dialog, but the dialog is not shown and onShow is not
 * called.
 */
package com.alterel.function.power.acc.support;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.ui.widget.MyAlertDialog;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

public class DialogUtil {
    public static MyAlertDialog showDialog(Activity activity, CharSequence title, CharSequence message, CharSequence positive, CharSequence negative, DialogListener listener, boolean checkbox, boolean checked, CharSequence checkBoxText) {
        View view;
        if (activity == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
            return null;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(title);
        // The checkbox flag decides the body; checked and checkBoxText are used only in the
        // checkbox layout.
        if (checkbox) {
            view = buildCheckBoxLayout(activity, message, checkBoxText, checked, listener);
        } else {
            TextView textView = new TextView(activity);
            textView.setText(message);
            textView.setTextAppearance(activity, R.style.textDialogMessageContent);
            // Both -2 values mean wrap_content.
            textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            view = textView;
        }
        builder.setView(view);
        // A button is added only when its label is non-empty, so an empty negative label gives a
        // dialog with one button.
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, new PositiveClickListener(listener));
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new NegativeClickListener(listener));
        }
        // Cancellation, whether by the back key or by a touch outside as set below, reaches the
        // listener through CancelListener as code 3.
        builder.setCancelable(true);
        builder.setOnCancelListener(new CancelListener(listener));
        MyAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
            // onShow fires only after show() has been called, never for a dialog returned unshown.
            if (listener != null) {
                listener.onShow();
            }
        }
        return dialog;
    }

    private static LinearLayout buildCheckBoxLayout(Context context, CharSequence message, CharSequence checkBoxText, boolean checked, DialogListener listener) {
        LinearLayout layout = new LinearLayout(context);
        // Orientation 1 is vertical, so the checkbox sits below the message text.
        layout.setOrientation(1);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, -2);
        layout.setLayoutParams(layoutParams);
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextAppearance(context, R.style.textDialogMessageContent);
        textView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams checkBoxLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        // A 5dp top margin separates the checkbox from the message, and 5dp of left padding
        // separates its label from the box image.
        checkBoxLayoutParams.topMargin = DensityUtils.dpToPx(5.0F);
        CheckBox checkBox = new CheckBox(context);
        checkBox.setChecked(checked);
        checkBox.setLayoutParams(checkBoxLayoutParams);
        checkBox.setText(checkBoxText);
        checkBox.setPadding(DensityUtils.dpToPx(5.0F), 0, 0, 0);
        checkBox.setBackgroundResource(R.color.transparent);
        checkBox.setButtonDrawable(R.drawable.image_checkbox);
        // The checkbox label copies the message's text color, which comes from the applied text
        // appearance, so both read alike.
        checkBox.setTextColor(textView.getCurrentTextColor());
        checkBox.setOnCheckedChangeListener(new CheckBoxListener(listener));
        layout.addView(textView);
        layout.addView(checkBox);
        return layout;
    }

    public interface DialogListener {
        void onCheckBoxCheckChanged(boolean z);

        void onDismiss(int i);

        void onShow();
    }
}
