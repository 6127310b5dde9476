/*
 * Abstract base for engine configs that answers int and boolean lookups with the supplied default;
 * subclasses provide whatever else JunkConfig requires.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.engine.JunkConfig;

/**
 * Description : 默认的清理配置.
 */
public abstract class DefaultJunkConfig implements JunkConfig {

    @Override public int getIntConfig(String selection, String key, int defaultValue) {
        return defaultValue;
    }

    @Override
    public boolean getBoolConfig(String selection, String key, boolean defaultValue) {
        return defaultValue;
    }

}
