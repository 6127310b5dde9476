package com.alterel.ui.dialog.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alterel.ui.dialog.DialogBuilder;

/**
 * Dialog item: a negative and a positive button side by side. A tap runs the button's listener,
 * then closes the dialog with the button's code (BUTTON_NEGATIVE or BUTTON_POSITIVE).
 */
public class ButtonBarItem extends LinearLayout {
    public static final int BUTTON_NEGATIVE = 1;
    public static final int BUTTON_POSITIVE = 2;

    private final Button negButton;
    private final Button posButton;
    private DialogBuilder owner;

    public ButtonBarItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        negButton = addButton(context);
        posButton = addButton(context);
    }

    private Button addButton(Context context) {
        Button button = new Button(context);
        button.setVisibility(GONE);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setOwner(DialogBuilder owner) {
        this.owner = owner;
    }

    private void bind(Button button, String text, final View.OnClickListener listener, final int code) {
        button.setText(text);
        button.setVisibility(VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (owner != null) {
                    owner.close(code);
                }
            }
        });
    }

    public void setNegButton(String text, View.OnClickListener listener) {
        bind(negButton, text, listener, BUTTON_NEGATIVE);
    }

    public void setNegButtonRes(int textRes, View.OnClickListener listener) {
        setNegButton(getContext().getString(textRes), listener);
    }

    public void setPosButton(String text, View.OnClickListener listener) {
        bind(posButton, text, listener, BUTTON_POSITIVE);
    }
}
