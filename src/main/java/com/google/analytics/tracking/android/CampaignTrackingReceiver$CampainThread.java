/*
 * A background thread that reads a Play install referrer string and applies it to the shared
 * AppConfig. run decodes the referrer as GBK, takes the number after utm_source= (up to the first
 * &) as the channel id, but only while the stored channel id is 0 or 200001. It then saves pid,
 * af_sub1 and af_sub2 as one #-joined campaign string and stores the whole decoded referrer. Any
 * exception in run is printed and swallowed, so the broadcast side never sees a failure.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.text.TextUtils;

import com.ixvatra.security.env.EnvChecker;
import com.alterel.config.AppConfig;

import java.net.URLDecoder;

class CampaignTrackingReceiver$CampainThread extends Thread {
    final CampaignTrackingReceiver receiver;
    private Context context = null;
    /**
     * Raw referrer extra from the install broadcast; still percent-encoded until run decodes it.
     */
    private String referrer = null;

    public CampaignTrackingReceiver$CampainThread(final CampaignTrackingReceiver receiver, Context context, final String referrer) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.referrer = referrer;
    }

    @Override
    public void run() {
        try {
            EnvChecker.isReady();
            final String decode = URLDecoder.decode(this.referrer, "GBK");
            if (!TextUtils.isEmpty(decode)) {
                final AppConfig config = AppConfig.getInstance(this.context);
                // The part after the first utm_source= is split[1]; if the key is absent, split
                // has one element and the channel id is left alone.
                final String[] split = decode.split("utm_source=");
                if (split.length > 1) {
                    final String[] split2 = split[1].split("&");
                    if (split2.length > 0) {
                        // Reload stored settings so the channel check below sees the current
                        // persisted value.
                        config.refresh();
                        final int u = config.getChannelId();
                        if (u == 0 || 200001 == u) {
                            try {
                                // Example: utm_source=1234&utm_medium=x gives split2[0] = 1234, so
                                // the channel id becomes 1234; a non-numeric value only prints the
                                // exception.
                                final int intValue = Integer.valueOf(split2[0]);
                                AppConfig.getInstance(this.context).setChannelId(intValue);
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        config.refresh();
                        final int u = config.getChannelId();
                        if (u == 0 || 200001 == u) {
                            try {
                                final int intValue = Integer.valueOf(split[1]);
                                AppConfig.getInstance(this.context).setChannelId(intValue);
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                // Runs whether or not the channel id changed, as long as the decoded referrer is
                // non-empty.
                this.reportCampaign(decode);
                config.setReferrer(decode);
            }
        } catch (Exception ex3) {
            ex3.printStackTrace();
        }

    }

    /**
     * 从referrer中获取给定key对应的value参数
     * @param referrer
     * @param key
     * @return 参数值不存在返回null
     */
    private String extractParam(String referrer, String key) {
        String keyValue = null;
        if (TextUtils.isEmpty(referrer) || TextUtils.isEmpty(key)) {
            return keyValue;
        }
        // Matches the key anywhere in the string, not only at a parameter start.
        int keyIndex = referrer.indexOf(key);
        if (keyIndex >= 0) {
            int valueIndex = keyIndex + key.length();
            int ampIndex = referrer.indexOf("&",valueIndex);
            if (ampIndex >= 0) {
                // Example: pid=abc&af_sub1=x with key pid= gives valueIndex 4, ampIndex 7, so the
                // result is abc.
                keyValue = referrer.substring(valueIndex, ampIndex);
            } else {
                int referrerLen = referrer.length();
                // A key at the very end with nothing after it leaves the result null.
                if (referrerLen > valueIndex) {
                    keyValue = referrer.substring(valueIndex, referrerLen);
                }
            }
        }
        return keyValue;
    }

    /**
     * referrer上报,只上传pid、af_sub1、af_sub2几个字段
     * @param referrer
     */
    private void reportCampaign(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // A missing field comes back null and StringBuilder appends it as the text null, so the
        // three # separated slots are always present.
        sb.append(extractParam(referrer, "pid="));
        sb.append("#"); //采用#作为字段的分隔符
        sb.append(extractParam(referrer, "af_sub1="));
        sb.append("#");
        sb.append(extractParam(referrer, "af_sub2="));
 
        AppConfig.getInstance(context).setCampaignInfo(sb.toString());
    }
}
