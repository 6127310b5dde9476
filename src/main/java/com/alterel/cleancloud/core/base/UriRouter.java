/*
 * Dispatches CloudProvider calls to the first registered SqlContentDelegate whose URI matches,
 * using two parallel lists in which the handler at each index pairs with the URI at the same
 * index. register appends to both lists together, and registerDatabase first wraps a DbAccessor in
 * a RouteEntry. Every operation returns null when no URI matches; otherwise it wraps the
 * delegate's answer in a result with success set.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alterel.cleancloud.CloudProvider;
import com.alterel.junk.files.UriTableMapper;

import java.util.ArrayList;

public class UriRouter implements CloudProvider {

	/**
	 * Must stay the same length as uris, because findHandler reads both by the same index.
	 */
	protected ArrayList<SqlContentDelegate> handlers = new ArrayList<SqlContentDelegate>(1);
	protected ArrayList<Uri> uris = new ArrayList<Uri>(1);

	/**
	 * Delegate that takes its SQLiteDatabase from a DbAccessor on each call and has setUseReplace
	 * turned on.
	 */
	public static class RouteEntry extends SqlContentDelegate {

		private DbAccessor database;

		public RouteEntry(Context context, DbAccessor db) {
			super(context);
			super.setUseReplace(true);
			database = db;
		}

		@Override
		public SQLiteDatabase getDatabase() {
			return database.getDatabase();
		}
	}

	/**
	 * Only allocates lists that are null, using size as the initial capacity; existing lists are
	 * left as they are.
	 */
	public void reserve(int size) {
		if (handlers == null) {
			handlers = new ArrayList<SqlContentDelegate>(size);
		}
		if (uris == null)
			uris = new ArrayList<Uri>(size);
	}

	/**
	 * A null delegate or URI returns false and adds nothing, which keeps the two lists aligned.
	 */
	public boolean register(SqlContentDelegate db, Uri uri) {
		if (db!=null && uri != null) {
			reserve(1);
			handlers.add(db);
			uris.add(uri);
		} else
			return false;
		return true;
	}

	public boolean registerDatabase(DbAccessor db, Uri uri, Context context) {
		if (db != null && uri != null)
			return register(new RouteEntry(context, db), uri);
		return false;	
	}

	/**
	 * Linear scan in registration order, so an earlier registration wins when several URIs match;
	 * returns null when none does.
	 */
	public SqlContentDelegate findHandler(Uri uri) {
		int index = 0;
		for (Uri u:uris) {
			if (UriTableMapper.matches(u, uri))
				return handlers.get(index);
			index++;
		}
		return null;
	}

	@Override
	public QueryResult query(android.net.Uri url, java.lang.String[] projection, java.lang.String selection, java.lang.String[] selectionArgs, java.lang.String sortOrder) {
		SqlContentDelegate resolver = findHandler(url);
		if (resolver == null)
			return null;

		QueryResult result = new QueryResult();
		// success is true whenever a handler was found, whatever cursor it returned.
		result.cursor = resolver.query(url, projection, selection, selectionArgs, sortOrder);
		result.success = true;
		return result;
	}

	@Override
	public TypeResult getType(android.net.Uri uri) {
		SqlContentDelegate resolver = findHandler(uri);
		if (resolver == null)
			return null;
		TypeResult result = new TypeResult();
		// The type field is filled from the delegate's MIME type; null when it names none.
		result.type = resolver.getType(uri);
		result.success = true;
		return result;
	}

	@Override
	public InsertResult insert(android.net.Uri uri, android.content.ContentValues values) {
		SqlContentDelegate resolver = findHandler(uri);
		if (resolver == null)
			return null;

		InsertResult result = new InsertResult();
		result.uri = resolver.insert(uri, values);
		result.success = true;
		return result;
	}

	@Override
	public DeleteResult delete(android.net.Uri uri, java.lang.String selection, java.lang.String[] selectionArgs) {
		SqlContentDelegate resolver = findHandler(uri);
		if (resolver == null)
			return null;
		DeleteResult result = new DeleteResult();
		result.deletedCount = resolver.delete(uri, selection, selectionArgs);
		result.success = true;
		return result;
	}

	@Override
	public UpdateResult update(android.net.Uri uri, android.content.ContentValues values, java.lang.String selection, java.lang.String[] selectionArgs) {
		SqlContentDelegate resolver = findHandler(uri);
		if (resolver == null)
			return null;
		UpdateResult result = new UpdateResult();
		result.updatedCount = resolver.update(uri, values, selection, selectionArgs);
		result.success = true;
		return result;
	}

	@Override
	public BulkInsertResult bulkInsert(android.net.Uri url, android.content.ContentValues[] values) {
		SqlContentDelegate resolver = findHandler(url);
		if (resolver == null)
			return null;
		BulkInsertResult result = new BulkInsertResult();
		result.insertedCount = resolver.bulkInsert(url, values);
		result.success = true;
		return result;
	}
}
