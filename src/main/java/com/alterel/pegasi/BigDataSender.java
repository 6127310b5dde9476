/*
 * Runnable posted by AdBigDataReport.reportClick. On the background thread it URL-encodes the
 * built key=value string as UTF-8 and passes it, with the other fields, to sendAdReport. Any
 * exception is printed and that report is not sent.
 */
package com.alterel.pegasi;

import java.net.URLEncoder;

final class BigDataSender implements Runnable{

    final StringBuilder builder;
    final String adType;
    final String posId;
    final String title;
    final String body;
    final int source;

    BigDataSender(StringBuilder builder, String adType, String posId, String title, String body, int source) {
        this.builder = builder;
        this.adType = adType;
        this.posId = posId;
        this.title = title;
        this.body = body;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            AdBigDataReport.sendAdReport(URLEncoder.encode(builder.toString(), "utf-8"), adType, posId, title, body, source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
