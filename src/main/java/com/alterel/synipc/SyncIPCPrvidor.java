/*
 * Uses a content provider as the trigger that starts a socket-based binder server. The first
 * getType call opens a SocketBinderServer on BinderServerConfig.ADDRESS, starts it, and keeps it
 * in a field. Every data operation throws, and onCreate does no setup, so the server comes up only
 * when a client asks for the type of a URI under this authority.
 */
package com.alterel.synipc;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alterel.sync.binder.server.BinderServerConfig;
import com.alterel.sync.binder.server.SocketBinderServer;

import common.product.ProductInfo;

public class SyncIPCPrvidor extends ContentProvider {

    /**
     * The flavor suffix is appended so that each product flavor gets its own authority string.
     */
    public static final String AUTHORITY = "com.alterel.SyncIPCPrvidor" + ProductInfo.getFlavorSuffix();
    public static final String CONTENT_URI_BASE = ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY;

    private SocketBinderServer binderServer = null;

    private void throwNotUsed() {
        throw new RuntimeException("Not Used");
    }

    @Override
    public String getType(Uri uri) {
        // Locking on the provider ensures that concurrent first calls create only one server.
        synchronized (this) {
            if (null == binderServer) {
                SocketBinderServer server = new SocketBinderServer(BinderServerConfig.ADDRESS);
                // If open fails, the exception leaves binderServer null, so the next getType tries
                // again.
                if (!server.open()) {
                    throw new RuntimeException("init ipc socket error");
                }

                server.start();

                // Assigned only after open succeeds and start returns, so a half-initialised
                // server is never stored.
                binderServer = server;
            }
        }
        // Returns a fixed string, the same on every call.
        return "SyncIPCPrvidor";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throwNotUsed();
        // Never reached because throwNotUsed always throws; the return only satisfies the
        // compiler.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throwNotUsed();
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        throwNotUsed();
        return 0;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throwNotUsed();
        return null;
    }

}
