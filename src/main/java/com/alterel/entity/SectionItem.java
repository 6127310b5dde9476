/*
 * Holds a name, its pinyin and an int state, and derives a one-character section heading from
 * text.
 */
package com.alterel.entity;

import com.alterel.ncmanager.util.PinyinUtils;

public class SectionItem {
    public String name;
    public String pinyin;
    private int state = 0;
    /**
     * Converts str through PinyinUtils, strips whitespace and keeps the first character if it is
     * an ASCII letter, with its case unchanged; an empty result or any other first character, such
     * as "3", gives "#".
     */
    public String getSectionLetter(String str) {
        char mLetter = 0x00;
        String converted = PinyinUtils.getInstance().toPinyin(str).replaceAll("\\s", "");
        if (converted != null && converted.length() > 0)
            mLetter = converted.charAt(0);
        if ((mLetter < 'A' || mLetter > 'Z') && (mLetter < 'a' || mLetter > 'z')) {
            return "#";
        } else {
            return new String(new char[] {
                mLetter
            });
        }
    }

    public void setState(int i) {
        this.state = i;
    }

    public int getState() {
        return this.state;
    }
}
