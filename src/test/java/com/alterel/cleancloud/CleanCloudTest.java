package com.alterel.cleancloud;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanCloudTest {

	/** The APK store that the security scan uses keeps the packages the user trusts. */
	@Test
	public void storageKeepsTrustedPackages() {
		CleanCloud.init(RuntimeEnvironment.getApplication());
		CloudStorage storage = CleanCloud.getStorage();
		CloudStorage.ItemKey key = new CloudStorage.ItemKey();
		key.pkg = "com.example.game";
		key.path = "";

		assertFalse(storage.supports(key));
		assertTrue(storage.needsUpdate(key));
		assertFalse(storage.needsUpdate(key));
		assertTrue(storage.supports(key));
		assertEquals(1, storage.listSyncedKeys().size());
		assertTrue(storage.isBlocked(key));
		assertFalse(storage.supports(key));
		assertFalse(storage.isConnected());
		assertEquals(0, storage.queryRecord(key, false, 0).info.level);
	}

	/** A rule id that the false-positive database lists for the cache rules is filtered. */
	@Test
	public void falsePositiveFilterReadsItsDatabase() {
		Context context = RuntimeEnvironment.getApplication();
		CleanCloud.init(context);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("false_cache.db"), null);
		db.execSQL("create table filter (_id integer, data_version integer, category integer, primary key(category, _id))");
		db.execSQL("insert into filter values (42, 1, 1), (7, 1, 2)");
		db.close();

		FeatureCheck cache = CleanCloud.getFeature(1);
		assertTrue(cache.isEnabled(42));
		assertFalse(cache.isEnabled(7));
		assertNull(CleanCloud.getFeature(3));
	}

	/** The clean cloud's provider side keeps and answers the cloud cache rows in its local database. */
	@Test
	public void providerServesTheLocalCacheDatabase() {
		Context context = RuntimeEnvironment.getApplication();
		CleanCloud.init(context);
		CleanCloud.setSession(new CleanCloudConfig(context, "com.cmcm.lite.test", "test"));
		CloudProvider provider = CleanCloud.getProvider(context);
		Uri table = Uri.parse("content://com.cmcm.lite.test/cm_cleancloud/cache/cache_pkg/pkgquery");

		ContentValues row = new ContentValues();
		row.put("pkg", "com.example.game");
		row.put("dirs", "12,13");
		assertTrue(provider.insert(table, row).success);
		CloudProvider.QueryResult result = provider.query(table, new String[] {"dirs"}, "pkg = ?", new String[] {"com.example.game"}, null);
		assertTrue(result.success);
		assertTrue(result.cursor.moveToFirst());
		assertEquals("12,13", result.cursor.getString(0));
		result.cursor.close();
		assertNull(provider.query(Uri.parse("content://other/x"), null, null, null, null));
	}
}
