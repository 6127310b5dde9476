/*
 * Config reader that ignores the section and key arguments and always returns the caller's
 * default, so every engine setting read through it falls back to its built-in value.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.host.ConfigReader;

/**
 * Description : 配置读取.
 */
final class DefaultConfigReader implements ConfigReader {


    @Override public int getIntConfig(String s, String s1, int i) {
        return i;
    }


    @Override public long getLongConfig(String s, String s1, long l) {
        return l;
    }


    @Override public String getStringConfig(String s, String s1, String s2) {
        return s2;
    }


    @Override public boolean getBoolConfig(String s, String s1, boolean b) {
        return b;
    }
}
