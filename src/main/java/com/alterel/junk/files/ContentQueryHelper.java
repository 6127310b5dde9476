package com.alterel.junk.files;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import com.alterel.util.IProgressCtrl;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a content query that is cancelled once the time limit passes; none runs after a stop.
 */
public class ContentQueryHelper {
    private final ContentResolver resolver;

    public ContentQueryHelper(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /** The rows, or null when stopped, cancelled or the query fails. */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, IProgressCtrl progressCtrl, long timeoutMs) {
        if (resolver == null || (progressCtrl != null && progressCtrl.isStop())) {
            return null;
        }
        final CancellationSignal signal = new CancellationSignal();
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                signal.cancel();
            }
        }, timeoutMs);
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder, signal);
        } catch (RuntimeException e) {
            return null;
        } finally {
            timer.cancel();
        }
    }
}
