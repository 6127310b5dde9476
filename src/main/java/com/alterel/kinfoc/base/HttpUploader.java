package com.alterel.kinfoc.base;

import android.content.Context;
import android.net.Uri;

import com.alterel.kinfoc.FilePart;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts form fields and files as multipart/form-data and returns the server's answer (null on
 * failure). A setting (prefs "kinfoc", key "upload_server", e.g. http://127.0.0.1:8080) sends
 * every upload to that server instead of the one the caller names, keeping its path.
 */
public final class HttpUploader {
    static final String BOUNDARY = "----cmliteuploadboundary";

    private HttpUploader() {
    }

    static String target(String url) {
        Context context = InfocEnvironment.getContext();
        String server = context == null ? null
                : context.getSharedPreferences("kinfoc", 0).getString("upload_server", null);
        if (server == null || server.length() == 0) {
            return url;
        }
        Uri u = Uri.parse(url);
        Uri s = Uri.parse(server);
        return u.buildUpon().scheme(s.getScheme()).encodedAuthority(s.getEncodedAuthority()).build().toString();
    }

    public static String upload(String url, Map<String, Object> params, FilePart[] parts) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(target(url)).openConnection();
            con.setConnectTimeout(30000);
            con.setReadTimeout(30000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(con.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
                    out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
                    out.writeBytes("\r\n");
                }
            }
            if (parts != null) {
                for (FilePart part : parts) {
                    if (part == null || part.getFile() == null || !part.getFile().isFile()) {
                        continue;
                    }
                    out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getName()
                            + "\"; filename=\"" + part.getFile().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    InputStream in = new FileInputStream(part.getFile());
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    out.writeBytes("\r\n");
                }
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            if (con.getResponseCode() >= 400) {
                return null;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                answer.write(buf, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
