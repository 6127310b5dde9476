/*
 * Posts one file to a server as a single-part multipart/form-data body and reports whether the
 * server accepted it. The part header names the file with the result argument, and the body is the
 * file's bytes streamed in 1024-byte chunks. Success is read from the first response line: either
 * a bare "0" or a JSON object whose code is the string "0". The call also updates
 * CrashReportService's shared upload-failed flag. Any exchange that completes without throwing
 * clears it, and the first exception after a clear calls onUploadFailed once.
 */
package com.alterel.base.crash.util.upload;

import com.alterel.service.CrashReportService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class FileUploader {
    public static boolean upload(String result, String urlServer, File zipfile) {

        boolean resultOk = false;
        HttpURLConnection conn = null;

        final String prex = "--"; // multipart delimiter prefix
        // The same boundary must appear in the Content-Type header and in both delimiters of the
        // body.
        final String BOUNDARY = "7d51e5840296";

        try {

            // size of bytes every file transaction
            int length = 0;
            int BUFF_SIZE = 1024;

            byte[] sendBytes = new byte[BUFF_SIZE];

            URL url = new URL(urlServer);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and each read give up after 10 seconds and throw, which lands in the
            // catch.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // tell the server my BOUNDARY
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                    + BOUNDARY);
            conn.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;");

            // open outputstream
            DataOutputStream outStream = new DataOutputStream(
                    conn.getOutputStream());

            // opening boundary
            outStream.writeBytes(prex + BOUNDARY + "\r\n");

            // part header
            outStream
                    .writeBytes("Content-Disposition: form-data; name=\"filename\"; "
                            + "filename=\"" + result + "\"\r\n");
            // The empty line ends the part headers; the file bytes follow directly.
            outStream.writeBytes("\r\n");
            outStream.flush();

            FileInputStream fInStream = new FileInputStream(zipfile);

            // read returns -1 at end of file, which ends the loop; the last chunk may be shorter
            // than the buffer.
            while ((length = fInStream.read(sendBytes, 0, BUFF_SIZE)) > 0) {
                outStream.write(sendBytes, 0, length);
            }

            fInStream.close();

            // closing boundary
            outStream.writeBytes("\r\n");
            // The CRLF written just before this belongs to the closing delimiter, not to the file
            // data.
            outStream.writeBytes(prex + BOUNDARY + prex + "\r\n");

            // flush the stream buffer
            outStream.flush();
            outStream.close();

            // Get response from the server
            DataInputStream inStream = new DataInputStream(
                    conn.getInputStream());

            // Only the first line of the response is examined; a null line, meaning an empty body,
            // counts as not accepted.
            String str = inStream.readLine();

            boolean isOk = false;
            JSONObject uploadResult = null;

            if (str != null) {
                str = str.trim();
                if (str.equals("0")) {
                    isOk = true;
                } else {
                    uploadResult = new JSONObject(str);
                    // The code must be the JSON string "0"; {"code":"0"} passes, but a numeric
                    // {"code":0} does not. Text that is not JSON throws and goes to the catch.
                    if ("0".equals(uploadResult.get("code"))) {
                        isOk = true;
                    }
                }
            }

            if (isOk) {
                resultOk = true;
            }

            inStream.close();
            // Cleared even when the server's answer was not a success, as long as nothing threw.
            CrashReportService.setUploadFailed(false);
        } catch (Exception e) {
            // The flag makes onUploadFailed fire only on the change from success to failure, not
            // on every failed retry.
            if (!CrashReportService.isUploadFailed()) {
                CrashReportService.setUploadFailed(true);
                CrashReportService.onUploadFailed();
            }
            e.printStackTrace();
        }
        // False whenever an exception occurred or the response did not match either success form.
        return resultOk;
    }
}
