/*
 * Replaces the network read of HttpDownloader with one that can verify an MD5 of the body. When
 * the parameter object is a non-null string, the stream is wrapped in a DigestInputStream, and the
 * hex digest of every byte read is compared, ignoring case, after the stream ends. A mismatch
 * returns 1009 instead of 1000; all other codes match the parent's.
 */
package com.ixvatra.security.update.download;

import com.ixvatra.security.update.HexUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class Md5Downloader extends HttpDownloader {
    @Override
    protected int fetchToStream(String downloadUrl, ChunkWriter writer, Object object) {
        URL url = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        // The parameter is cast outside the try block, so a non-String argument throws instead of
        // being turned into a code.
        String md5 = (String) object;
        try {
            url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(55000);
            conn.setReadTimeout(55000);
            conn.setUseCaches(false);
            conn.connect();
            if (conn instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) conn).getResponseCode();
                if (code >= 400) {   //判断是否出错
                    return code + 2000;
                }
            }
            input = conn.getInputStream();
            MessageDigest digest = null;
            // With a null MD5 the body is copied without any check.
            if (md5 != null) { 
                digest = MessageDigest.getInstance("MD5");
                input = new DigestInputStream(input, digest);
            }

            byte[] buffer = new byte[8192];
            int read = 0;
            while (true) {
                read = input.read(buffer);
                if (read <= 0) { // end of stream
                    break;
                } else {
	                int writeResult = writer.writeChunk(buffer, read);
	                if (writeResult != 1000)// can not write to file or cancelled
	                    return writeResult;
	                listener.onProgress(2, 1000, downloadedBytes, null);
	                downloadedBytes += read;
	                prepareBuffer(buffer);
                }
            }
            // The digest covers exactly the bytes read, so the check runs only after the whole
            // body is already written to the file.
            if (digest != null) {
                String hexDigest = HexUtil.toHexString(digest.digest());

                if (hexDigest.compareToIgnoreCase(md5) != 0)
                    return 1009; // md5校验失败
            }
            return 1000;
        } catch (UnknownHostException uhe) {
            errorMessage = uhe.getMessage();
            return 1011;
        } catch (SocketTimeoutException ste) {
            errorMessage = ste.getMessage();
            return 1019;
        } catch (IOException e) {
            errorMessage = e.getMessage();
            return 1020;
        } catch (Exception e) {
            // Unlike the other handlers, this one leaves errorMessage unchanged.
            return 1010;

        } finally {
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
