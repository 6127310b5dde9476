package com.alterel.util;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * View sizes and small view fixes.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A tiled bitmap background loses its repeat mode on some systems: set it again. */
    public static void fixBackgroundRepeat(View view) {
        if (view == null) {
            return;
        }
        Drawable bg = view.getBackground();
        if (bg instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) bg;
            bd.mutate();
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    /** Shows the menu under its anchor, or hides it when it is showing. */
    public static void showPopupMenu(PopupWindow popup, View anchor) {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAsDropDown(anchor);
        }
    }
}
