package com.alterel.util;

import android.content.SharedPreferences;

/**
 * Saving preference edits: apply() writes in the background, commit() before returning.
 */
public final class EditorUtils {
    private EditorUtils() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static boolean commit(SharedPreferences.Editor editor) {
        return editor.commit();
    }
}
