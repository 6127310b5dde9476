/*
 * Opens a UTF-8 JsonReader over a file or an app asset and returns null instead of throwing when
 * the source can't be opened. Callers must check for null and close the reader, which owns the
 * stream.
 */
package com.alterel.function.junk.accessibility;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class JsonReaders {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static JsonReader openJsonFile(File dir, String fileName){
        try {
            File file = new File(dir,fileName);
            // A missing file returns null without a stack trace; other open failures are printed
            // and also give null.
            if(!file.exists()) return null;
            InputStream inputStream = new FileInputStream(file);
            return new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static JsonReader openJsonAsset(Context context, String assetFilePath) {
        AssetManager assetManager = context.getResources().getAssets();
        try {
            InputStream inputStream = assetManager.open(assetFilePath);
            JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            return jsonReader;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
