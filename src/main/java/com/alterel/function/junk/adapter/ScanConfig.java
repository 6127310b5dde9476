/*
 * Answers the junk engine's integer-keyed configuration queries using wrapper fields and app
 * settings. Unlisted keys return the caller's default, or null for junk lists and no action for
 * excluded paths.
 */
package com.alterel.function.junk.adapter;

import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.util.AppFilter;
import com.ixvatra.security.update.UpdateConfig;

import java.util.List;

class ScanConfig extends DefaultJunkConfig {
    final JunkEngineWrapper engine;

    ScanConfig(final JunkEngineWrapper engine) {
        this.engine = engine;
    }
    @Override
    public long getLongValue(int key, long def) {
        switch(key)
        {
            case 1:
                // Key 1 becomes 60000 ms only in debug mode. Otherwise the default passes through.
                if (JunkEngineWrapper.sDebug)
                    def = 60*1000;
                break;
            default:
                break;
        }
        return def;
    }
    @Override
    public int getIntValue(int key, int def) {
        switch(key)
        {
            case 3:
                def = engine.cleanResultType;
                break;
            case 4:
                def = engine.cleanBlockSize;
                break;
            case 5:
                // A cleanMode of 1 maps to 1, and any other mode maps to 0.
                def = engine.cleanMode == 1 ? 1 : 0;
                break;
            // Keys 10 through 13 share the same 120000 ms value.
            case 10:
            case 11:
            case 12:
            case 13:
                def = 120*1000;
                break;
            default:
                break;
        }
        return def;
    }

    @Override
    public String getStringValue(int key, String def) {
        switch(key)
        {
            case 6:
                def = UpdateConfig.getInstance().getServerAddress();
                break;
            default:
                break;
        }
        return def;
    }

    @Override
    public boolean getBooleanValue(int key, boolean def) {
        switch(key)
        {
            case 9:
                // The answer is the inverse of the app filter flag.
                def = !AppFilter.isEnabled();
                break;
            case 16:
                def = engine.deferred;
                break;
            default:
                break;
        }
        return def;
    }

    @Override
    public List<JunkInfoBase> getJunkList(int key) {
        switch(key)
        {
            case 7:
                // Key 7 returns the wrapper's APK file items. Every other key falls through to
                // null.
                return engine.getJunkItems(IJunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
        }
        return null;
    }

    @Override
    public void addExcludedPaths(int key, List<String> paths) {
        if (key == 8)
        {
            // Key 8 forwards the paths to the inner engine held by the wrapper.
            engine.engine.addExcludedPaths(paths);
        }
    }
}
