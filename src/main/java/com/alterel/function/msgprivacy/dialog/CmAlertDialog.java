/*
 * Builds and shows a custom-styled alert dialog from an inflated layout instead of the platform's
 * button bar. Builder setters only record text, listeners and a button style; create() inflates
 * the layout, shows the dialog, sizes its window and then fills or hides each view. Button clicks
 * go to PositiveClickListener and NegativeClickListener, and Back goes to CancelKeyListener. Those
 * classes read the builder's package-private listener fields, so the builder must stay unchanged
 * once create() has run. show and dismiss swallow exceptions, so callers get no error if the
 * window cannot be attached or removed.
 */
package com.alterel.function.msgprivacy.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

/**
 * CM新AlertDialog
 */
public class CmAlertDialog extends AlertDialog {


    public CmAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Any exception from showing, such as a window that can no longer be attached, is printed and
     * not rethrown.
     */
    @Override
    public void show() {
        try {
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from dismissing are dropped silently, so dismissing twice or after the window is
     * gone has no effect for the caller.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Back dismisses rather than cancels, so an OnCancelListener set on the dialog is not run
     * here; CancelKeyListener covers that case.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    public static class Builder {

        /**
         * Styles passed to setButtonStyle; they only affect the positive (right) button.
         */
        public static final int BUTTON_NORMAL = 1, BUTTON_EMPHASIZE = 2, BUTTON_WARNING = 3;
        private int buttonStyle = BUTTON_NORMAL;
        private boolean cancelable = true;
        //main
        private Context context;
        //view
        private CharSequence title;
        private TextView titleView;
        private CharSequence message;
        private TextView messageView;
        /**
         * A value of 0 means the layout's own text size is kept.
         */
        private float messageTextSize = 0.0F;
        //button
        private CharSequence positiveText;
        private TextView positiveButton;
        private CharSequence negativeText;
        private TextView negativeButton;
        //listeners
        OnClickListener positiveListener, negativeListener;
        OnCancelListener cancelListener;
        private DialogInterface.OnKeyListener keyListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        public Builder setPositiveButton(String uiStr, OnClickListener listener) {
            positiveText = uiStr;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String uiStr, OnClickListener listener) {
            negativeText = uiStr;
            negativeListener = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder setButtonStyle(int style) {
            this.buttonStyle = style;
            return this;
        }

        /**
         * Returns null when there is no context or the Activity is finishing, so callers must
         * check the result before using it.
         */
        public CmAlertDialog create() {

            if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
                return null;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            CmAlertDialog dialog = new CmAlertDialog(context, R.style.AliDialog);

            View view = inflater.inflate(R.layout.dialog_cm, null);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            messageView = (TextView) view.findViewById(R.id.tv_message);
            positiveButton = (TextView) view.findViewById(R.id.btn_right);
            negativeButton = (TextView) view.findViewById(R.id.btn_left);

            // Runs before the button text is set, and changes only colours and background.
            applyButtonStyle();
            // The dialog is shown before its window is sized and before its content view is set.
            dialog.show();
            Window window = dialog.getWindow();
            // With no window, the dialog is returned already shown but without title, message,
            // buttons or listeners.
            if (window == null) {
                return dialog;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            int screenTotalWidth = DensityUtils.getScreenWidth();
            int screenTotalHeight = DensityUtils.getScreenHeight();
            // Screens larger than 240x320 px get a fixed 315 dp width; at density 2.0 that is 630
            // px. Smaller screens use their full width.
            if (screenTotalWidth > 240 && screenTotalHeight > 320) {
                params.width = (int) (315.0F * (context.getResources().getDisplayMetrics().density));
            } else {
                params.width = screenTotalWidth;
            }
            window.setAttributes(params);

            // A part left as null is hidden with GONE, so a dialog with no negative text shows
            // only the right button.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (message != null) {
                if (messageTextSize != 0.0F) {
                    messageView.setTextSize(messageTextSize);
                }
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                // The click listener dismisses the dialog before calling the positive listener.
                positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            // The cancel listener is also called directly by CancelKeyListener on Back.
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }

            // cancelable stays at its default of true, since no builder setter changes it.
            dialog.setCancelable(cancelable);
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            } else {
                // With no custom key listener, Back reaches the cancel listener through
                // CancelKeyListener.
                dialog.setOnKeyListener(new CancelKeyListener(this));
            }
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * NORMAL and WARNING keep the default right-button background and change only the text
         * colour; EMPHASIZE swaps both colour and background.
         */
        private void applyButtonStyle() {
            int textColor;
            // positiveButton is null until create() has found it in the inflated layout.
            if (positiveButton == null) {
                return;
            }
            int drawableId = R.drawable.dialog_cm_right_btn_bg;

            switch (buttonStyle) {
                case BUTTON_NORMAL:
                    textColor = R.color.dialog_cm_btn_txt_normal;
                    break;
                case BUTTON_EMPHASIZE:
                    textColor = R.color.dialog_cm_btn_txt_emphasize;
                    drawableId = R.drawable.dialog_cm_right_btn_bg_emphasize;
                    break;
                case BUTTON_WARNING:
                    textColor = R.color.dialog_cm_btn_txt_warning;
                    break;
                default:
                    textColor = 0;
                    drawableId = 0;
            }
            positiveButton.setTextColor(context.getResources().getColor(textColor));
            positiveButton.setBackgroundResource(drawableId);
        }


    }


}
