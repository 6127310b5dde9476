package com.alterel.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.ixvatra.security.core.MoSecurityApplication;

import java.io.File;

/**
 * Removes a file by deleting its MediaStore rows and then checking whether the file is gone from
 * disk.
 */
public class MediaStoreFileDeleter {

    private final File mFile;
    private final ContentResolver mResolver;
    private final Uri mFilesUri;
    private final Uri mImagesUri;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MediaStoreFileDeleter(ContentResolver resolver, File file) {
        mFile = file;
        mResolver = resolver;
        mFilesUri = MediaStore.Files.getContentUri("external");
        mImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean deleteFromMediaStore() {
        // A file that is already absent counts as deleted.
        if (!mFile.exists()) {
            return true;
        }
        String stringPath = mFile.getAbsolutePath();
        String[] selectionArgs = new String[]{stringPath};
        // Attempt to delete 1
        try {
            mResolver.delete(mFilesUri, MediaStore.MediaColumns.DATA + "=?", selectionArgs);
            // If file still exists, attempt to delete 2
            if (mFile.exists()) {
                // Inserts the path as an image and deletes it again, so the provider gets a second
                // chance to remove the file.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, mFile.getAbsolutePath());
                mResolver.insert(mImagesUri, values);
                // Try again
                mResolver.delete(mFilesUri, MediaStore.MediaColumns.DATA + "=?", selectionArgs);
            }
            // If file still exists, attempt to delete 3 (media provider)
            if (mFile.exists()) {
                removeFromMediaProvider();
            }
        } catch (Exception e) {
            // Ignore solely based on exists() below
        }
        // The result is judged only by whether the file still exists, not by the provider calls.
        return !mFile.exists();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean removeFromMediaProvider() {
        final Context context = MoSecurityApplication.getInstance();
        Uri fileUri = queryOrInsertFileUri(context, mFile.getPath());
        if (fileUri != null) {
            try {
                ContentValues values = new ContentValues();
                // Marks the row as a playlist before deleting it, which is the last provider-based
                // attempt.
                values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_PLAYLIST);
                context.getContentResolver().update(fileUri, values, null, null);
                context.getContentResolver().delete(fileUri, null, null);
            } catch (Exception e) {
                // Ignore solely based on exists() below
            }
        }
        return !mFile.exists();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Uri queryOrInsertFileUri(Context context, String path) {
        Uri uri = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri queryUri = MediaStore.Files.getContentUri("external");
            Cursor cursor = resolver.query(queryUri, new String[]{MediaStore.Files.FileColumns._ID}, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}, null);
            try {
                // Reuses the row only when exactly one row matches; zero or several matches insert
                // a new row for the path.
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    long rowId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    uri = MediaStore.Files.getContentUri("external", rowId);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Files.FileColumns.DATA, path);
                    uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ignore) {
        }
        // Null if the query or the insert fails.
        return uri;
    }
}
