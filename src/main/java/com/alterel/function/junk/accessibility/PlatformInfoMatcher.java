/*
 * Decides whether a rule applies on this device. It combines a ROM check from PlatformInfo with an
 * app check from AppInfoChecker and treats key 0 as absent.
 */
package com.alterel.function.junk.accessibility;

import android.content.Context;
import android.util.Log;

import com.alterel.function.junk.accessibility.app.AppInfoChecker;
import com.alterel.function.junk.accessibility.platform.PlatformInfo;
import com.alterel.function.junk.accessibility.rules.RuleManager;

public class PlatformInfoMatcher implements RuleManager.RuleMatcher {

    final private String tag = "PlatformInfoMatcher";
    private int invalidKey = 0;
    private Context context;
    private PlatformInfo platformInfo;
    private AppInfoChecker appInfoChecker;

    public PlatformInfoMatcher(Context context, PlatformInfo platformInfo) {
        this.context = context;
        this.platformInfo = platformInfo;
        appInfoChecker = AppInfoChecker.getInstance(context);
    }

    @Override
    public boolean ruleMatch(int romKey, int systemKey) {
        if (romKey == invalidKey
                && systemKey == invalidKey) {
            Log.d(tag, "ruleMatch romKey and appKey is invalid");
            return false;
        }

        if (romKey == invalidKey) {
            return appInfoChecker.matchApp(systemKey);
        } else if (systemKey == invalidKey) {
            return platformInfo.matchRom(romKey);
        } else {
            return platformInfo.matchRom(romKey) && appInfoChecker.matchApp(systemKey);
        }
    }

    @Override
    public boolean ruleMatchDefault(int infoname) {
        if (infoname == invalidKey) {
            Log.d(tag, "ruleMatchDefault romKey is invalid");
            return false;
        }
        return platformInfo.matchRomDefault(infoname);
    }
}
