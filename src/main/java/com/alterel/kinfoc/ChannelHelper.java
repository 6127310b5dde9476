package com.alterel.kinfoc;

import android.content.Context;

import com.alterel.kinfoc.base.InfocEnvironment;

/**
 * Whether the reporting channel can take reports: it knows where to store them.
 */
public final class ChannelHelper {
    private ChannelHelper() {
    }

    public static boolean isReady(Context context) {
        return context != null && InfocEnvironment.getContext() != null;
    }
}
