/*
 * Background task that URL-encodes the built click summary as UTF-8 and passes it to
 * AdClickReporter.reportAdEvent, along with the unencoded type, position id, title and body.
 */
package com.alterel.pegasi;

import java.net.URLEncoder;

final class ReportSender implements Runnable {
    final StringBuilder msg;
    final String type;
    final String posid;
    final String title;
    final String body;

    ReportSender(StringBuilder stringbuilder, String s, String s1, String s2, String s3)
    {
        msg = stringbuilder;
        type = s;
        posid = s1;
        title = s2;
        body = s3;
    }

    @Override
    public void run()
    {
        // Any exception from encoding or reporting is printed and dropped, so a failed report is
        // not retried and never reaches the thread that posted it.
        try
        {
            AdClickReporter.reportAdEvent(URLEncoder.encode(msg.toString(), "utf-8"), type, posid, title, body);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
