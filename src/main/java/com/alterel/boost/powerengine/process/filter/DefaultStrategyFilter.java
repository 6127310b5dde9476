package com.alterel.boost.powerengine.process.filter;

import android.content.Context;

import com.alterel.boost.powerengine.process.ProcessModel;

/**
 * Without the cloud, the local strategy decides: strategy 1 filters the unchecked apps out of the
 * clean, strategy 2 keeps them in. Installed apps use the user strategy, system apps the
 * preinstalled one.
 */
public class DefaultStrategyFilter implements ModelListener {
    private final int userStrategy;
    private final int preinstStrategy;
    private final boolean enableCloud;

    public DefaultStrategyFilter(Context context, int userStrategy, int preinstStrategy, boolean enableCloud) {
        this.userStrategy = userStrategy;
        this.preinstStrategy = preinstStrategy;
        this.enableCloud = enableCloud;
    }

    @Override
    public void apply(ProcessModel model) {
        if (enableCloud || model.selected) {
            return;
        }
        int strategy = model.state == 4 ? preinstStrategy : userStrategy;
        model.setFilterFlag(strategy == 1 && !model.isChecked());
    }
}
