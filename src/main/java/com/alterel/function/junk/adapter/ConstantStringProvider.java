/*
 * Supplies one fixed string to the junk engine. Key 1 returns the stored value, every other key
 * returns null, and def is never used.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.engine.StringProvider;

class ConstantStringProvider implements StringProvider
{
    final JunkEngineWrapper engine;
    final String value;
    ConstantStringProvider(final JunkEngineWrapper engine, String value)
    {
        this.engine = engine;
        this.value = value;
    }
    @Override
    public String getValue(int key, String def) {
        if (1 != key)
        {
            return null;
        }
        else
        {
            return value;
        }
    }
}
