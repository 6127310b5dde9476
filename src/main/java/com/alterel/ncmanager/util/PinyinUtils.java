package com.alterel.ncmanager.util;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Spells app names in Latin letters for their section letter: Chinese names by their pinyin
 * (through ICU, from Android 10), other names as they are.
 */
public class PinyinUtils {
    private static final PinyinUtils instance = new PinyinUtils();
    private Transliterator transliterator;

    public static PinyinUtils getInstance() {
        return instance;
    }

    public synchronized String toPinyin(String text) {
        if (text == null) return "";
        if (Build.VERSION.SDK_INT < 29) return text;
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }
}
