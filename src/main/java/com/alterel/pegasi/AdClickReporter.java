/*
 * Builds a comma-separated key=value summary of a clicked native ad and hands it to a background
 * task. The summary holds the click time in seconds, title, body, cover image URL, the fixed type
 * "native", the position id and the source type name. On the background thread ReportSender
 * URL-encodes the summary and calls reportAdEvent. That call fills a fresh DeviceInfo record
 * through chained setters, each value under its own key, and then calls report().
 */
package com.alterel.pegasi;

import com.alterel.kinfoc.base.DeviceInfo;
import com.alterel.commons.BackgroundThread;
import com.cmcm.ads.base.NativeAdItem;

public class AdClickReporter extends DeviceInfo {
    public AdClickReporter() {
        super("cleanmasterlite_ad_click_bigdata");
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * A null title, body or image URL becomes an empty string. posid and the type name are
     * appended as they are, so a null there appears as the text null.
     */
    public static void reportNativeAd(String posid, NativeAdItem ad){
        StringBuilder msg = new StringBuilder();
        // Time is in whole seconds: 1700000000123 ms appends 1700000000.
        msg.append("clk_time").append("=").append(System.currentTimeMillis()/1000).append(",");
        String title = ad.getAdTitle();
        if(title == null){
            title = "";
        }
        msg.append("title").append("=").append(title);
        msg.append(",");
        String body = ad.getAdBody();
        if(body == null){
            body = "";
        }
        msg.append("body").append("=").append(body);
        msg.append(",");
        msg.append("img_url").append("=").append(ad.getAdCoverImageUrl() != null? ad.getAdCoverImageUrl() : "");
        msg.append(",");
        msg.append("type").append("=").append("native");
        msg.append(",");
        msg.append("posid").append("=").append(posid);
        msg.append(",");
        String type = ad.getAdTypeName();
        msg.append("src").append("=").append(type);

        // The builder itself is passed, not a string. ReportSender calls toString when it runs on
        // the background thread.
        BackgroundThread.post(new ReportSender(msg, type, posid, title, body));
    }

    /**
     * Each call builds a new reporter, so values from one click never carry into the next. Each
     * setter returns this so the calls chain before report().
     */
    static void reportAdEvent(String bigdata, String type, String posid, String title, String body){
        new AdClickReporter().setBigdataId(bigdata).setAdType(type).setPosId(posid).setTitle(title).setBody(body).report();
    }

    AdClickReporter setBigdataId(String values) {
        set("ad_bigdata",values);
        return this;
    }

    AdClickReporter setTitle(String values) {
        set("ad_title",values);
        return this;
    }

    AdClickReporter setBody(String values) {
        set("ad_body",values);
        return this;
    }

    AdClickReporter setAdType(String values) {
        set("ad_type",values);
        return this;
    }

    AdClickReporter setPosId(String values) {
        set("ad_posid",values);
        return this;
    }
}
