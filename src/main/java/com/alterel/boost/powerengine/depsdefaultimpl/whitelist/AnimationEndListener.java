package com.alterel.boost.powerengine.depsdefaultimpl.whitelist;

import com.alterel.boost.powerengine.deps.ProcessTypeRules;

/**
 * Reads a whitelist mark: a whitelisted app is left out of the scan (suspended), one the user
 * unchecked stays unchecked, one the user checked or the list restricted is checked.
 */
public class AnimationEndListener implements ProcessTypeRules {

    @Override
    public boolean contains(int type) {
        return type != 0;
    }

    @Override
    public boolean isSuspend(int type) {
        return WhiteListEntry.Flags.isWhiteListed(type);
    }

    @Override
    public boolean isUncheck(int type) {
        return WhiteListEntry.Flags.isUserDisabled(type);
    }

    @Override
    public boolean isCheck(int type) {
        return WhiteListEntry.Flags.isUserEnabled(type);
    }

    @Override
    public boolean isDefaultCheck(int type) {
        return WhiteListEntry.Flags.isSkipped(type);
    }
}
