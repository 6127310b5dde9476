package com.alterel.junk.files;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * View intents that open a file with an app for its kind of media.
 */
public class FileOpenHelper {

    public static Intent forImage(Context context, File file) {
        return view(file, "image/*");
    }

    public static Intent forAudio(Context context, File file) {
        return view(file, "audio/*");
    }

    public static Intent forVideo(Context context, File file) {
        return view(file, "video/*");
    }

    private static Intent view(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
