package com.alterel.cleancloud.core.appcpu;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.core.base.UriRouter;

public class AppCpuDataSource extends UriRouter {
    public AppCpuDataSource(Context ctx, CleanCloudConfig cfg) {
        // The reservation must happen before the database is registered below.
        reserve(1);

        // A null config is allowed; the content uri is then null.
        String authority = (cfg != null) ? cfg.getAuthority() : null;
        registerDatabase(new AppCpuDbProvider(ctx, cfg, AppCpuConfig
                .getDbName()), AppCpuContentUri.create(authority), ctx);
    }
}
