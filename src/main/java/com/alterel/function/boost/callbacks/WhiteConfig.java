/*
 * Describes a whitelist source for the engine. Its type is boost by default, or power when
 * constructed with true; it always returns the application context, and it uses the shared common
 * provider URI as its name.
 */
package com.alterel.function.boost.callbacks;

import android.content.Context;

import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.alterel.provider.DatebaseProvider;
import com.ixvatra.security.core.MoSecurityApplication;

public class WhiteConfig implements IWhiteConfig {
    private IWhiteConfig.TYPE type = IWhiteConfig.TYPE.boost;

    public WhiteConfig(boolean power) {
        if (power) {
            type = IWhiteConfig.TYPE.power;
        }
    }

    @Override
    public Context getContext() {
        return MoSecurityApplication.getInstance().getApplicationContext();
    }

    @Override
    public IWhiteConfig.TYPE getType() {
        return type;
    }

    @Override
    public String getName() {
        return DatebaseProvider.commonUri;
    }
}
