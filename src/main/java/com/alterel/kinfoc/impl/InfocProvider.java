package com.alterel.kinfoc.impl;

import android.content.Context;

import com.alterel.kinfoc.base.InfocEnvironment;
import com.ixvatra.security.core.MoSecurityApplication;

/**
 * Hands the Application's context to the reporter.
 */
public class InfocProvider implements InfocEnvironment.Provider {
    @Override
    public Context getContext() {
        return MoSecurityApplication.getAppContext();
    }
}
