/*
 * Maps each JunkCleanFragment.BTN_STATE ordinal to a fixed case number: CANCEL 1, CLEAN 2, FINISH
 * 3, CLEANING 4. The array is sized to the current constant count, so any other constant keeps 0.
 * Each assignment catches NoSuchFieldError, so a named constant that is absent at run time leaves
 * its slot 0 instead of failing class initialisation.
 */
package com.alterel.function.junk.ui.fragment;

class ButtonStateMapping {
    static final int[] $SwitchMap$com$alterel$function$junk$ui$fragment$JunkCleanFragment$BTN_STATE;

    static {
        $SwitchMap$com$alterel$function$junk$ui$fragment$JunkCleanFragment$BTN_STATE = new int[JunkCleanFragment.BTN_STATE.values().length];
        try {
            $SwitchMap$com$alterel$function$junk$ui$fragment$JunkCleanFragment$BTN_STATE[JunkCleanFragment.BTN_STATE.CANCEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$alterel$function$junk$ui$fragment$JunkCleanFragment$BTN_STATE[JunkCleanFragment.BTN_STATE.CLEAN.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$alterel$function$junk$ui$fragment$JunkCleanFragment$BTN_STATE[JunkCleanFragment.BTN_STATE.FINISH.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$alterel$function$junk$ui$fragment$JunkCleanFragment$BTN_STATE[JunkCleanFragment.BTN_STATE.CLEANING.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
    }
}
