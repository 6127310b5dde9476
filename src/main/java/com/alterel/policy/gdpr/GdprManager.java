/*
 * Lazily created singleton that decides whether consent must be asked for and opens the policy and
 * cancel dialogs. Region membership comes from checking NetworkUtil.getMccValue() against a fixed
 * list of codes. Acceptance comes from a flag in CmConfigPrefs, which markConsented sets and reset
 * clears. The region, acceptance and needsConsent results are cached in volatile fields only once
 * they are true, so a false answer is worked out again on every call. Each show method replaces
 * the previous dialog of its kind, dismissing that one first if it is still showing.
 */
package com.alterel.policy.gdpr;

import android.app.Activity;
import android.util.Log;

import com.alterel.prefs.CmConfigPrefs;
import com.alterel.util.NetworkUtil;
import com.cmcm.adsdk.AdSdkConfig;
import com.ixvatra.security.core.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 接入GDPR
 */

public class GdprManager {
    private static GdprManager instance;

    /**
     * regionCodes is declared further down, but all field initializers run before this body, so
     * the list already exists here. Only this constructor adds to it.
     */
    private GdprManager() {
        regionCodes.add(202); // GR
        regionCodes.add(204); // NL
        regionCodes.add(206); // BE
        regionCodes.add(208); // FR
        regionCodes.add(214); // ES
        regionCodes.add(216); // HU
        regionCodes.add(219); // HR
        regionCodes.add(222); // IT
        regionCodes.add(226); // RO
        regionCodes.add(230); // CZ
        regionCodes.add(231); // SK
        regionCodes.add(232); // AT
        regionCodes.add(234); // GB
        regionCodes.add(235); // GB
        regionCodes.add(238); // DK
        regionCodes.add(240); // SE
        regionCodes.add(242); // NO
        regionCodes.add(244); // FI
        regionCodes.add(246); // LT
        regionCodes.add(247); // LV
        regionCodes.add(248); // EE
        regionCodes.add(260); // PL
        regionCodes.add(262); // DE
        regionCodes.add(266); // GI
        regionCodes.add(268); // PT
        regionCodes.add(270); // LU
        regionCodes.add(272); // IE
        regionCodes.add(273);
        regionCodes.add(278); // MT
        regionCodes.add(280); // CY
        regionCodes.add(284); // BG
        regionCodes.add(288); // FO
        regionCodes.add(290); // GL
        regionCodes.add(293); // SI
        regionCodes.add(294); // MK
        regionCodes.add(295); // LI
        regionCodes.add(308); // PM
        regionCodes.add(340); // GP
        regionCodes.add(346); // KY
        regionCodes.add(348); // VG
        regionCodes.add(350); // BM
        regionCodes.add(354); // MS
        regionCodes.add(376); // TC
        regionCodes.add(543); // WF
        regionCodes.add(546); // NC
        regionCodes.add(547); // PF
        regionCodes.add(647); // RE
        regionCodes.add(742); // GF
        regionCodes.add(750); // FK
    }

    /**
     * Kept so that a second showPolicyDialog call can dismiss the dialog still on screen.
     */
    private GDPRPolicyDialog policyDialog = null;
    private GDPRCancelDialog cancelDialog = null;
    //是否在GDPR国家列表中
    private volatile boolean inRegion = false;
    //同意标志位
    private volatile boolean accepted = false;
    //不在GDPR国家列表或已同意时为true的缓存
    private volatile boolean needsConsentCached = false;
    //GDPR国家列表
    private final List<Integer> regionCodes = new ArrayList<>();

    public static GdprManager getInstance() {
        // Double-checked: the lock is taken only while instance is still null, and the inner check
        // stops a second thread from building another instance.
        if (instance == null) {
            synchronized (GdprManager.class) {
                if (instance == null) {
                    instance = new GdprManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否在GDPR国家列表,每次使用变量存储
     */
    public boolean isInRegion() {
        // Only true is cached. While the answer is false the value is read again on each call, so
        // it can become true later.
        if (inRegion) {
            return true;
        }
        int mcc = NetworkUtil.getMccValue();
        Log.d("GDPR", String.valueOf(mcc));
        // A value of 0 is never looked up. A value present in the list, such as 262, makes the
        // answer true and caches it.
        if (mcc != 0 && regionCodes.contains(mcc)) {
            inRegion = true;
        }
        return inRegion;
    }

    /**
     * 是否有同意
     */
    public boolean isAccepted() {
        // As with the region, only true is cached, so consent saved by markConsented is picked up
        // on the next call.
        if (accepted) {
            return true;
        }
        accepted = CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).isGdprTermsConfirmed();
        return accepted;
    }

    /**
     * 记录同意,记录到本地
     */
    public void markConsented() {
        // Only the stored flag is written; accepted and needsConsentCached catch up on their next
        // read.
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).setGdprTermsConfirmed();
    }

    /**
     * 重置同意状态
     */
    public void reset() {
        accepted = false;
        needsConsentCached = false;
        CmConfigPrefs.getInstance(MoSecurityApplication.getAppContext()).clearGdprTermsConfirmed();
        // Also withdraws consent in the ad SDK config.
        AdSdkConfig.setGdprConsent(MoSecurityApplication.getAppContext(),false);
    }

    /**
     * 是否需要弹框
     */
    public boolean shouldShowConsent() {
        // Acceptance is checked first, so once the prefs flag is set the network value is not
        // read.
        if (isAccepted()) {
            return false;
        }
        if (!isInRegion()) {
            return false;
        }
        return true;
    }

    /**
     * 不在GDPR国家列表或已同意时返回true
     */
    public boolean needsConsent() {
        // Out of region it gives true without reading prefs. In region and not yet accepted it
        // gives false, and that false is worked out again on the next call.
        if (needsConsentCached) {
            return needsConsentCached;
        }
        if (!isInRegion()) {
            needsConsentCached = true;
        } else {
            needsConsentCached = isAccepted();
        }
        return needsConsentCached;
    }

    /**
     * Ads may not load while consent is needed and not given.
     */
    public boolean isAdBlocked() {
        // True only for an in-region user who has not accepted, because needsConsent is true in
        // every other case.
        return !needsConsent();
    }

    /**
     * 弹出policy dialog
     */
    public void showPolicyDialog(Activity activity, GdprCallback callback) {
        // The old dialog is dismissed only if it is showing; the field is replaced in either case.
        if (null != policyDialog && policyDialog.isShowing()) {
            policyDialog.dismiss();
        }
        policyDialog = new GDPRPolicyDialog(activity);
        policyDialog.setCallback(callback);
        policyDialog.setCanceledOnTouchOutside(false);
        policyDialog.show();
    }

    /**
     * 显示Cancel Dialog
     */
    void showCancelDialog(Activity activity, GdprCallback callback) {
        // Called from the policy dialog's close button and back key, which pass on their own
        // callback.
        if (null != cancelDialog && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        cancelDialog = new GDPRCancelDialog(activity);
        cancelDialog.setCallback(callback);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
    }
}
