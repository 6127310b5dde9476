/*
 * Records a clicked native ad in the ad big-data table. reportClick builds a comma-separated
 * key=value string from the click time, ad text, cover URL, placement and source name. It then
 * posts a BigDataSender to a background thread. That thread URL-encodes the string and calls
 * sendAdReport, which fills and sends a fresh record.
 */
package com.alterel.pegasi;

import com.alterel.kinfoc.base.DeviceInfo;
import com.alterel.commons.BackgroundThread;
import com.cmcm.ads.base.NativeAdItem;

public class AdBigDataReport extends DeviceInfo {

    public AdBigDataReport() {
        super("cleanmasterlite_ad_show_bigdata");
    }

    public static void reportClick(String adPostId, NativeAdItem pAd, int source){
        StringBuilder builder = new StringBuilder();
        // Click time is in whole seconds since the epoch.
        builder.append("clk_time").append("=").append(System.currentTimeMillis() / 1000).append(",");
        String title = pAd.getAdTitle();
        // A null title, body or URL becomes empty, so "null" never appears for those fields. The
        // source name isn't guarded, so a null source appends "null".
        if(title == null){
            title = "";
        }
        builder.append("title").append("=").append(title).append(",");
        String body = pAd.getAdBody();
        if(body == null){
            body = "";
        }
        builder.append("body").append("=").append(body).append(",");
        String adCoverUrl = pAd.getAdCoverImageUrl();
        if(adCoverUrl == null){
            adCoverUrl = "";
        }
        builder.append("img_url").append("=").append(adCoverUrl).append(",");
        // Example result: clk_time=<seconds>,title=T,body=B,img_url=U,type=native,posid=P,src=S.
        builder.append("type").append("=").append("native").append(",");
        builder.append("posid").append("=").append(adPostId);
        builder.append(",");
        String adSrc = pAd.getAdTypeName();
        builder.append("src").append("=").append(adSrc);
        // The separate title and body columns also receive the empty-string substitutes.
        BackgroundThread.post(new BigDataSender(builder, adSrc, adPostId, title, body, source));
    }

    /**
     * Builds a new record on each call and chains setters that all return this. The source is
     * narrowed to a byte, so 200 becomes -56.
     */
    static void sendAdReport(String bigData, String type, String posId, String title, String bodyText,int source){
        new AdBigDataReport()
                .setBigData(bigData)
                .setAdType(type)
                .setPosId(posId)
                .setTitle(title)
                .setBody(bodyText)
                .setSource((byte) source)
                .report();
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Each setter writes one named column and returns this so calls can be chained.
     */
    AdBigDataReport setBigData(String bigData) {
        set("ad_bigdata", bigData);
        return this;
    }

    AdBigDataReport setTitle(String title) {
        set("ad_title", title);
        return this;
    }

    AdBigDataReport setBody(String body) {
        set("ad_body", body);
        return this;
    }

    AdBigDataReport setAdType(String adType){
        set("ad_type", adType);
        return this;
    }

    AdBigDataReport setPosId(String path){
        set("ad_posid", path);
        return this;
    }

    AdBigDataReport setSource(byte source){
        set("source", source);
        return this;
    }
}
