package com.alterel.vpn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * On/off row; the flag marks it as locked for users without premium. A click does not toggle it:
 * the screen sets the new value once it is accepted.
 */
public class CommonSwitchButton extends TextView {
    private boolean checked;
    private boolean flag;

    public CommonSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    public void updateChecked(boolean checked) {
        setChecked(checked);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
        setActivated(flag);
    }

    public boolean hasFlag() {
        return flag;
    }
}
