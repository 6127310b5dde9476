/*
 * Wraps a ContentResolver so that each operation targets a base URI plus one path segment, and
 * turns runtime failures into null or -1 instead of throwing. On SDK levels 9-10 and 16-18, each
 * URI built also gets a ContentProviderClient acquired once per authority. That client is kept in
 * a static map shared by all instances.
 */
package com.alterel.utilext;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;

public class ContentProviderHelper {
    
    private static Object  lock = new Object();
    private static HashMap<String, ContentProviderClient> providerClients = null;
    /**
     * Example: on SDK 17, a URI with authority a.b caches one client, and a second URI with the
     * same authority finds it in the map and acquires nothing. Null URIs, empty authorities and
     * other SDK levels skip caching. A null client is not stored, so acquisition is tried again on
     * the next call.
     */
    private static void acquireProviderClient(Context context, Uri uri) {
        boolean shouldOptimization =
                (Build.VERSION.SDK_INT >= 16
                    && Build.VERSION.SDK_INT <= 18)
                || (Build.VERSION.SDK_INT >= 9 
                    && Build.VERSION.SDK_INT <= 10);       
               
        if (shouldOptimization && uri != null) {
            String authority = uri.getAuthority();
            if (!TextUtils.isEmpty(authority)) {
                // The static lock guards both the lazy map creation and the check-then-put, so two
                // threads cannot acquire separate clients for one authority.
                synchronized (lock) {
                    if (providerClients == null) {
                        providerClients = new HashMap<String, ContentProviderClient>();
                    } 
                    ContentProviderClient providerClient = providerClients.get(authority);                  
                    if (providerClient == null) {
                        ContentProviderClient client =
                                context.getContentResolver().acquireContentProviderClient(uri);
                        if (client != null) {
                            providerClients.put(authority, client);
                        } 
                    }
                }
            }
        }
    }
    
    private Uri baseUri = null;
    private Context context = null;
    private ContentResolver resolver = null;

	public ContentProviderHelper(final Context context, final Uri baseUri) {
		this.baseUri = baseUri;
		this.context = context;
		resolver = this.context.getContentResolver();
	}
	
	/**
	 * appendPath encodes path as a single segment, so a '/' inside it is escaped rather than
	 * creating nested segments. The context argument is used only for the client cache, and
	 * baseUri must be non-null.
	 */
	private Uri buildPathUri(Context context, String path) {
		Uri resultUri = baseUri.buildUpon().appendPath(path).build();
        acquireProviderClient(context, resultUri);
        return resultUri;
	}

	/**
	 * Any RuntimeException, including one from building the URI, yields null. A null return can
	 * also come straight from the resolver.
	 */
	public Cursor query(String path, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		try {
			return resolver.query(buildPathUri(context, path), projection,
					selection, selectionArgs, sortOrder);
		} catch (RuntimeException re) {
			return null;
		}
	}

	public Cursor queryOrdered(String path, String[] projection,
			String selection, String[] selectionArgs, String groupBy,
			String having, String sortOrder) {
		// ContentResolver.query has no groupBy or having parameters, so non-empty values are
		// rejected before the try and this exception reaches the caller. With both empty, the call
		// behaves like query.
		if (!TextUtils.isEmpty(groupBy) || !TextUtils.isEmpty(having)) {
			throw new RuntimeException("not support args");
		}
		
		try {
			return resolver.query(buildPathUri(context, path), projection,
					selection, selectionArgs, sortOrder);
		} catch (RuntimeException re) {
			return null;
		}
	}
	
	/**
	 * Returns the resolver's row count, or -1 when it throws, so callers can tell failure from
	 * zero rows.
	 */
	public int update(String path, ContentValues value, String selection,
			String[] selectionArgs) {
		try {
			return resolver.update(buildPathUri(context, path), value,
					selection, selectionArgs);
		} catch (RuntimeException re) {
			return -1;
		}
	}
	
	public int delete(String path, String selection, String[] selectionArgs) {
		try {
			return resolver.delete(buildPathUri(context, path), selection,
					selectionArgs);
		} catch (RuntimeException re) {
			return -1;
		}
	}
	
	/**
	 * Returns 1 when the provider hands back a URI. It returns -1 both when the URI is null and
	 * when the call throws, and never the inserted row id.
	 */
	public long insert(String path, String snapId, ContentValues value) {
		try {
			Uri uri = resolver.insert(buildPathUri(context, path), value);
			if(uri!=null) return 1;
		} catch (RuntimeException re) {
			return -1;
		}
		return -1;
	}
}
