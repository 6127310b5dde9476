package com.alterel.function.appmaster.base.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares media files through the system chooser: one file as ACTION_SEND, several as
 * ACTION_SEND_MULTIPLE, typed image/*, video/*, audio/* when all files agree, else any.
 */
public class MediaShareHelper {

    public static void share(Context context, List<String> paths) {
        if (context == null || paths == null || paths.isEmpty()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        String type = null;
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
            String t = mimeGroup(path);
            type = type == null ? t : (type.equals(t) ? type : "*/*");
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    static String mimeGroup(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".gif") || p.endsWith(".webp")) {
            return "image/*";
        } else if (p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mkv")) {
            return "video/*";
        } else if (p.endsWith(".opus") || p.endsWith(".mp3") || p.endsWith(".m4a") || p.endsWith(".aac") || p.endsWith(".amr") || p.endsWith(".ogg")) {
            return "audio/*";
        }
        return "*/*";
    }
}
