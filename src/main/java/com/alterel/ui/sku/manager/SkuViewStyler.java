/*
 * Styles the subscription screen with one of two palettes and installs it as the activity's
 * content. applyTheme asks resolveTheme for a palette, which reads the cloud VipStyle, treats
 * style 2 as light and style 1 as dark, and records the chosen style in themeType. It then pushes
 * the palette's colors and drawables onto fixed view ids before calling setContentView. SkuManager
 * also uses isInvalidTheme to decide whether the subscription offer is enabled at all.
 */
package com.alterel.ui.sku.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.cloudconfig.CloudConfigManager.VipConfig;
import com.cmcm.lite.R;

public class SkuViewStyler {

    /**
     * Last style chosen by resolveTheme; it starts at 1 and is overwritten whenever the resolved
     * cloud style differs from it.
     */
    private int themeType = 1;

    public void setThemeType(int type) {
        this.themeType = type;
    }

    public int getThemeType() {
        return themeType;
    }

    /**
     * Every id styled below must exist in view, because each findViewById result is used without a
     * null check. The free-ad, unit and price labels share the same free-ad color.
     */
    public void applyTheme(Activity activity,View view) {
        final ThemeColors themeColors = resolveTheme();
        findView(view, R.id.sub_topfillview).setBackgroundColor(themeColors.getBackgroundColor());
        ((ImageView) findView(view, R.id.sub_close_iv)).setImageResource(themeColors.getCloseIcon());
        ((ImageView) findView(view, R.id.sub_logo)).setImageResource(themeColors.getLogoImage());
        ((ImageView) findView(view, R.id.sub_background_image)).setImageResource(themeColors.getBackgroundImage());
        ((TextView) findView(view, R.id.sub_title)).setTextColor(themeColors.getTitleColor());
        ((TextView) findView(view, R.id.sub_bottom_switchtext)).setTextColor(themeColors.getSwitchTextColor());
        ((TextView) findView(view, R.id.sub_free_ad)).setTextColor(themeColors.getFreeAdColor());
        ((TextView) findView(view, R.id.sub_sku_unit)).setTextColor(themeColors.getFreeAdColor());
        ((TextView) findView(view, R.id.sub_sku)).setTextColor(themeColors.getFreeAdColor());
        ((TextView) findView(view, R.id.sub_botton_sku)).setTextColor(themeColors.getButtonTextColor());
        // The view is fully styled before it becomes the activity's content view.
        activity.setContentView(view);

    }

    private ThemeColors resolveTheme() {
        int vipStyle = VipConfig.getVipStyle();
        int activeThemeType = getThemeType();
        // unknown styles fall back to the light theme
        if (isInvalidTheme(vipStyle)) {
            vipStyle = 2;
        }
        // The resolved style is stored back, so getThemeType reports what was last applied; for
        // example, a cloud value of 7 is stored as 2.
        if (vipStyle != activeThemeType) {
            setThemeType(vipStyle);
        } else {
            vipStyle = activeThemeType;
        }

        ThemeColors colors;
        // Style 2 picks LightTheme; the only other value that can reach here is 1, which picks
        // DarkTheme.
        if (vipStyle == 2) {
            colors = new LightTheme();
        } else {
            colors = new DarkTheme();
        }
        return colors;
    }

    private View findView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Exactly 1 and 2 are valid; 0, negative numbers and anything above 2 are invalid.
     */
    public static boolean isInvalidTheme(int vipStyle) {
        return vipStyle != 2 && vipStyle != 1;
    }

    /**
     * Palette contract made of five ARGB color ints and three drawable resource ids: the
     * background image, the logo and the close icon.
     */
    abstract class ThemeColors {
        public abstract int getBackgroundColor();

        public abstract int getTitleColor();

        public abstract int getFreeAdColor();

        public abstract int getButtonTextColor();

        public abstract int getSwitchTextColor();

        public abstract int getBackgroundImage();

        public abstract int getLogoImage();

        public abstract int getCloseIcon();
    }

    /**
     * Light palette, used for style 2 and for any invalid style. A new instance is built on each
     * resolveTheme call, and as an inner class it keeps a reference to its SkuViewStyler.
     */
    class LightTheme extends ThemeColors {
        int backgroundColor = 0xFFFFFDF7;
        int titleColor = 0x33333333;
        int freeAdColor = 0xFF323232;
        int buttonTextColor = 0xFFFFFFFF;
        int switchTextColor = 0x33333333;
        int backgroundImage = R.drawable.icon_subscription_light_bg;
        int logoImage = R.drawable.ic_app_logo;
        int closeIcon = R.drawable.icon_close;

        @Override
        public int getBackgroundColor() {
            return backgroundColor;
        }

        @Override
        public int getTitleColor() {
            return titleColor;
        }

        @Override
        public int getFreeAdColor() {
            return freeAdColor;
        }

        @Override
        public int getButtonTextColor() {
            return buttonTextColor;
        }

        @Override
        public int getSwitchTextColor() {
            return switchTextColor;
        }

        @Override
        public int getBackgroundImage() {
            return backgroundImage;
        }

        @Override
        public int getLogoImage() {
            return logoImage;
        }

        @Override
        public int getCloseIcon() {
            return closeIcon;
        }
    }

    /**
     * Dark palette, used for style 1; it pairs the dark background drawable with the dark logo and
     * the dark close icon.
     */
    class DarkTheme extends ThemeColors {
        int backgroundColor = 0xFF45403C;
        int titleColor = 0x33FFFFFF;
        int freeAdColor = 0xFFDABD71;
        int buttonTextColor = 0xFFFFFFFF;
        int switchTextColor = 0x33FFFFFF;
        int backgroundImage = R.drawable.icon_subscription_dark_bg;
        int logoImage = R.drawable.ic_app_dark_logo;
        int closeIcon = R.drawable.icon_close_dark;

        @Override
        public int getBackgroundColor() {
            return backgroundColor;
        }

        @Override
        public int getTitleColor() {
            return titleColor;
        }

        @Override
        public int getFreeAdColor() {
            return freeAdColor;
        }

        @Override
        public int getButtonTextColor() {
            return buttonTextColor;
        }

        @Override
        public int getSwitchTextColor() {
            return switchTextColor;
        }

        @Override
        public int getBackgroundImage() {
            return backgroundImage;
        }

        @Override
        public int getLogoImage() {
            return logoImage;
        }

        @Override
        public int getCloseIcon() {
            return closeIcon;
        }
    }
}
