package com.alterel.function.junk.accessibility.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import com.alterel.function.junk.accessibility.PlatformInfoMatcher;
import com.alterel.function.junk.accessibility.action.ActionItem;
import com.alterel.function.junk.accessibility.platform.PlatformConstants;
import com.alterel.function.junk.accessibility.platform.PlatformInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RuleManagerTest {
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** Loads the shipped rule files as AccessibilityCleaner does, and matches them on API level sdkInt. */
    private ArrayList<RuleManager.PermissionItem> matchedAt(int sdkInt) {
        Context context = RuntimeEnvironment.getApplication();
        PlatformInfo platform = new PlatformInfo(context);
        RuleManager rules = new RuleManager(context);
        rules.setRuleMatcher(new PlatformInfoMatcher(context, platform));
        assertEquals(0, rules.load());
        assertEquals(PlatformConstants.LOAD_SUCCESS, platform.load());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        return rules.getMatchedPermissions();
    }

    @Test
    public void cachedDataRuleMatchesOnlyWhereStorageSettingsOfferIt() {
        ArrayList<RuleManager.PermissionItem> matched = matchedAt(24);
        assertEquals(1, matched.size());
        RuleManager.PermissionItem rule = matched.get(0);
        assertEquals("android.settings.INTERNAL_STORAGE_SETTINGS", rule.intentItem.toIntent().getAction());
        assertEquals(2, rule.actionItems.length);
        assertEquals(ActionItem.OP_CLICK, rule.actionItems[0].operation);
        assertEquals("Cached data", rule.actionItems[0].texts[0]);
        assertEquals("android:id/button1", rule.actionItems[1].viewId);

        // From API 26 the storage settings have no "Cached data" entry: no rule, the chain ends with 19.
        assertTrue(matchedAt(26).isEmpty());
    }
}
