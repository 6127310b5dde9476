package com.ixvatra.security.update;

import android.content.Context;

import com.alterel.util.AppFilter;

import java.io.InputStreamReader;

/**
 * The data version list that ships with the app (assets/version.ini), read once; ready once the
 * read was tried.
 */
class ShippedVersionConfig {
    private static final ShippedVersionConfig sInstance = new ShippedVersionConfig();

    ConfigReader configReader;
    private boolean loaded;

    static ShippedVersionConfig getInstance() {
        return sInstance;
    }

    synchronized boolean isReady() {
        if (!loaded) {
            Context context = AppFilter.getAppContext();
            if (context == null) {
                return false;
            }
            loaded = true;
            try {
                ConfigReader reader = new ConfigReader();
                InputStreamReader in = new InputStreamReader(context.getAssets().open("version.ini"), "utf-8");
                try {
                    if (reader.parse(in)) {
                        configReader = reader;
                    }
                } finally {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
        return true;
    }
}
