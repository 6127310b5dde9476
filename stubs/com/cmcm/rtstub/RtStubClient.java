// Stand-in for the client of the maker's root helper process (com.cmcm.rtstub), which is not
// served. There is no root helper: init and start connect nothing, so the non-root paths run.
package com.cmcm.rtstub;

import android.content.Context;

public class RtStubClient {
    private static final RtStubClient INSTANCE = new RtStubClient();

    public static RtStubClient getInstance() {
        return INSTANCE;
    }

    public void init(Object params, Context context) {
    }

    public void start() {
    }
}
