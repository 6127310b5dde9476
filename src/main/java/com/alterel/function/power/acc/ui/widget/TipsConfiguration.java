/*
 * Holds screen-relative position, text and dismiss settings for one floating guide tip, turning
 * fractions of screen width and height into pixel offsets. The static helpers look up a
 * configuration for a module and section through FloatTipConfig and show it only when one exists.
 * show and showResource pass the offsets, a fixed 15000L, the resolved text, the dismiss flag, the
 * caller's mask and the view type to FloatGuideList. TipsParams is a cloneable set of the same
 * inputs for the second constructor.
 */
package com.alterel.function.power.acc.ui.widget;

import com.alterel.util.DensityUtils;
import com.ixvatra.security.core.MoSecurityApplication;

public class TipsConfiguration {
    /**
     * Taken off the screen height before the vertical fraction is applied, so tips are placed
     * within the height above a 20dp band.
     */
    private static final int BOTTOM_MARGIN = DensityUtils.dpToPx(20.0F);
    int verticalOffset = 0;
    int arrowHorizontalOffset = 0;
    int textResId = 0;
    boolean dismissable = false;
    /**
     * Only the TipsParams constructor changes this default.
     */
    FloatGuideList.VIEW_TYPE viewType = FloatGuideList.VIEW_TYPE.VIEW_TYPE_SANSUNG;

    /**
     * Does nothing when no configuration exists for the module and section.
     */
    public static void showGuide(String module, String section, int mask) {
        FloatTipConfig configHelper = FloatTipConfig.getInstance();
        TipsConfiguration config = configHelper.getTipParams(module, section);
        if (config != null) {
            config.show(mask);
        }
    }

    /**
     * Same lookup as showGuide, but the text comes from the given resource instead of the stored
     * textResId.
     */
    public static void showGuideResource(String module, String section, int resource, int mask) {
        FloatTipConfig configHelper = FloatTipConfig.getInstance();
        TipsConfiguration config = configHelper.getTipParams(module, section);
        if (config != null) {
            config.showResource(resource, mask);
        }
    }

    /**
     * At 1080x1920 px and density 3, vertToArrow 0.5 gives verticalOffset 540, and vertToRect 0.5
     * gives (1920-60)*0.5-15 = 915 for arrowHorizontalOffset.
     */
    public TipsConfiguration(float vertToArrow, float vertToRect, int res, boolean canDismiss) {
        this.verticalOffset = (int) (DensityUtils
                .getScreenWidth() * vertToArrow);
        this.arrowHorizontalOffset = (int) (((DensityUtils.getScreenHeight() - BOTTOM_MARGIN) * vertToRect) - DensityUtils
                .dpToPx(5.0F));
        this.textResId = res;
        this.dismissable = canDismiss;
    }

    /**
     * Uses the same offset formulas as the other constructor and also copies viewType as given,
     * including null.
     */
    public TipsConfiguration(TipsParams params) {
        this.verticalOffset = (int) (DensityUtils
                .getScreenWidth() * params.horizontalRatio);
        this.arrowHorizontalOffset = (int) (((DensityUtils.getScreenHeight() - BOTTOM_MARGIN) * params.verticalRatio) - DensityUtils
                .dpToPx(5.0F));
        this.textResId = params.textResId;
        this.dismissable = params.dismissable;
        this.viewType = params.viewType;
    }

    public String toString() {
        return String.format("TipsConfiguration: voffset=%d arrowHoffset=%d",
                this.verticalOffset, this.arrowHorizontalOffset);
    }

    /**
     * The text is looked up from textResId each time this runs, so it follows the current
     * application locale.
     */
    public void show(int mask) {
        FloatGuideList.getInstance().show(
                MoSecurityApplication.getInstance().
                        getApplicationContext(),
                this.verticalOffset, this.arrowHorizontalOffset, 15000L,
                MoSecurityApplication.getInstance().
                        getApplicationContext().getString(this.textResId),
                this.dismissable, mask, viewType);
    }

    public void showResource(int resId, int mask) {
        String text = MoSecurityApplication.getInstance().
                getApplicationContext().getString(resId);
        FloatGuideList.getInstance().show(
                MoSecurityApplication.getInstance().
                        getApplicationContext(),
                this.verticalOffset, this.arrowHorizontalOffset, 15000L,
                text, this.dismissable, mask, viewType);
    }

    /**
     * Public fields are filled in directly by callers.
     */
    public static class TipsParams
            implements Cloneable {
        public float horizontalRatio;
        public float verticalRatio = 0.0F;
        public int textResId;
        public boolean dismissable;
        public FloatGuideList.VIEW_TYPE viewType;

        /**
         * Shallow copy. The class implements Cloneable, so super.clone succeeds and the catch
         * branch, which would return null, is not reached.
         */
        public Object clone() {
            TipsParams o = null;
            try {
                o = (TipsParams) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }
    }
}
