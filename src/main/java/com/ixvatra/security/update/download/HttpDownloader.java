/*
 * Downloads a URL body into a file at savePath and reports to a listener in stages: stage 1 at
 * start, stage 2 after each chunk, and stage 3 once with the final code. fetchToStream does the
 * network read and returns a code, and ChunkWriter writes each chunk and checks for cancellation.
 * download turns that code, or any exception from opening the file, into the stage-3 callback and
 * a boolean result.
 */
package com.ixvatra.security.update.download;

import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class HttpDownloader extends AbstractDownloader {

    // buffer for the response string
    protected StringBuilder responseBuffer = null;

    /**
     * Only creates the builder when given data; it never appends the bytes.
     */
    protected void prepareBuffer(byte[] data) {
        if (data == null)
            return;

        if (responseBuffer == null)
            responseBuffer = new StringBuilder();
    }

    // download from URL and save in SavePath
    @Override
    public boolean download(String url, String savePath, DownloadListener listener, Object param) {
        this.url = url;
        this.savePath = savePath;

        // Empty URL or path returns false without any listener callback.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (TextUtils.isEmpty(savePath)) {
            return false;
        }

        this.listener = listener;
        boolean result = true;

        FileOutputStream destFis = null;

        try {
            // Opening the file can throw FileNotFoundException, which is reported as 1018 below.
            destFis = new FileOutputStream(savePath);
            ChunkWriter writer = new ChunkWriter(destFis);

            // stage 1: start, 1000: ok
            listener.onProgress(1, 1000, 0, null);
            DownloadLog.getInstance().log(url);
            int downloadReturn = fetchToStream(url, writer, param);

            if (downloadReturn != 1000) {
                // cancel, error, timeout, unknownhost, connect failed, disconnect
                listener.onProgress(3, downloadReturn, downloadedBytes, errorMessage);
                result = false;
            } else {
                // On success the stage-3 data is the buffer's text, or an empty string when no
                // buffer was created.
                String resultString = responseBuffer == null ? "" : responseBuffer.toString();
                listener.onProgress(3, downloadReturn, downloadedBytes, resultString);
            }
        } catch (FileNotFoundException e) {
            listener.onProgress(3, 1018, downloadedBytes, null);
            e.printStackTrace();
            DownloadLog.getInstance().log(" download exception " + e.getMessage());
            result = false;
        } catch (Exception e) {
            // Any other exception, such as one thrown by the listener itself, is reported as 1017.
            listener.onProgress(3, 1017, downloadedBytes, null);
            result = false;
        } finally {
            if (destFis != null) {
                try {
                    destFis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    protected class ChunkWriter {
        FileOutputStream outputStream = null;

        public ChunkWriter(FileOutputStream destStream) {
            outputStream = destStream;
        }

        /**
         * The chunk is written before the cancel flag is checked, so a cancel takes effect only
         * after the current chunk is on disk. A write failure returns 1006.
         */
        public int writeChunk(byte[] chunk, int bytesToWrite) {
            if (outputStream != null) {
                try {
                    outputStream.write(chunk, 0, bytesToWrite);
                } catch (IOException e) {
                    return 1006;
                }
            }
            if (isCancelled()) {
                return 1002;
            } else {
                return 1000;
            }
        }
    }

    // download from URL
    protected int fetchToStream(String downloadUrl, ChunkWriter writer, Object object) {
        URL url = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        try {
            url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(55000);
            conn.setReadTimeout(55000);
            conn.setUseCaches(false);
            conn.connect();
            if (conn instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) conn).getResponseCode();
                // An HTTP status of 400 or more is encoded as status plus 2000, so 404 becomes
                // 2404.
                if (code >= 400) { // 出错返回码
                    return code + 2000;
                }
            }
            input = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int read = 0;
            while (true) {
                read = input.read(buffer);
                // Zero or fewer bytes read counts as normal end and returns 1000.
                if (read <= 0) {
                    return 1000;
                }

                int writeStatus = writer.writeChunk(buffer, read);
                if (writeStatus != 1000)
                    return writeStatus;

                // The progress count is the total before this chunk is added; the first 8192-byte
                // chunk reports 0, and the count becomes 8192 only afterwards.
                listener.onProgress(2, writeStatus, downloadedBytes, null);
                downloadedBytes += read;
                prepareBuffer(buffer);
            }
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
            errorMessage = e.getMessage();
            return 1010;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            // The connection is disconnected on every path, including early status returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
