/*
 * Holds a table of floating tip settings for each device and picks the entry for the running
 * phone. getDeviceKey builds a brand|model string from system properties. If that string is listed
 * in the model-group table, it is replaced by the group name, and the result is cached; the group
 * table is built only for that lookup and dropped afterwards. initTipParams fills tipParamsMap
 * once, with keys made of a device or group key followed by an event suffix such as :TIPS_DISABLE.
 * getTipParams and isAbDisabled both build the table first and then look up the device key plus
 * the event; getTipParams can also fall back to a group given by the caller.
 */
package com.alterel.function.power.acc.ui.widget;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.bitloader.collection.KeyValueMap;
import com.cmcm.lite.R;

/**
 * Instances come only from getInstance, so all callers share one cached device key and one tip
 * table.
 */
public class FloatTipConfig {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FloatTipConfig instance;

    /**
     * Maps a brand|model string to a group name. It is filled only while the device key is first
     * resolved and is null the rest of the time.
     */
    private KeyValueMap<String, String> modelGroups = null;
    /**
     * Resolved key: either a group name or the raw brand|model string. It stays null until
     * getDeviceKey first runs.
     */
    private String deviceKey = null;

    /**
     * Makes initTipParams fill tipParamsMap only on its first call for this instance.
     */
    private boolean tipsInitialized = false;
    /**
     * Tip settings keyed by device or group key followed by the event suffix, e.g. "A|B" +
     * ":TIPS_ENABLE" gives "A|B:TIPS_ENABLE".
     */
    private KeyValueMap<String, TipsConfiguration> tipParamsMap = new KeyValueMap<String, TipsConfiguration>();

    /**
     * Returns the same object on every call after the first.
     */
    public static FloatTipConfig getInstance() {
        if (instance == null) {
            instance = new FloatTipConfig();
        }
        return instance;
    }

    /**
     * Looks up the device key plus event first. If nothing matches and modelGroup is non-null, it
     * tries modelGroup plus event; if neither key exists it returns null. The event must carry its
     * own leading colon to match the stored keys. For example, brand A and model B (not in any
     * group) with event ":TIPS_ENABLE" look up "A|B:TIPS_ENABLE", and with modelGroup "default"
     * the fallback key is "default:TIPS_ENABLE", which initTipParams fills.
     */
    public TipsConfiguration getTipParams(String event, String modelGroup) {
        // Has to run before either lookup so the table exists on the first call.
        initTipParams();
        String params = getDeviceKey() + event;
        TipsConfiguration result = tipParamsMap.get(params);

        // The group fallback is used only when the caller supplies a group; a null modelGroup
        // simply returns whatever the device lookup gave.
        if (modelGroup != null && result == null) {
            result = tipParamsMap.get(modelGroup + event);
        }

        return result;
    }

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private FloatTipConfig() {
        super();
    }

    /**
     * 获取手机| 型号的Key
     */
    public String getDeviceKey() {
        // Resolves the key only once. The formatted brand|model string always contains '|', so
        // after the first call deviceKey is non-empty and this branch is skipped.
        if (TextUtils.isEmpty(deviceKey)) {
            String brandModel = buildDeviceKey();
            // A listed model turns into its group name. An unlisted one gets null back and keeps
            // the raw brand|model string, so only entries stored under that exact raw key can
            // match it.
            String result = lookupModelGroup(brandModel);
            if (TextUtils.isEmpty(result)) {
                result = brandModel;
            }
            deviceKey = result;
            modelGroups = null; // 机型映射表只在此处使用，用完即释放
        }

        return deviceKey;
    }

    /**
     * Returns true only when both the :TIPS_DISABLE_AB and :TIPS_FORCE_STOP_AB entries exist under
     * the device key itself. Unlike getTipParams there is no group fallback here, so the "default"
     * entries never count.
     */
    public boolean isAbDisabled() {
        initTipParams();
        final String disableAbEvent = getDeviceKey() + ":TIPS_DISABLE_AB";
        final String forceStopAbEvent = getDeviceKey() + ":TIPS_FORCE_STOP_AB";
        TipsConfiguration disableAb = tipParamsMap.get(disableAbEvent);
        TipsConfiguration forceStopAb = tipParamsMap.get(forceStopAbEvent);
        return disableAb != null && forceStopAb != null;
    }

    /**
     * Fills tipParamsMap with the fixed table. Each block stores settings for one device or group
     * key under some of five event suffixes: :TIPS_DISABLE, :TIPS_DISABLE_UPDATE, :TIPS_ENABLE,
     * :TIPS_DISABLE_AB and :TIPS_FORCE_STOP_AB.
     */
    private void initTipParams() {
        if (tipsInitialized) {
            return;
        }
        // Set before filling, so every later call from getTipParams or isAbDisabled returns at
        // once without rebuilding the table.
        tipsInitialized = true;

        // 默认配置
        TipsConfiguration.TipsParams params = new TipsConfiguration.TipsParams();
        params.horizontalRatio = 0.08f;
        params.verticalRatio = 0.0f;
        params.textResId = R.string.stop_float_disable_default_title;
        params.dismissable = false;

        // No device key can equal "default": group names differ from it, and raw keys contain '|'.
        // getTipParams therefore reaches these entries only when a caller passes "default" as
        // modelGroup.
        putTipParams(":TIPS_DISABLE", "default",
                new TipsConfiguration(0.08f, 0.0f, R.string.stop_float_disable_default_title, false));

        putTipParams(":TIPS_DISABLE_UPDATE",
                "default", new TipsConfiguration(0.08f, 0.0f, R.string.stop_float_update_default_title, false));
        putTipParams(":TIPS_ENABLE", "default",
                new TipsConfiguration(0.08f, 0.0f, R.string.stop_float_enable_default_title, false));
        putTipParams(":TIPS_DISABLE_AB",
                "default", new TipsConfiguration(0.08f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB",
                "default", new TipsConfiguration(0.25f, 0.3f, R.string.ab_disable_step2, true));

        // 小米 Mi2
        TipsConfiguration.TipsParams modelParams = new TipsConfiguration.TipsParams();
        modelParams.horizontalRatio = 0.75f;
        modelParams.verticalRatio = 0.55f;
        modelParams.textResId = R.string.stop_float_disable_title;
        modelParams.dismissable = false;
        // Unlike the calls that pass four numeric values, this params object and the one built
        // further down set viewType explicitly.
        modelParams.viewType = FloatGuideList.VIEW_TYPE.VIEW_TYPE_CLASSIC;

        // The same params object backs four events for this group; only the force-stop entry below
        // gets a variant.
        putTipParams(":TIPS_DISABLE", "MI2",
                new TipsConfiguration(modelParams));
        putTipParams(":TIPS_DISABLE_UPDATE", "MI2",
                new TipsConfiguration(modelParams));
        putTipParams(":TIPS_ENABLE", "MI2",
                new TipsConfiguration(modelParams));
        putTipParams(":TIPS_DISABLE_AB", "MI2",
                new TipsConfiguration(modelParams));

        // Cloned so that the changed verticalRatio (0.55 becoming 0.35) goes onto a separate
        // object, while modelParams itself keeps 0.55.
        TipsConfiguration.TipsParams forceModelParams = (TipsConfiguration.TipsParams) modelParams.clone();
        forceModelParams.verticalRatio = 0.35f;
        putTipParams(":TIPS_FORCE_STOP_AB",
                "MI2", new TipsConfiguration(forceModelParams));

        // 三星 S3
        putTipParams(":TIPS_DISABLE", "samsung_S3",
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_disable_title, false));
        putTipParams(":TIPS_DISABLE_UPDATE",
                "samsung_S3", new TipsConfiguration(0.08f, 0.0f, R.string.stop_float_update_default_title,
                        false));
        putTipParams(":TIPS_ENABLE", "samsung_S3",
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_enable_title, false));
        putTipParams(":TIPS_DISABLE_AB",
                "samsung_S3", new TipsConfiguration(0.08f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB",
                "samsung_S3", new TipsConfiguration(0.25f, 0.3f, R.string.ab_disable_step2, true));

        // GT-I9105P
        final String samsungI9105p = "samsung|GT-I9105P";
        // A raw brand|model key. It matches only when this model is absent from initModelGroups,
        // because getDeviceKey then keeps the raw string as the device key.
        putTipParams(":TIPS_DISABLE", samsungI9105p,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_disable_title, false));
        putTipParams(":TIPS_DISABLE_UPDATE", samsungI9105p,
                new TipsConfiguration(0.08f, 0.0f, R.string.stop_float_update_default_title, false));
        putTipParams(":TIPS_ENABLE", samsungI9105p,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_enable_title, false));
        putTipParams(":TIPS_DISABLE_AB", samsungI9105p,
                new TipsConfiguration(0.08f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB", samsungI9105p,
                new TipsConfiguration(0.3f, 0.7f, R.string.ab_disable_step2, true));

        // note2
        final String note2 = "samsung_note2";
        // Keys for group blocks like this one are matched only by devices whose brand|model is
        // listed in initModelGroups under the same group name.
        putTipParams(":TIPS_DISABLE", note2,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_disable_title, false));
        putTipParams(":TIPS_DISABLE_UPDATE", note2,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_update_default_title, false));
        putTipParams(":TIPS_ENABLE", note2,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_enable_title, false));
        putTipParams(":TIPS_DISABLE_AB", note2,
                new TipsConfiguration(0.08f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB", note2,
                new TipsConfiguration(0.25f, 0.3f, R.string.ab_disable_step2, true));

        // note3
        final String note3 = "samsung_note3";
        putTipParams(":TIPS_DISABLE", note3,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_disable_title, false));
        putTipParams(":TIPS_DISABLE_UPDATE", note3,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_update_default_title, false));
        putTipParams(":TIPS_ENABLE", note3,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_enable_title, false));
        putTipParams(":TIPS_DISABLE_AB", note3,
                new TipsConfiguration(0.08f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB", note3,
                new TipsConfiguration(0.25f, 0.3f, R.string.ab_disable_step2, true));

        // S4
        final String s4 = "samsung_S4";
        putTipParams(":TIPS_DISABLE", s4,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_disable_title, false));
        putTipParams(":TIPS_DISABLE_UPDATE", s4,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_update_default_title, false));
        putTipParams(":TIPS_ENABLE", s4,
                new TipsConfiguration(0.08f, 0.7f, R.string.stop_float_enable_title, false));
        putTipParams(":TIPS_DISABLE_AB", s4,
                new TipsConfiguration(0.08f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB", s4,
                new TipsConfiguration(0.25f, 0.3f, R.string.ab_disable_step2, true));

        // S5
        TipsConfiguration.TipsParams samsungParams = new TipsConfiguration.TipsParams();
        // Shared by the first four events of this group. The force-stop entry uses a clone with
        // four of its fields changed.
        samsungParams.horizontalRatio = 0.08f;
        samsungParams.verticalRatio = 0.7f;
        samsungParams.textResId = R.string.stop_float_disable_title;
        samsungParams.dismissable = false;
        samsungParams.viewType = FloatGuideList.VIEW_TYPE.VIEW_TYPE_SANSUNG;

        putTipParams(":TIPS_DISABLE", "samsung_S5",
                new TipsConfiguration(samsungParams));
        putTipParams(":TIPS_DISABLE_UPDATE",
                "samsung_S5", new TipsConfiguration(samsungParams));
        putTipParams(":TIPS_ENABLE", "samsung_S5",
                new TipsConfiguration(samsungParams));
        putTipParams(":TIPS_DISABLE_AB",
                "samsung_S5", new TipsConfiguration(samsungParams));

        // Cloning keeps samsungParams at 0.08/0.7 and the disable title, while the copy gets
        // 0.25/0.3, the step-two text and dismissable set to true.
        TipsConfiguration.TipsParams samsungForceParams = (TipsConfiguration.TipsParams) samsungParams.clone();
        samsungForceParams.horizontalRatio = 0.25f;
        samsungForceParams.verticalRatio = 0.3f;
        samsungForceParams.textResId = R.string.ab_disable_step2;
        samsungForceParams.dismissable = true;

        putTipParams(":TIPS_FORCE_STOP_AB",
                "samsung_S5", new TipsConfiguration(samsungForceParams));

        // GalaxyS2
        final String galaxyS2 = "samsung|GT-I9100";
        // Only the two AB events are stored for this key. getTipParams for the other three events
        // therefore falls through to the caller's modelGroup, if one is given.
        putTipParams(":TIPS_DISABLE_AB",
                galaxyS2, new TipsConfiguration(0.08f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB",
                galaxyS2, new TipsConfiguration(0.25f, 0.3f, R.string.ab_disable_step2, true));

        // GT-I9082
        final String samsungI9082 = "samsung|GT-I9082";
        putTipParams(":TIPS_DISABLE_AB",
                samsungI9082, new TipsConfiguration(0.11f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB",
                samsungI9082, new TipsConfiguration(0.31f, 0.3f, R.string.ab_disable_step2, true));

        // GalaxyNexus
        final String galaxyNexus = "google|Galaxy Nexus";
        putTipParams(":TIPS_DISABLE",
                galaxyNexus, new TipsConfiguration(0.1f, 0.7f, R.string.stop_float_disable_title, false));
        putTipParams(":TIPS_DISABLE_UPDATE",
                galaxyNexus, new TipsConfiguration(0.1f, 0.7f, R.string.stop_float_update_default_title, false));
        putTipParams(":TIPS_ENABLE",
                galaxyNexus, new TipsConfiguration(0.1f, 0.7f, R.string.stop_float_enable_title, false));
        putTipParams(":TIPS_DISABLE_AB",
                galaxyNexus, new TipsConfiguration(0.1f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB",
                galaxyNexus, new TipsConfiguration(0.27f, 0.3f, R.string.ab_disable_step2, true));

        // Nexus 4
        final String nexus4 = "google|Nexus 4";
        // Another key with only the two AB events, so isAbDisabled can still return true for it.
        putTipParams(":TIPS_DISABLE_AB",
                nexus4, new TipsConfiguration(0.1f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB",
                nexus4, new TipsConfiguration(0.27f, 0.3f, R.string.ab_disable_step2, true));

        // Nexus 5
        final String nexus5 = "google|Nexus 5";
        putTipParams(":TIPS_DISABLE",
                nexus5, new TipsConfiguration(0.1f, 0.7f, R.string.stop_float_disable_title, false));
        putTipParams(":TIPS_DISABLE_UPDATE",
                nexus5, new TipsConfiguration(0.1f, 0.7f, R.string.stop_float_update_default_title, false));
        putTipParams(":TIPS_ENABLE",
                nexus5, new TipsConfiguration(0.1f, 0.7f, R.string.stop_float_enable_title, false));
        // Same key as the three entries above, but the AB step uses 0.13 as its first value
        // instead of 0.1.
        putTipParams(":TIPS_DISABLE_AB",
                nexus5, new TipsConfiguration(0.13f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB",
                nexus5, new TipsConfiguration(0.27f, 0.3f, R.string.ab_disable_step2, true));

        // LG F240
        final String lgF240 = "lge|LG-F240k";
        putTipParams(":TIPS_DISABLE",
                lgF240, new TipsConfiguration(0.1f, 0.7f, R.string.stop_float_disable_title, false));
        putTipParams(":TIPS_DISABLE_UPDATE",
                lgF240, new TipsConfiguration(0.5f, 0.0f, R.string.stop_float_update_default_title, false));
        putTipParams(":TIPS_ENABLE",
                lgF240, new TipsConfiguration(0.1f, 0.7f, R.string.stop_float_enable_title, false));
        putTipParams(":TIPS_DISABLE_AB",
                lgF240, new TipsConfiguration(0.13f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB",
                lgF240, new TipsConfiguration(0.27f, 0.3f, R.string.ab_disable_step2, true));

        // LG G2
        final String lgg2 = "LGG2";
        // Group-key block, used by devices that initModelGroups maps to this group name.
        putTipParams(":TIPS_DISABLE",
                lgg2, new TipsConfiguration(0.1f, 0.7f, R.string.stop_float_disable_title, false));
        putTipParams(":TIPS_DISABLE_UPDATE",
                lgg2, new TipsConfiguration(0.5f, 0.0f, R.string.stop_float_update_default_title, false));
        putTipParams(":TIPS_ENABLE",
                lgg2, new TipsConfiguration(0.1f, 0.7f, R.string.stop_float_enable_title, false));
        putTipParams(":TIPS_DISABLE_AB",
                lgg2, new TipsConfiguration(0.13f, 0.7f, R.string.ab_disable_step1, false));
        putTipParams(":TIPS_FORCE_STOP_AB",
                lgg2, new TipsConfiguration(0.27f, 0.3f, R.string.ab_disable_step2, true));
    }

    /**
     * Keys are the device first and the event second. For example, putTipParams(":TIPS_ENABLE",
     * "A|B", c) stores c under "A|B:TIPS_ENABLE", the same concatenation that getTipParams and
     * isAbDisabled use for lookup.
     */
    private void putTipParams(String event, String device, TipsConfiguration params) {
        tipParamsMap.put(device + event, params);
    }

    /**
     * Joins ro.product.brand and ro.product.model with '|'; brand A and model B give "A|B". The
     * separator is always present, so the result is never empty.
     */
    private String buildDeviceKey() {
        // Logs both properties each time a key is built. getDeviceKey calls this only while its
        // cached key is empty.
        Log.e("bbc", SystemProperties.get("ro.product.brand") + "  " + SystemProperties.get("ro.product.model"));
        return String.format("%s|%s",
                SystemProperties.get("ro.product.brand"),
                SystemProperties.get("ro.product.model"));
    }

    /**
     * Returns the group name for a brand|model key. It returns null when the key is empty or the
     * group table ended up with no entries. The table is built again on each call, and
     * getDeviceKey throws it away afterwards.
     */
    private String lookupModelGroup(String brandModel) {
        initModelGroups();

        String result = null;
        if (!TextUtils.isEmpty(brandModel) && modelGroups != null && !modelGroups.isEmpty()) {
            result = modelGroups.get(brandModel);
        }

        return result;
    }

    /**
     * Maps each listed brand|model string to a group name that matches the group keys used in
     * initTipParams. Every call adds the full list again; getDeviceKey calls it only while
     * resolving the key.
     */
    private void initModelGroups() {
        // Samsung S3
        putModelGroup(new String[]{
                        "samsung|GT-I9300", "samsung|GT-I9305",
                        "samsung|SHV-E210K", "samsung|SHV-E210L", "samsung|SHV-E210S",
                        "samsung|SGH-T999", "samsung|SGH-I747", "samsung|SGH-N064", "samsung|SC-06D",
                        "samsung|SGH-N035", "samsung|SC-03E",
                        "samsung|SCH-J021", "samsung|SCL21", "samsung|SCH-R530", "samsung|SCH-I535",
                        "samsung|SCH-S960L",
                        "samsung|GT-I9308",
                        "samsung|SCH-I939", "samsung|SCH-S968C",
                },
                "samsung_S3");

        // Samsung S4
        putModelGroup(new String[]{
                        "samsung|GT-I9500",
                        "samsung|SHV-E300K", "samsung|SHV-E300L", "samsung|SHV-E300S", "samsung|SHV-E330K", "samsung|SHV-E330L", "samsung|SHV-E330S",
                        "samsung|GT-I9505", "samsung|GT-I9506", "samsung|GT-I9505G", "samsung|SGH-I337", "samsung|SGH-M919", "samsung|SCH-I545",
                        "samsung|SPH-L720",
                        "samsung|SCH-R970",
                        "samsung|GT-I9508",
                        "samsung|SCH-I959",
                        "samsung|GT-I9502", "samsung|SGH-N045",
                        "samsung|SC-04E",
                        "samsung|SGH-I337M",
                        "samsung|SGH-M919V",
                        "samsung|SCH-R970X",
                        "samsung|SCH-R970C",
                },
                "samsung_S4");

        //samsung s5
        String[] samsungS5 = {
                "samsung|SM-G9006V",
                "samsung|SM-G9008V",
                "samsung|SM-G9009D",
                "samsung|SM-G900A",
                "samsung|SM-G900D",
                "samsung|SM-G900F",
                "samsung|SM-G900H",
                "samsung|SM-G900I",
                "samsung|SM-G900J",
                "samsung|SM-G900K",
                "samsung|SM-G900L",
                "samsung|SM-G900M",
                "samsung|SM-G900P",
                "samsung|SM-G900R",
                "samsung|SM-G900S",
                "samsung|SM-G900T",
                "samsung|SM-G900V",
                "samsung|SM-G900W"
        };

        putModelGroup(samsungS5, "samsung_S5");


        // Samsung NOTE2
        putModelGroup(new String[]{
                        "samsung|GT-N7100", "samsung|GT-N7102", "samsung|GT-N7105", "samsung|GT-N7108",
                        "samsung|SCH-i605", "samsung|SCH-R950",
                        "samsung|SGH-i317", "samsung|SGH-i317M", "samsung|SGH-T889", "samsung|SGH-T889V",
                        "samsung|SPH-L900",
                        "samsung|SCH-N719",
                        "samsung|SGH-N025",
                        "samsung|SC-02E",
                        "samsung|SHV-E250K",
                        "samsung|SHV-E250L",
                        "samsung|SHV-E250S",
                },
                "samsung_note2");

        // Samsung NOTE3
        putModelGroup(new String[]{
                        "samsung|SM-N9000", "samsung|SM-N9005", "samsung|SM-N9006", "samsung|SM-N9002"
                        , "samsung|SM-N9009", "samsung|SM-N9008", "samsung|SM-N9008V"
                        , "samsung|SM-N900", "samsung|SM-N900K", "samsung|SM-N900L"
                        , "samsung|SM-N900S", "samsung|SM-N900A", "samsung|SM-N900T", "samsung|SM-N900V"
                },
                "samsung_note3");


        // 小米 Mi2
        putModelGroup(new String[]{
                        "Xiaomi|MI 2", // 小米手机2
                        "Xiaomi|MI 2S", // 小米手机2S
                        "Xiaomi|MI 2A",
                },
                "MI2");


        // LG G2
        putModelGroup(new String[]{
                        "lge|LG-D801",
                        "lge|LG-D802",
                        "lge|LG-F320",
                        "lge|LG-F340L",
                        "lge|LG-LS980",
                        "lge|LG-L22",
                        "lge|LG-L-01F",
                },
                "LGG2");
    }

    /**
     * Adds every model in the array to modelGroups with groupName as the value. It does nothing
     * for a null array or an empty name, and it creates the map only when the first valid group
     * arrives, so the map stays null if no group is added.
     */
    private void putModelGroup(String[] array, String groupName) {
        if (array == null || TextUtils.isEmpty(groupName)) {
            return;
        }

        if (modelGroups == null) {
            modelGroups = new KeyValueMap<String, String>();
        }

        for (String item : array) {
            modelGroups.put(item, groupName);
        }
    }
}
