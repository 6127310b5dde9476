/*
 * Classifies app package names by type and keeps one ordered list of known apps. loadApps fills
 * that list once from PrivacyAppRegistry entries and then from a cloud-config JSON list, putting
 * types 1, 2 and 3 into the messenger, gallery and wallet sets. getAllApps returns a copy of that
 * list, and getCachedApps returns a copy of a snapshot that ensureLoaded takes on first use.
 * getAppType works on its own: it answers from a fixed map that it fills on first call, and it
 * never reads the loaded lists or sets.
 */
package com.alterel.function.msgprivacy.helper;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用类型映射辅助类
 */
public class AppTypeRegistry {
    /**
     * Filled only by loadApps from type 1 entries; the type sets are never cleared, and each
     * package lands in at most one of them because duplicates are skipped before the switch.
     */
    private static final HashSet<String> messengerApps = new HashSet<String>();//聊天
    private static final HashSet<String> galleryApps = new HashSet<String>();//相册
    private static final HashSet<String> walletApps = new HashSet<String>();//钱包
    /**
     * Package names in first-seen order, with no duplicates; a non-empty list tells loadApps the
     * work is done.
     */
    private static final ArrayList<String> allApps = new ArrayList<>();
    private static final ArrayList<String> appNames = new ArrayList<>();

    /**
     * Synchronized so two callers can't fill the lists at the same time. If both sources give
     * nothing, allApps stays empty and the next call tries the whole load again.
     */
    private static final synchronized void loadApps() {
        if (allApps.size() > 0) {
            return;
        }
        ArrayList<PrivacyAppRegistry.AppEntry> temList = PrivacyAppRegistry.getApps();
        allApps.clear();
        String packageName;
        int type;
        for (PrivacyAppRegistry.AppEntry entry : temList) {
            packageName = entry.packageName;
            type = entry.level;
            // The first source to name a package wins: a later duplicate from either source is
            // skipped, so its type is ignored. Levels other than 1 to 3 are listed but go into no
            // set.
            if (!allApps.contains(packageName)) {
                allApps.add(packageName);
                switch (type) {
                    case 1:
                        messengerApps.add(packageName);
                        break;
                    case 2:
                        galleryApps.add(packageName);
                        break;
                    case 3:
                        walletApps.add(packageName);
                        break;
                }

            }
        }

        //云控推荐的 App 列表
        String recommend = CloudConfigManager.MessageConfig.getRecommendAppListGlobal();
        // Expects {"data":[{"app":..., "type":...}, ...]}. An item without "app" is skipped, and
        // one without "type" is listed but joins no set.
        if (!TextUtils.isEmpty(recommend)) {
            try {
                JSONObject root = new JSONObject(recommend);
                JSONArray temArray = root.getJSONArray("data");
                for (int i = 0; i < temArray.length(); i++) {
                    JSONObject item = (JSONObject) temArray.get(i);
                    if (item.has("app")) {
                        packageName = item.getString("app");
                        if (!allApps.contains(packageName)) {
                            allApps.add(packageName);
                            if (item.has("type")) {
                                type = item.getInt("type");
                                switch (type) {
                                    case 1:
                                        messengerApps.add(packageName);
                                        break;
                                    case 2:
                                        galleryApps.add(packageName);
                                        break;
                                    case 3:
                                        walletApps.add(packageName);
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops the loop at that item, but packages added before it stay in
                // allApps and the sets.
                e.printStackTrace();
            }
        }
    }


    /**
     * 返回包名对应的类型，未知包名返回 9999
     *
     * @param packageName
     * @return
     */
    private static ArrayMap<String, Integer> appTypeMap;

    public static int getAppType(String packageName) {

        // Null and unknown names both give 9999, so a caller can't tell them apart.
        if (packageName == null) {
            return 9999;
        }

        if (appTypeMap == null) {
            appTypeMap = new ArrayMap<>();
            appTypeMap.put("com.whatsapp", 1);
            appTypeMap.put("com.facebook.katana", 1);
            appTypeMap.put("com.facebook.orca", 1);
            appTypeMap.put("com.tencent.mm", 1);
            appTypeMap.put("jp.naver.line.android", 1);
            appTypeMap.put("com.google.android.apps.plus", 1);

            appTypeMap.put("com.android.gallery3d", 2);
            appTypeMap.put("com.sec.android.gallery3d", 2);
            appTypeMap.put("com.miui.gallery", 2);
            appTypeMap.put("com.htc.album", 2);
            appTypeMap.put("com.sonyericsson.album", 2);

            appTypeMap.put("com.android.mms", 1);
            appTypeMap.put("com.twitter.android", 1);

            appTypeMap.put("com.google.android.youtube", 5);

            appTypeMap.put("com.dropbox.android", 4);

            appTypeMap.put("com.skype.raider", 1);

            appTypeMap.put("com.evernote", 4);
            appTypeMap.put("com.android.email", 4);

            appTypeMap.put("com.instagram.android", 1);

            appTypeMap.put("com.android.calender", 4);

            appTypeMap.put("com.kakao.talk", 1);

            appTypeMap.put("com.android.music", 5);
            appTypeMap.put("com.google.android.gm", 4);

            appTypeMap.put("com.viber.voip", 1);

            appTypeMap.put("com.android.settings", 4);
            appTypeMap.put("de.schildbach.wallet", 3);
            appTypeMap.put("com.okcoin.trader", 3);
            appTypeMap.put("com.coinbase.android", 3);
            appTypeMap.put("piuk.blockchain.android", 3);
            appTypeMap.put("com.mobnetic.coinguardian", 3);

            appTypeMap.put("com.teamviewer.teamviewer.market.mobile", 4);

            appTypeMap.put("kik.android", 1);
            appTypeMap.put("com.snapchat.android", 1);
            appTypeMap.put("com.bsb.hike", 1);
            appTypeMap.put("com.ucmobile.intl", 1);
            appTypeMap.put("com.immomo.momo", 1);
            appTypeMap.put("com.tencent.mobileqqi", 1);
            appTypeMap.put("com.tencent.mobileqq", 1);

            appTypeMap.put("com.taobao.taobao", 3);

            appTypeMap.put("com.renren.xiaonei.android", 1);

            appTypeMap.put("com.eg.android.alipaygphone", 3);

            appTypeMap.put("com.bbm", 1);
            appTypeMap.put("com.zing.zalo", 1);
            appTypeMap.put("com.vkontakte.android", 1);
            appTypeMap.put("ru.ok.android", 1);
            appTypeMap.put("com.beetalk", 1);
        }

        // Lookup ignores case: "Com.Example.App" becomes "com.example.app", which is not in the
        // map and so gives 9999.
        String key = packageName.toLowerCase();

        if (appTypeMap.containsKey(key)) {
            return appTypeMap.get(key);
        }


        return 9999;
    }

    /**
     * 此处保证只初始化一次
     */
    public static ArrayList<String> cachedList;


    /**
     * Rebuilds only while the snapshot is null or empty, so an empty load is retried on every
     * call.
     */
    public static synchronized void ensureLoaded() {
        if (cachedList != null && cachedList.size() > 0) {
            return;
        }
        cachedList = new ArrayList<>();
        List<String> list = getAllApps();
        cachedList.addAll(list);
    }

    public static List<String> getAllApps() {
        loadApps();
        @SuppressWarnings("unchecked")
        List<String> list = (List<String>) allApps.clone();
        return list;
    }

    public static List<String> getCachedApps() {
        ensureLoaded();
        @SuppressWarnings("unchecked")
        List<String> list = (List<String>) cachedList.clone();
        return list;
    }
}
