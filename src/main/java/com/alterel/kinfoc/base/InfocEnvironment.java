package com.alterel.kinfoc.base;

import android.content.Context;

/**
 * Where the reporter finds the app's context; the Application hands in its provider at start.
 */
public final class InfocEnvironment {

    public interface Provider {
        Context getContext();
    }

    private static volatile Provider sProvider;

    private InfocEnvironment() {
    }

    public static void setProvider(Provider provider) {
        sProvider = provider;
    }

    public static Context getContext() {
        Provider provider = sProvider;
        return provider == null ? null : provider.getContext();
    }
}
