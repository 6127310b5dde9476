/*
 * Small dropdown holding a single "select all" text item. The constructor builds the PopupWindow
 * at once from the sizes given in dp. setAllSelectListener registers the callback that
 * AllSelectClickListener invokes before dismissing. showAt places the window so its right edge
 * sits just inside the anchor's right edge, near the anchor's top.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

public class AllSelectPopup {
    PopupWindow popupWindow;
    private TextView selectTextView;
    private Context context;
    AllSelectListener callback;
    private float width;
    private float height;

    public AllSelectPopup(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
        createPopup();
    }

    private void createPopup() {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.whatsapp_popupwindow_all_select, null);

        // Width and height arrive in dp and are converted to pixels here; the final true makes the
        // window focusable, so it receives key events such as back.
        popupWindow = new PopupWindow(contentView, DensityUtils.dpToPx(width), DensityUtils.dpToPx(height), true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow honours outside-touch dismissal only when a background drawable is set on
        // older platform versions, so this line is needed alongside setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.whatsapp_menu)));
        this.selectTextView = (TextView) contentView.findViewById(R.id.whatsapp_all_select_tv);
        selectTextView.setOnClickListener(new AllSelectClickListener(this));
        popupWindow.setAnimationStyle(R.style.whatsapp_popupmenu);
    }

    public void setAllSelectListener(AllSelectListener callback) {
        this.callback = callback;
    }

    public void showAt(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // With NO_GRAVITY the coordinates are the window's top-left corner. For example, an anchor
        // at x=100 px and 300 px wide, with 5 dp = 10 px and a 200 px popup, gives x = 100 + 300 -
        // 10 - 200 = 190; y is 0.5 dp below the anchor's top.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() - DensityUtils.dpToPx(5) - popupWindow.getWidth(), location[1] + DensityUtils.dpToPx(0.5f));
    }

    public void setSelectText(String text) {
        if (selectTextView != null) {
            selectTextView.setText(text);
        }
    }

    public interface AllSelectListener {
        void onAllSelect();
    }
}
