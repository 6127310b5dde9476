package com.alterel.rootcheck;

import android.os.Bundle;

import common.product.ProductInfo;

/**
 * What the app tells the root helper about itself when it connects.
 */
public class RootCheckParams {
    private static final RootCheckParams sInstance = new RootCheckParams();

    public static RootCheckParams getInstance() {
        return sInstance;
    }

    public Bundle get() {
        Bundle params = new Bundle();
        params.putString("product", "alterel" + ProductInfo.getFlavorSuffix());
        params.putString("version", ProductInfo.getVersion());
        return params;
    }
}
