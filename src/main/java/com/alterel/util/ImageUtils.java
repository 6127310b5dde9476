package com.alterel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture decoding for previews.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** Decodes the stream scaled down (by powers of two) until no side exceeds maxSide; null if unreadable. */
    public static Bitmap decodeBitmap(InputStream in, int maxSide) {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        try {
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
        } catch (IOException e) {
            return null;
        }
        byte[] data = buf.toByteArray();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, o);
        int sample = 1;
        while (o.outWidth / sample > maxSide || o.outHeight / sample > maxSide) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, o);
    }
}
