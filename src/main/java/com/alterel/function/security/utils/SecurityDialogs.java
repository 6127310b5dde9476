/*
 * Shows one-time guide dialogs for the ROM malware steps, keyed by the flag values 1, 2 and 4 and
 * gated by dismissal records in BoostRecordStore. showRomGuideDialog checks the record, shows a
 * ConfirmDialog with guide-specific strings and the caller's listener, then writes the record at
 * once, before the user answers. isGuideDismissed reads the same record without showing anything.
 */
package com.alterel.function.security.utils;

import android.content.Context;

import com.alterel.function.security.dialog.ConfirmDialog;
import com.alterel.prefs.BoostRecordStore;
import com.cmcm.lite.R;

public final class SecurityDialogs {

    /**
     * Each guide value is a distinct bit, so guides can be ORed into one record key.
     */
    public final static int ROM_MAL_GUIDE_R1 = 1;
    public final static int ROM_MAL_GUIDE_R2_1 = 2;
    public final static int ROM_MAL_GUIDE_R2_2 = 4;

    private static boolean enabled = false;

    public final static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public final static boolean isGuideDismissed(Context context, int guide) {
        if (context == null)
            return false;
        return BoostRecordStore.getInstance(context).isDismissed(guide) ;
    }

    // ORed flags
    public final static boolean showRomGuideDialog(Context context,
            ConfirmDialog.ConfirmActionListener listener, int guide) {
        // Returns true only when a dialog was shown. Null arguments, an already dismissed guide,
        // or a value outside the three cases all give false.
        if (context == null || listener == null)
            return false;
        BoostRecordStore bstore = BoostRecordStore.getInstance(context);
        if (bstore.isDismissed(guide))
            return false;

        // A combined value such as 6 matches no case and falls through to false.
        switch (guide) {
            case ROM_MAL_GUIDE_R1: {
                new ConfirmDialog(context).showConfirm(context
                        .getString(R.string.security_dialog_rom_mal_guide_r1_title),
                        context.getString(R.string.security_dialog_rom_mal_guide_r1_desc),
                        context.getString(R.string.security_dialog_button_text_try_again),
                        context.getString(R.string.security_dialog_button_text_cancel),
                        false,
                        listener);
                // The guide is recorded as dismissed no matter which button the user later taps.
                bstore.setDismissed(ROM_MAL_GUIDE_R1, true);
                return true;
            }
            case ROM_MAL_GUIDE_R2_1: {
                // The shared R2 description is formatted with a force-stop phrase here and with a
                // disable phrase in the R2_2 case.
                new ConfirmDialog(context).showConfirm(context
                        .getString(R.string.security_dialog_rom_mal_guide_r2_title),
                        context.getString(R.string.security_dialog_rom_mal_guide_r2_desc,
                                context.getString(
                                        R.string.security_dialog_rom_mal_guide_r2_desc_force_stop)),
                        context.getString(R.string.security_dialog_button_text_continue_r1),
                        context.getString(R.string.security_dialog_button_text_cancel),
                        false,
                        listener);
                // 6 equals ROM_MAL_GUIDE_R2_1 | ROM_MAL_GUIDE_R2_2 (2 | 4), so the record key
                // differs from the guide value passed in.
                bstore.setDismissed(6, true); // This one will make both
                return true;
            }
            case ROM_MAL_GUIDE_R2_2: {
                new ConfirmDialog(context)
                       .showConfirm(context
                                .getString(R.string.security_dialog_rom_mal_guide_r2_title),
                                context.getString(
                                        R.string.security_dialog_rom_mal_guide_r2_desc,
                                        context.getString(
                                                R.string.security_dialog_rom_mal_guide_r2_desc_disable)),
                                context
                                        .getString(R.string.security_dialog_button_text_continue_r1),
                                context
                                        .getString(R.string.security_dialog_button_text_cancel),
                                false,
                                listener);
                bstore.setDismissed(6, true); // This one will make both
                return true;
            }
        }
        return false;
    }
}
