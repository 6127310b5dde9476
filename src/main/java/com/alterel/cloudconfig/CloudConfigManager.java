/*
 * Typed, named accessors over cloud configuration values, grouped into nested static classes by
 * feature. Every lookup goes through CloudConfigRemoteCaller with type 2 and a section/key pair,
 * and falls back to the given default when the remote service is unavailable. RolloutMatcher adds
 * gradual-rollout decisions, either by matching the device MCC against a comma list or by placing
 * the device in a percentage bucket taken from the last hex digit of its Android id.
 * PowerCloudConfig also splits delimited list values into arrays. Apart from one shared
 * PowerCloudConfig instance, nothing here holds state, so every call asks the remote service
 * again.
 */
package com.alterel.cloudconfig;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.util.AppFilter;
import com.alterel.util.DebugLog;
import com.alterel.util.NetworkUtil;
import com.alterel.util.OpLog;
import com.ixvatra.security.core.MoSecurityApplication;
import com.meditation.billing.util.BillingLog;

import java.io.File;

public class CloudConfigManager {
    /**
     * PowerCloudConfig has only static methods, so this instance carries no data of its own.
     */
    public static final PowerCloudConfig powerCloudConfig = new PowerCloudConfig();

    /**
     * Generic lookup for sections and keys that have no dedicated accessor. Like every reader in
     * this class, it uses config type 2.
     */
    public static int getIntValue(String section, String key, int defValue) {
        return CloudConfigRemoteCaller.getIntConfig(2, section, key, defValue);
    }

    public static boolean getBoolValue(String section, String key, boolean defValue) {
        return CloudConfigRemoteCaller.getBooleanConfig(2, section, key, defValue);
    }


    /**
     * Builds "<app private dir deep_cloud_config>/cloudmsgadv.json". Context.getDir creates the
     * directory if it is missing, and any exception yields "".
     */
    private static String getConfigFilePath() {
        String filepath = "";
        try {
            File file = MoSecurityApplication.getInstance().getApplicationContext().getDir("deep_cloud_config", Context.MODE_PRIVATE);
            if (file != null) {
                filepath = file.getAbsolutePath();
                filepath += File.separator;
                filepath += "cloudmsgadv.json";
            }
        } catch (Exception ex) {
        }
        return filepath;
    }

    /**
     * Defaults to false, so the check stays off unless the cloud value turns it on.
     */
    public static boolean isCheckValid() {
        return CloudConfigRemoteCaller.getBooleanConfig(2, "config", "check_valid", false);
    }

    /**
     * Checks only that the file is present. It does not read or validate its contents.
     */
    public static boolean configFileExists() {
        String configPath = getConfigFilePath();
        File file = new File(configPath);
        return file.exists();
    }

    public static class InterstitialInappSwitchConfig {
        public static int getInterstitialInappSwitch() {
            // Returns the raw switch value, and 0 when the cloud gives nothing.
            return CloudConfigRemoteCaller.getIntConfig(2, "cmlite_interstitial_inapp_switch",
                    "switch", 0);
        }
    }

    public static class VipConfig {
        public static int getVipStyle() {
            int vipStyle = CloudConfigRemoteCaller.getIntConfig(2,
                    "cmlite_vip_forever", "vip-style", 0);
            // The value is written to the billing log on each call, so this getter has a logging
            // side effect.
            BillingLog.log("cmlite_vip_forever=" + vipStyle);
            return vipStyle;
        }

        public static boolean isMultitypeVip() {
            // Returns true only when the cloud value is exactly 1. The default 0 and any other
            // number give false.
            int b = CloudConfigRemoteCaller.getIntConfig(2, "cmlite_multitype_vip_section", "cmlite_multitype_vip_key", 0);
            BillingLog.log("cmlite_multitype_vpn=" + b);
            return b == 1 ? true : false;
        }

        public static boolean isVpnVip() {
            int b = CloudConfigRemoteCaller.getIntConfig(2, "cmlite_vpn_vip_section", "cmlite_vpn_vip_key", 0);
            BillingLog.log("cmlite_vpn_vip=" + b);
            return b == 1 ? true : false;
        }

        public static boolean isVpnVipAfterAds() {
            // Uses a different key in the same section as isVpnVip, so the two flags are switched
            // on independently.
            int b = CloudConfigRemoteCaller.getIntConfig(2, "cmlite_vpn_vip_section", "cmlite_vpn_vip_after_ads_key", 0);
            BillingLog.log("cmlite_vpn_vip=" + b);
            return b == 1 ? true : false;
        }
    }

    public static class CmadConfig {
        public static int getResultCmadSwitch() {
            return CloudConfigRemoteCaller.getIntConfig(2, "cmlite_result_cmad", "switch", 0);
        }

        public static int getHomepageCmadSwitch() {
            return CloudConfigRemoteCaller.getIntConfig(2, "cmlite_homepage_cmad", "switch", 0);
        }
    }

    /**
     * 结果页 mediation 配置
     */
    public static class MediationConfig {
        public static String getInterstitialMediation() {
            // The pipe-separated default is returned as one raw string, and splitting it is left
            // to the caller.
            return CloudConfigRemoteCaller.getStringConfig(2, "result_mediation_switch",
                    "interstitial_mediation", "a|b|c|d|e|f|g");
        }

        public static String getNativeMediation() {
            return CloudConfigRemoteCaller.getStringConfig(2, "result_mediation_switch",
                    "native_mediation", "a|b|c|d|e|f|g");
        }
    }

    /**
     * CPU 温度参数配置
     */
    public static class CpuTempConfig {
        /**
         * Same behavior as the top-level CloudConfigManager.getIntValue, kept under this class so
         * callers can stay inside CpuTempConfig.
         */
        public static int getIntValue(String section, String key, int defValue) {
            return CloudConfigRemoteCaller.getIntConfig(2, section, key, defValue);
        }

        public static boolean getBoolValue(String section, String key, boolean defValue) {
            return CloudConfigRemoteCaller.getBooleanConfig(2, section, key, defValue);
        }

        public static int getCpuTempFilteredThreshold() {
            // The default threshold is 100 when the cloud sets none.
            return CloudConfigRemoteCaller.getIntConfig(2, "cpu_setting",
                    "cpu_temp_filtered_threshold", 100);
        }

        public static String getCpuSupportBoards() {
            // An empty default means no boards are listed, so callers must handle "".
            return CloudConfigRemoteCaller.getStringConfig(2,
                    "process_settings", "temp_cpu_support_boards", "");
        }

        public static String getCpuHwWhiteList() {
            return CloudConfigRemoteCaller.getStringConfig(2, "process_settings",
                    "temp_cpu_hw_white_list", "");
        }

        public static String getCpuHwBlackList() {
            return CloudConfigRemoteCaller.getStringConfig(2, "process_settings",
                    "temp_cpu_hw_black_list", "");
        }
    }

    public static class MessageConfig {
        public static boolean isAggregate() {
            // Defaults to 1, so aggregation is on unless the cloud sends a value other than 1.
            int value = CloudConfigRemoteCaller.getIntConfig(2,
                    "message_security", "aggregate", 1);
            return value == 1 ? true : false;
        }

        public static String getRecommendAppListGlobal() {
            // The default is null, so callers must null-check the result.
            return CloudConfigRemoteCaller.getStringConfig(2,
                    "cloud_recommend_config", "recommend_app_list_with_type_global", null);
        }
    }

    public static class InterstitialConfig {
        public static String getInterstitialShow() {
            // The string is passed through as is. Interpreting its characters is up to the caller.
            return CloudConfigRemoteCaller.getStringConfig(2, "result_business_interstitial",
                    "interstitial_show", "1111111");
        }

        public static int getInterstitialShowFreq() {
            return CloudConfigRemoteCaller.getIntConfig(2, "result_business_interstitial",
                    "interstitial_show_freq", 0);
        }

        public static boolean isInterstitialShowPriority() {
            return CloudConfigRemoteCaller.getBooleanConfig(2, "result_business_interstitial",
                    "interstitial_show_priority", true);
        }

        public static long getInterstitialShowInterval() {
            // The default interval is 0.
            return CloudConfigRemoteCaller.getLongConfig(2, "result_business_interstitial",
                    "interstitial_show_interval", 0);
        }
    }

    public static class NotificationManagerConfig {
        /**
         * Allows up to 4 notifications when the cloud gives no value.
         */
        public static int getNotificationMaxCount() {
            return CloudConfigRemoteCaller.getIntConfig(2, "notification_manager_section",
                    "notification_max_count", 4);
        }
    }

    public static class WhatsappConfig {
        // 是否显示whatsapp 底部fixed toast
        public static boolean isShowWhatsappBottomToast() {
            return CloudConfigRemoteCaller.getBooleanConfig(2,
                    "whatsapp_master_section", "show_whatsapp_bottom_toast_view",
                    true);
        }
    }

    public static class AbnormalDetectionConfig {
        public static String getNotifyFreqStartWhiteList() {
            // The default is null, meaning no whitelist is configured.
            return CloudConfigRemoteCaller.getStringConfig(2, "abnormal_detection_notify_key",
                    "abnormal_detection_notify_freqstart_white_list", null);
        }

        public static int getFreqStartKillBackgroundThreshold() {
            // The default threshold is 1000.
            return CloudConfigRemoteCaller.getIntConfig(2, "abnormal_detection_notify_key",
                    "abnormal_detection_notify_freqstart_killbackground_threshold", 1000);
        }

        /**
         * Scene pairs share one key: 1 or 5 maps to unlock, 2 or 6 to phone, 3 or 7 to foreground.
         * Any other scene returns true without a cloud lookup. A configured scene whose key is
         * absent from the cloud also returns true through defaultValue.
         */
        public static boolean isSceneNotifyEnabled(short alertScene) {
            String key = "";
            boolean defaultValue = true;
            switch (alertScene) {
                case 1:
                case 5:
                    // 解锁
                    key = "abnormal_detection_notify_scene_unlock";
                    break;
                case 2:
                case 6:
                    // 拨打接听电话
                    key = "abnormal_detection_notify_scene_phone";
                    break;
                case 3:
                case 7:
                    // 前台进入
                    key = "abnormal_detection_notify_scene_foreground";
                    break;
                default:
                    return true;
            }

            if (TextUtils.isEmpty(key)) {
                return false;
            }

            return CloudConfigRemoteCaller.getBooleanConfig(2, "abnormal_detection_notify_key",
                    key, defaultValue);
        }

        public static String getMccNew() {
            return CloudConfigRemoteCaller.getStringConfig(2, "abnormal_detection_notify_key",
                    "abnormal_detection_mcc_new", null);
        }

        public static int getFreqStartCpuThreshold() {
            // A default of -1 lets callers tell "not configured" apart from any real threshold.
            return CloudConfigRemoteCaller.getIntConfig(2, "abnormal_detection_notify_key",
                    "abnormal_detection_notify_freqstart_cpu_threshold", -1);
        }
    }

    /**
     * 自启动 参数配置
     */
    public static class AutoStartConfig {
        /**
         * Each AutoStartConfig getter takes its fallback from the caller, so the default lives at
         * the call site.
         */
        public static int getCpuThreshold(int defaultValue) {
            return CloudConfigRemoteCaller.getIntConfig(2, "auto_start_manager",
                    "autostart_cpu_threshold", defaultValue);
        }

        public static int getAbnormalFreq(int defaultValue) {
            return CloudConfigRemoteCaller.getIntConfig(2, "auto_start_manager",
                    "autostart_abnormal_freq", defaultValue);
        }

        public static int getHighFreq(int defaulValue) {
            return CloudConfigRemoteCaller.getIntConfig(2, "auto_start_manager",
                    "autostart_high_freq", defaulValue);
        }
    }

    public static class MainActivityConfig {

        // 隐形评分弹窗开关
        public static boolean isInvisibleRating() {
            // Built-in comma list of MCC codes. matchRollout uses it only when the cloud has no
            // value for invisible_rating_mcc; the cloud may also send "all" to enable everywhere.
            final String invisible_ratingmcc = "213,344,363,342,470,426,402,630,629,612,624," +
                    "460,461,368,244,550,208,628,742,607,627,632,738,454,510,404,405,406," +
                    "338,440,441,639,419,457,606,646,472,650,649,546,614,242,429,422,547," +
                    "537,540,525,608,637,746,436,514,605,641,360,549,421";
            int matchRollout = RolloutMatcher.matchRollout("main_activity_section", "invisible_rating_mcc",
                    invisible_ratingmcc);

            boolean invisible = false;
            // Code 20 means the device MCC is in the list, or that the rule is "all".
            if (matchRollout == RolloutMatcher.ROLLOUT_PARAM_SUCCESS_RETURN) {
                invisible = true;
            }

            // 未命中mcc且取不到mcc时也视为开启
            if (matchRollout == RolloutMatcher.ROLLOUT_PARAM_SUCCESS_RETURN_BUT && NetworkUtil.getMccCode() == null) {
                invisible = true;
            }

            DebugLog.logInfo("isInvisibleRating:" + invisible);
            OpLog.log("isInvisibleRating:" + invisible);
            return invisible;
        }

        /**
         * 评分弹窗间隔时间
         */
        public static int getRattingIntervalTime(int defaultValue) {
            // The caller's default applies when the cloud has no value.
            final int value = CloudConfigRemoteCaller.getIntConfig(2, "main_activity_section",
                    "ratting_interval_time", defaultValue);

            return value;
        }

        /** First-run jump to junk clean for the home screen's A/B test; off unless the cloud sets it. */
        public static boolean isJunkAbTestEnabled() {
            return CloudConfigRemoteCaller.getBooleanConfig(2, "main_activity_section", "junk_ab_test", false);
        }

        /** First-run jump to memory boost for the home screen's A/B test; off unless the cloud sets it. */
        public static boolean isProcessAbTestEnabled() {
            return CloudConfigRemoteCaller.getBooleanConfig(2, "main_activity_section", "process_ab_test", false);
        }
    }

    public static class ResultPageConfig {
        // (结果页大卡片)是否显示
        public static boolean isAllAdCardShow() {
            return CloudConfigRemoteCaller.getBooleanConfig(2, "result_page_section",
                    "all_ad_card_show", true);
        }

        public static long getRecommendCmsInterval(int defaultValue) {
            // The int value is widened to long on return.
            final int value = CloudConfigRemoteCaller.getIntConfig(2, "result_page_section",
                    "recommend_cms_interval", defaultValue);
            return value;
        }
    }

    public static class FeatureSwitchConfig {
        /**
         * 是否支持安全类型的检测功能
         */
        public static boolean isSecurityFeature() {
            // Defaults to true, so the feature is on unless the cloud disables it.
            return CloudConfigRemoteCaller.getBooleanConfig(2, "feature_switch",
                    "security_feature", true);
        }

        /**
         * 是否支持电池类型的检测功能
         */
        public static boolean isPowerFeature() {
            return CloudConfigRemoteCaller.getBooleanConfig(2, "feature_switch",
                    "power_feature", true);
        }
    }

    /**
     * 省电助手 停用事件间隔时间参数配置
     */
    public static class BoostPowerStopConfig {

        // 特殊机型的停用事件时间
        public static long getPowerStopEventNotifyTimeSpecial() {
            // Defaults to 500 and is read as a long.
            // PowerCloudConfig.getStopEventNotifyTimeSpecial reads through this same method.
            long value = CloudConfigRemoteCaller.getLongConfig(2, "boost_power",
                    "power_stop_event_notify_time_special_device", 500);
            return value;
        }

        public static int getLowPowerNotifyPeriod(int defaultValue) {
            // The caller supplies the default.
            int value = CloudConfigRemoteCaller.getIntConfig(2, "boost_power",
                    "low_power_notify_period", defaultValue);
            return value;
        }
    }

    public static class ProcessConfig {
        /**
         * 内存加速的缓存阀值
         */
        public static long getProcessCacheShort(int iDefaultValue) {
            // The int default is widened to long before the lookup, so a long cloud value is
            // returned as is.
            final long lCache = CloudConfigRemoteCaller.getLongConfig(2, "process_settings",
                    "process_cache_short", (long) iDefaultValue);
            return lCache;
        }

        /**
         * 内存加速清理类型
         */
        public static int getProcessKillType() {
            final int type = CloudConfigRemoteCaller.getIntConfig(2, "process_settings",
                    "process_kill_type", 1);
            return type;
        }


        public static String getDisableSkeyChannels() {
            return CloudConfigRemoteCaller.getStringConfig(2,
                    "process_settings", "process_disable_skey_channels", "");
        }

        /**
         * 是否开启长时间后台优化，默认开启
         */
        public static boolean isKeyBackgroundKillingEnabled() {
            // Reads from section "switch", not "process_settings", and defaults to enabled.
            final boolean isEnabled = CloudConfigRemoteCaller.getBooleanConfig(2,
                    "switch", "key_background_killing_switch", true);
            return isEnabled;
        }

        /**
         * 长时间后台优化时间，默认3
         */
        public static long getKeyBackgroundKillingTime() {
            // The default is 3. The value is read under section "switch" as well.
            final long durationMin = CloudConfigRemoteCaller.getLongConfig(2, "switch",
                    "key_background_killing_time", 3);
            return durationMin;
        }

        /**
         * 长时间后台优化CPU阈值
         */
        public static int getProcessCpuHigh(int iDefaultValue) {
            // The caller supplies the default.
            int iCPU = CloudConfigRemoteCaller.getIntConfig(2, "process_settings",
                    "process_cpu_high", iDefaultValue);
            return iCPU;
        }

        /**
         * 清理加速，判断PID问题缓存阀值
         */
        public static int getProcessPidHigh(int iDefaultValue) {
            // The caller supplies the default.
            int iPid = CloudConfigRemoteCaller.getIntConfig(2, "process_settings",
                    "process_pid_high", iDefaultValue);
            return iPid;
        }

        /**
         * 清理加速，判断PID问题缓存阀值（平均）
         */
        public static int getProcessPidAvg(int iDefaultValue) {
            // The caller supplies the default.
            int iPid = CloudConfigRemoteCaller.getIntConfig(2, "process_settings",
                    "process_pid_avg", iDefaultValue);
            return iPid;
        }

    }

    public static class PowerCloudConfig {
        /**
         * Generic string reader. RolloutMatcher.matchRollout uses it to fetch MCC rules.
         */
        public static String getStringConfig(String section, String key, String defValue) {
            return CloudConfigRemoteCaller.getStringConfig(2, section, key, defValue);
        }

        // samsung tts 兼容问题，限制特点的语言型号
        public static String getSamsungTtsLimitModel(String defaultValue) {
            return CloudConfigRemoteCaller.getStringConfig(2,
                    "boost_power", "samsung_tts_limit_model", defaultValue);
        }

        public static String getSamsungTtsLimitSdkInt(String defaultValue) {
            return CloudConfigRemoteCaller.getStringConfig(2,
                    "boost_power", "samsung_tts_limit_sdk_int", defaultValue);
        }

        // samsung 输入法限制的语言
        public static String getSamsungInputLimitLanguage(String defaultValue) {
            return CloudConfigRemoteCaller.getStringConfig(2, "boost_power",
                    "samsung_input_limit_language", defaultValue);
        }

        /**
         * 获取 省电能量助手配置
         */
        public static String getBoostPowerString(String key, String defaultValue) {
            // Reads any key from the boost_power section.
            return CloudConfigRemoteCaller.getStringConfig(2, "boost_power",
                    key, defaultValue);
        }

        /**
         * 省电云端查询过滤应用
         */
        public static String[] getCloudAppFilters(String defaultValue) {
            // The result is split on ";". It can be null when both the cloud value and
            // defaultValue are empty.
            return splitConfigList("boost_power", "power_cloud_app_filters", defaultValue, ";");
        }

        /**
         * 自定义追加省电app类型
         */
        public static String[] getMainAppendAppTypes() {
            // No default is given, so the result is null unless the cloud provides a value.
            return splitConfigList("boost_power", "power_main_append_app_types", null, ";");
        }

        /**
         * 不显示在省电主列表
         */
        public static String[] getMainNotShowList() {
            // Also has no default, so the result is null when the cloud gives nothing.
            return splitConfigList("boost_power", "power_main_not_show_list", null, ";");
        }

        /**
         * 按分隔符截取列表
         */
        private static String[] splitConfigList(String section, String key, String defaultValue, String regex) {
            if (TextUtils.isEmpty(section)) {
                return null;
            }

            if (TextUtils.isEmpty(key)) {
                return null;
            }

            if (TextUtils.isEmpty(regex)) {
                return null;
            }

            String cloudConfig = CloudConfigRemoteCaller.getStringConfig(2, section, key, defaultValue);
            String[] regexList = null;

            if (!TextUtils.isEmpty(cloudConfig)) {
                try {
                    regexList = cloudConfig.split(regex);
                    // A value made only of separators, such as ";;", splits to an empty array.
                    // This line then wraps the raw string so the result is [";;"].
                    if (regexList == null || regexList.length <= 0) {
                        regexList = new String[] { cloudConfig };
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!TextUtils.isEmpty(defaultValue)) {
                        regexList = new String[] { defaultValue };
                    }
                }
            }

            return regexList;
        }

        /**
         * 音频保护时间
         */
        public static long getAudioProtectTime(long defaultValue) {
            // Read as a long with the caller's default.
            long value = CloudConfigRemoteCaller.getLongConfig(2, "boost_power",
                    "power_cloud_audio_protect_time_m", defaultValue);
            return value;
        }

        /**
         * 云端缓存时间
         * 单位：小时
         */
        public static long getCacheTimeOutHours(long defaultValue) {
            long value = CloudConfigRemoteCaller.getLongConfig(2, "boost_power",
                    "power_cloud_cache_time_out_h", defaultValue);
            return value;
        }

        /**
         * 本地缓存失效时间
         * 单位：小时
         */
        public static long getCacheDiedTimeHours(long defaultValue) {
            long value = CloudConfigRemoteCaller.getLongConfig(2, "boost_power",
                    "power_cloud_cache_died_time_h", defaultValue);
            return value;
        }

        /**
         * 特殊机型的停用事件时间
         */
        public static long getStopEventNotifyTimeSpecial() {
            // Delegates to BoostPowerStopConfig, so it shares that key and its default of 500.
            long value = BoostPowerStopConfig.getPowerStopEventNotifyTimeSpecial();
            return value;
        }

        /**
         * 停用事件通知时间
         */
        public static long getStopEventNotifyTime() {
            // The default is 200 when the cloud gives nothing.
            long value = CloudConfigRemoteCaller.getLongConfig(2, "boost_power",
                    "power_stop_event_notify_time", 200);
            return value;
        }

        /**
         * 省电助手 云端查询类型配置
         */
        public static int getQueryType(int defaultValue, boolean isRamSecurity) {
            // isRamSecurity picks between two keys in the same section. Both use the same caller
            // default.
            int value = defaultValue;
            if (!isRamSecurity) {
                value = CloudConfigRemoteCaller.getIntConfig(2,
                        "boost_power", "power_cloud_query_type", defaultValue);
            } else {
                value =  CloudConfigRemoteCaller.getIntConfig(2,
                        "boost_power", "power_cloud_ps_query_type", defaultValue);
            }

            return value;
        }

        /**
         * 省电助手 云端结果接口数据类型配置
         */
        public static int getQueryDataType(int defaultValue) {
            int value = CloudConfigRemoteCaller.getIntConfig(2,
                    "boost_power", "power_cloud_query_data_type", defaultValue);
            return value;
        }

        /**
         * 省电助手 云端链接超时配置
         */
        public static int getConnTimeOutMs(boolean isNeedPage, int defaultValue) {
            // isNeedPage picks the page timeout key, otherwise the cloud timeout key.
            int value = CloudConfigRemoteCaller.getIntConfig(2, "boost_power",
                    isNeedPage ? "power_page_conn_time_out_ms" : "power_cloud_conn_time_out_ms",
                    defaultValue);
            return value;
        }

        /**
         * 省电助手 云端数据接受超时配置
         */
        public static int getReadTimeOutMs(boolean isNeedPage, int defaultValue) {
            // Uses the same key selection as getConnTimeOutMs, applied to read timeouts.
            int value = CloudConfigRemoteCaller.getIntConfig(2, "boost_power",
                    isNeedPage ? "power_page_read_time_out_ms" : "power_cloud_read_time_out_ms",
                    defaultValue);
            return value;
        }

        /**
         * 省电卸载vs预装菜单策略
         */
        public static int getLocalCleanStrategy(int defaultValue) {
            // The caller supplies the default.
            int value = CloudConfigRemoteCaller.getIntConfig(2, "boost_power",
                    "power_local_clean_strategy", defaultValue);
            return value;
        }

        /**
         * 预装vs卸载菜单的apk来源判定策略
         */
        public static int getPreinstCleanStrategy(int defaultValue) {
            // The key string must match the cloud key exactly as written.
            int value = CloudConfigRemoteCaller.getIntConfig(2, "boost_power",
                    "power_preinst_clean_stratety", defaultValue);
            return value;
        }

        /**
         * 应用近期使用的小时数，非正值时取默认值
         */
        public static int getRecentUseHour(int defaultValue) {
            int value = CloudConfigRemoteCaller.getIntConfig(2, "boost_power",
                    "power_recent_use_hour", defaultValue);
            // Zero and negative values fall back to the default, e.g. 0 or -5 both return
            // defaultValue.
            return value > 0 ? value : defaultValue;
        }

        /**
         * Needs the boolean switch on first. If no rollout rate is configured (code 26), every
         * device gets it; otherwise only devices inside the rate bucket do. A rate of 0 gives code
         * 29, and an unreadable Android id gives code 27, and both return false.
         */
        public static boolean isOpenAccNewToast() {
            boolean isOpen = CloudConfigRemoteCaller.getBooleanConfig(2, "boost_power", "open_acc_new_toast", false);

            if (!isOpen) {
                return false;
            }

            int rate = RolloutMatcher.getRolloutRate("boost_power", "open_acc_new_toast_rate");

            isOpen = rate == RolloutMatcher.ROLLOUT_PARAM_STATUS_NOT_ENABLE || rate == RolloutMatcher.ROLLOUT_PARAM_SUCCESS_RETURN;

            return isOpen;
        }

        /**
         * The boolean switch alone enables async. Without it, only a successful rollout bucket
         * (code 20) enables it. Unlike isOpenAccNewToast, a missing rate (code 26) leaves async
         * off.
         */
        public static boolean isAsyncSwitchMemPage() {
            boolean isAsync = CloudConfigRemoteCaller.getBooleanConfig(2, "boost_power",
                    "power_cloud_async_switch_mem_page", false);

            if (isAsync) {
                return true;
            }

            int status = RolloutMatcher.getRolloutRate("boost_power", "power_cloud_async_rate_mem_page");
            if (status == RolloutMatcher.ROLLOUT_PARAM_SUCCESS_RETURN) {
                isAsync = true;
            }

            return isAsync;
        }
    }

    /**
     * Result codes shared by matchRollout and getRolloutRate. Only ROLLOUT_PARAM_SUCCESS_RETURN
     * (20) means the device is included.
     */
    public static class RolloutMatcher {
        public static final int ROLLOUT_PARAM_SUCCESS_RETURN = 20;
        public static final int ROLLOUT_PARAM_ERROR_RETURN_BUT = 21;
        public static final int ROLLOUT_PARAM_ERROR_RETURN_UNKNOWN = 24;
        public static final int ROLLOUT_PARAM_SUCCESS_RETURN_BUT = 25;
        public static final int ROLLOUT_PARAM_STATUS_NOT_ENABLE = 26;
        public static final int ROLLOUT_PARAM_STATUS_ERROR = 27;
        public static final int ROLLOUT_PARAM_STATUS_MISS = 29;

        /**
         * 通过云端mcc检测规则 <br/>
         *
         * all 开启 <br/>
         * xxx,mmm,sss 只有在mcc属于上面才命中
         *
         * @param sectionName
         * @param key
         * @param mccs        当云端不给值的时候，用这个mcc配置作为判定规则
         */
        public static int matchRollout(String sectionName, String key, String mccs) {
            // An empty section or key returns code 21 without a lookup.
            if (TextUtils.isEmpty(sectionName) || TextUtils.isEmpty(key)) {
                return ROLLOUT_PARAM_ERROR_RETURN_BUT;
            }

            // The cloud value wins. mccs is used only as the fallback default, so a null mccs with
            // no cloud value gives code 24 below.
            String rollout = PowerCloudConfig.getStringConfig(sectionName,
                    key, mccs);

            if (rollout == null) {
                return ROLLOUT_PARAM_ERROR_RETURN_UNKNOWN;
            } else if ("all".equalsIgnoreCase(rollout.trim())) {
                return ROLLOUT_PARAM_SUCCESS_RETURN;
            }

            // A value of only commas, such as ",,", splits to an empty array and returns code 25.
            String[] mccList = rollout.split(",");

            if (mccList == null || mccList.length <= 0) {
                return ROLLOUT_PARAM_SUCCESS_RETURN_BUT;
            }

            boolean findMcc = false;
            // A null MCC makes the loop skip every entry, so the result is 25 and never 20.
            String mccCode = NetworkUtil.getMccCode();

            for (String mcc : mccList) {
                if (mcc == null || mccCode == null) {
                    continue;
                } else if (mcc.trim().equalsIgnoreCase(mccCode.trim())) {
                    findMcc = true;
                    break;
                }
            }

            return findMcc ? ROLLOUT_PARAM_SUCCESS_RETURN : ROLLOUT_PARAM_SUCCESS_RETURN_BUT;
        }

        public static int getRolloutRate(String sectionName, String key) {
            if (TextUtils.isEmpty(sectionName) || TextUtils.isEmpty(key)) {
                return ROLLOUT_PARAM_ERROR_RETURN_BUT;
            }

            // -1 is the "absent" sentinel, so a cloud value of -1 is read as not configured (code
            // 26). 0 gives code 29, and any other value is checked against the device bucket.
            int rollout = CloudConfigRemoteCaller.getIntConfig(2, sectionName, key, -1);

            if (rollout == -1) {
                return ROLLOUT_PARAM_STATUS_NOT_ENABLE;
            }

            //不开启，则直接不更新
            if (rollout == 0) {
                return ROLLOUT_PARAM_STATUS_MISS;
            }

            return getRateStatus(rollout);
        }

        /**
         * 获取状态
         */
        public static int getRateStatus(int cloudConfigRate) {
            // Puts the device in bucket 0–9 from the last hex digit d of its Android id, as
            // round(d*10/16). For example, 'f' is 15, and 150/16 = 9.375 rounds to 9. The device
            // is included when bucket*100 <= 9*rate. With rate 50 the limit is 450, so buckets 0–4
            // pass, which covers digits 0–7, 8 of 16 ids. Rate 100 includes all buckets, and rate
            // 10 includes only digit 0.
            if (cloudConfigRate <= 0) {
                return ROLLOUT_PARAM_STATUS_MISS;
            }

            String android_id = AppFilter.getAndroidId();
            String lastNumStr = null;
            int lastNum = -1;

            if (!TextUtils.isEmpty(android_id)) {
                try {
                    // A last character that is not hex makes parseInt throw. lastNum then stays -1
                    // while lastNumStr is set, so the range check below returns code 27.
                    lastNumStr = android_id.substring(android_id.length() - 1);
                    float lRet = (Integer.parseInt(lastNumStr, 16) * 10 / 16.0f);
                    lastNum = Math.round(lRet);

                } catch (Exception e) {
                }
            }

            // An empty or missing Android id leaves lastNumStr null and returns code 27.
            if (TextUtils.isEmpty(lastNumStr)) {
                return ROLLOUT_PARAM_STATUS_ERROR;
            }

            if (lastNum < 0 || lastNum > 9) {
                return ROLLOUT_PARAM_STATUS_ERROR;
            }

            if (lastNum * 100 < 0 || lastNum * 100 > 9 * cloudConfigRate) {
                return ROLLOUT_PARAM_STATUS_MISS;
            }

            return ROLLOUT_PARAM_SUCCESS_RETURN;
        }
    }


}
