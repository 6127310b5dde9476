package com.alterel.boost.powerengine.depsdefaultimpl.whitelist;

import android.content.Context;

import com.alterel.boost.powerengine.deps.PackageIndex;

/** The whitelist marks of packages, from the boost or the power whitelist table of the database at uri. */
public class WhiteListIndex implements PackageIndex {
    private final WhiteListDao dao;

    public WhiteListIndex(Context context, boolean power, String uri) {
        dao = power ? new PowerWhiteListDao(context) : new WhiteListDao(context);
        dao.setDbName(uri);
    }

    @Override
    public void load() {
        dao.reloadCache();
    }

    @Override
    public void setBatchMode(boolean batch) {
        dao.setAsync(batch);
    }

    @Override
    public int getType(String packageName) {
        return dao.getMark(packageName);
    }
}
