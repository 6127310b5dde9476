/*
 * Mirrors the six ContentProvider operations (query, insert, bulk insert, delete, update and
 * getType) but wraps each return value in a small result object. Each result pairs a success flag
 * with the usual value, a Cursor, a Uri, a count or a type string, so a failure can be told apart
 * from a zero count or a null value.
 */
package com.alterel.cleancloud;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public interface CloudProvider {

	QueryResult query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
	
	InsertResult insert(Uri uri, ContentValues values);
	
	BulkInsertResult bulkInsert(Uri uri, ContentValues[] values);
	
	DeleteResult delete(Uri uri, String selection, String[] selectionArgs);
	
	UpdateResult update(Uri uri, ContentValues values, String selection, String[] selectionArgs);
	
	TypeResult getType(Uri uri);
	
	static class QueryResult {
		public boolean success;
		public Cursor cursor;
	}
	
	static class InsertResult {
		public boolean success;
		public Uri uri;
	}
	
	static class BulkInsertResult {
		public boolean success;
		public int insertedCount;
	}
	
	static class TypeResult {
		public boolean success;
		public String type;
	}
	
	static class DeleteResult {
		public boolean success;
		public int deletedCount;
	}
	
	static class UpdateResult {
		public boolean success;
		public int updatedCount;
	}
	
}
