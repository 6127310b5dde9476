/*
 * Downloads a URL's body into a byte array and follows HTTP 301 and 302 redirects by hand. fetch
 * makes a new instance for every call, so the redirect counter kept in the instance belongs to one
 * download only. fetchUrl opens the first connection with 60-second timeouts and passes it to
 * followRedirect. The body is read only when the final response is 200; any other status, a broken
 * redirect chain or a failed read yields null.
 */
package com.alterel.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HttpFetcher {
    private int redirectCount = 0;
    
    public static byte[] fetch(String src) throws IOException {
        return new HttpFetcher().fetchUrl(src);
    }
    private byte[] fetchUrl(String src) throws IOException{
        HttpURLConnection connection = null;
        HttpURLConnection httpConn = null;
        byte[] iconBuffer = null;
        try{
            URL url = new URL(src);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(60 * 1000);
            httpConn.setReadTimeout(60 * 1000);
            if (httpConn != null){
                // Returns the same connection when there is no redirect, so connection and
                // httpConn may be one object; disconnecting it twice in finally is harmless.
                connection = (HttpURLConnection) followRedirect(httpConn);
                if (connection != null){
                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK){
                        InputStream connIn = connection.getInputStream();
                        iconBuffer = readStream(connIn);
                    }
                    // Logs the final status code for every response, 200 included.
                    Log.e("AdwareHttpConnector", Integer.toString(responseCode));
                }
            }
        }finally{
            if (connection != null){
                connection.disconnect();
            }
            if (httpConn != null){
                httpConn.disconnect();
            }
        }
        return iconBuffer;
    }
    private URLConnection followRedirect(URLConnection connection) throws IOException {
        // The counter is reset here because followRedirectChain only ever increments it.
        redirectCount = 0;
        HttpURLConnection httpConn = (HttpURLConnection)connection;
        int responseCode = httpConn.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_MOVED_TEMP &&
            responseCode != HttpURLConnection.HTTP_MOVED_PERM) {
            return connection;
        }
        // Any other 3xx code, such as 303 or 307, is treated as final and returned unchanged.
        return followRedirectChain(httpConn);
    }

    private URLConnection followRedirectChain(HttpURLConnection connection) {
        HttpURLConnection locationCon = null;
        String url = null;
        try{
            // If the Location header is missing, new URL(null) throws and the catch swallows it,
            // so locationCon stays null and fetchUrl returns null.
            url = connection.getHeaderField("location");
            locationCon = (HttpURLConnection) new URL(url).openConnection();
    
            int responseCode = locationCon.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                    responseCode == HttpURLConnection.HTTP_MOVED_PERM
            ){
                String new_url = locationCon.getHeaderField("location");
                // A Location that points back to itself, compared case-insensitively, ends the
                // chain with null rather than looping.
                if (url.equalsIgnoreCase(new_url))
                    return null;
                // The post-increment means the test sees 0, 1, 2 and so on, and returns null the
                // time it sees 21.
                if (redirectCount++ > 20)
                    return null;
                else
                    return followRedirectChain(locationCon);
            }
        }catch(Exception e){
            
        }finally{
            if (connection != null){
                // Each step disconnects the connection it was handed, so in recursion every
                // intermediate hop is closed and only the last one is returned.
                connection.disconnect();
            }
        }
        return locationCon;
    }
    
    private byte[] readStream(InputStream stream){
        ByteArrayOutputStream memStream = null;
        try {
            memStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the stream in 1024-byte chunks until read returns -1; any exception yields
            // null instead of a partial array.
            while( (len=stream.read(buffer)) != -1) {
                memStream.write(buffer, 0, len);
            }
            return memStream.toByteArray();
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
