/*
 * Downloads a URL into a file on the calling thread with HttpURLConnection, calling the listener
 * with event 1 at start, 2 for progress and 3 at the end, plus a status code. fetchToStream reads
 * 8 KB chunks and passes each one through StreamWriter, which writes it and checks the
 * cancellation flag. Network failures map to fixed codes, and HTTP errors become the response code
 * plus 2000. download returns true only when fetchToStream returns 1000.
 */
package com.alterel.ncmanager.util.digest;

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

    protected StringBuilder contentBuilder = null;

    protected void appendContent(byte[] bytes) {

        if (bytes == null) {
            return;
        }
        if (contentBuilder == null) {
            contentBuilder = new StringBuilder();
        }
    }

    public boolean download(String url, String filePath, ScanListener listener, Object args) {
        this.url = url;
        this.filePath = filePath;
        // An empty URL or path returns false without any listener event, although url and filePath
        // have already been stored.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        this.listener = listener;
        boolean result = false;
        FileOutputStream outStream = null;
        try {
            int returnCode = 1000;
            // Opening the stream creates or truncates the file before any network access. A
            // FileNotFoundException here ends with status 1018.
            outStream = new FileOutputStream(filePath);
            StreamWriter writer = new StreamWriter(outStream);
            // The listener must be non-null, because it is called without a check.
            this.listener.onEvent(1, 1000, 0, null);
            returnCode = fetchToStream(url, writer, args);
            if (1000 == returnCode) {
                // a finished download counts as success even if the listener fails afterwards
                result = true;
                // The content is "" when no chunk was read.
                String content = contentBuilder == null ? "" : contentBuilder.toString();
                this.listener.onEvent(3, returnCode,
                        this.downloadedSize, content);
            } else {
                this.listener.onEvent(3, returnCode,
                        this.downloadedSize, errorMessage);
            }
        } catch (FileNotFoundException e) {
            this.listener.onEvent(3,
                    1018, this.downloadedSize, null);
            e.printStackTrace();
        } catch (Exception e) {
            this.listener.onEvent(3,
                    1017, this.downloadedSize, null);
        } finally {
            // The end event fires before this close, so the listener's end handling runs while the
            // file is still open.
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    protected class StreamWriter {

        FileOutputStream stream;

        public StreamWriter(FileOutputStream stream) {

            this.stream = stream;
        }

        public int write(byte[] buffer, int count) {

            // With a null stream the chunk is dropped, but cancellation is still checked.
            if (this.stream != null) {
                try {
                    this.stream.write(buffer, 0, count);
                } catch (IOException e) {
                    return 1006;
                }
            }
            // only caller cancel
            if (isCancelled()) {
                // The chunk has already been written when cancellation is noticed.
                return 1002;
            }

            return 1000;
        }

    }

    protected int fetchToStream(String url, StreamWriter writer, Object args) {
        InputStream is = null;
        HttpURLConnection urlConn = null;
        try {
            int readSize = 0;
            urlConn = (HttpURLConnection) new URL(url).openConnection();

            // Connect and read each time out after 55 seconds. A read timeout ends as 1019 through
            // the SocketTimeoutException catch.
            urlConn.setConnectTimeout(55000);
            urlConn.setReadTimeout(55000);

            urlConn.setUseCaches(false);
            urlConn.connect();
            int response = -1;
            if (urlConn instanceof HttpURLConnection) {
                response = ((HttpURLConnection) urlConn).getResponseCode();
                // For example, a 404 response returns 2404. Responses below 400, including
                // redirects, continue to the body.
                if (response >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    // HTTP error codes are reported offset by 2000
                    return response + 2000;
                }
            }
            is = urlConn.getInputStream();
            byte[] buffer = new byte[8192];
            // The loop ends at end of stream (-1) and also on a zero-length read.
            while ((readSize = is.read(buffer)) > 0) {
                int result = writer.write(buffer, readSize);
                if (result != 1000) {
                    return result;
                }
                // Progress reports the byte count before the current chunk. The first 8192-byte
                // chunk reports 0, and only then does downloadedSize become 8192.
                listener.onEvent(2, result, this.downloadedSize, null);
                this.downloadedSize += readSize;



                appendContent(buffer);
            }

            return 1000;
        } catch (UnknownHostException e) {
            // UnknownHostException and SocketTimeoutException are subclasses of IOException, so
            // they must be caught before it. The stored message is passed in the end event.
            this.errorMessage = e.getMessage();
            return 1011;
        } catch (SocketTimeoutException e) {
            this.errorMessage = e.getMessage();
            return 1019;
        } catch (IOException e) {
            this.errorMessage = e.getMessage();
            return 1020;
        } catch (Exception e) {
            this.errorMessage = e.getMessage();
            return 1010;
        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {}
            }



            if (urlConn != null)
                urlConn.disconnect();
        }

    }

}
