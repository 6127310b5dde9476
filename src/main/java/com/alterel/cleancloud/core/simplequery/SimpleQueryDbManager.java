/*
 * Registers a single simple-query database with the inherited URI router after reserving one slot,
 * pairing a provider with a query object built from the config.
 */
package com.alterel.cleancloud.core.simplequery;

import android.content.Context;

import com.alterel.cleancloud.core.base.UriRouter;

public class SimpleQueryDbManager extends UriRouter {
    public SimpleQueryDbManager(Context context, SimpleQueryConfig cfg) {
        super.reserve(1);
        String queryTag = (cfg == null || cfg.getCacheConfig() == null) ? null : cfg.getCacheConfig().getAuthority();
        // A null config or cache config passes nulls here instead of failing.
        super.registerDatabase(new SimpleQueryDbProvider(context, cfg == null ? null : cfg.getCacheConfig(), cfg == null ? null : cfg.getDbName()), SimpleQueryFactory.create(cfg, queryTag), context);
    }
}
