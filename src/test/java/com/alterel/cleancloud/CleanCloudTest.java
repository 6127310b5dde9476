package com.alterel.cleancloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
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

	/**
	 * The leftover scan asks the residual engine about the card's top folders, as RubbishFileScanTask
	 * does: a folder that the local residual database gives to an app that is not installed is a
	 * leftover (with the app's name); one of an installed app, one whose rule is a known false
	 * positive and an unknown one are not.
	 */
	@Test
	public void residualScanFindsLeftoverOfUninstalledApp() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("residual.db"), null);
		db.execSQL("create table if not exists dirquery (dir text primary key, dirid integer, pkgs text, name text, cleantype integer, subdirs text)");
		db.execSQL("insert into dirquery values ('oldgame', 7, 'com.example.oldgame', 'Old Game', 1, 'cache'),"
				+ " ('mygame', 8, 'com.example.mygame', 'My Game', 1, ''), ('oldtool', 9, 'com.example.oldtool', 'Old Tool', 1, '')");
		db.close();
		// rule 9 is a known false positive of the residual rules
		db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("false_residual.db"), null);
		db.execSQL("create table filter (_id integer, data_version integer, category integer, primary key(category, _id))");
		db.execSQL("insert into filter values (9, 1, 2)");
		db.close();

		final List<CloudManager.RuleEntry> leftovers = new ArrayList<CloudManager.RuleEntry>();
		CloudManager manager = CleanCloud.getManager();
		manager.isInitialized();
		// the host's installed packages
		manager.setNameResolver(new CloudManager.NameResolver() {
			@Override
			public String resolve(String packageName) {
				return null;
			}

			@Override
			public Collection<String> getNames() {
				return Arrays.asList("android", "com.example.mygame");
			}
		});
		manager.removePackage(Environment.getExternalStorageDirectory().getAbsolutePath());
		assertTrue(manager.scanPaths(0, Arrays.asList("OldGame", "MyGame", "OldTool", "Music"), new CloudManager.ProgressListener() {
			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void onRules(int id, Collection<CloudManager.RuleEntry> rules, boolean completed) {
				for (CloudManager.RuleEntry rule : rules) {
					if (rule.resultCode == 0 && rule.valid) {
						synchronized (leftovers) {
							leftovers.add(rule);
						}
					}
				}
			}

			@Override
			public void onPaths(int id, Collection<String> paths) {
			}

			@Override
			public void onProgress(int id) {
			}
		}, true, false));
		assertEquals(0, manager.scanAll(10000, true, null));
		manager.clear();

		assertEquals(1, leftovers.size());
		CloudManager.RuleEntry leftover = leftovers.get(0);
		assertEquals("OldGame", leftover.name);
		assertEquals("Old Game", leftover.params.nameInfo.name);
		assertEquals(7, leftover.params.id);
		assertEquals(Environment.getExternalStorageDirectory() + "/OldGame/cache",
				leftover.params.entries.iterator().next().value);
	}

	private static ContentValues row(Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return values;
	}

	/**
	 * The SD-card cache scan's look-up answers each package from the local cloud cache: a known one
	 * with its rule's folder under the storage root and the rule's name, an unknown one with no rules.
	 */
	@Test
	public void cacheLookupAnswersPackagesFromTheLocalCache() {
		Context context = RuntimeEnvironment.getApplication();
		CleanCloud.init(context);
		CleanCloud.setSession(new CleanCloudConfig(context, "com.cmcm.lite.test", "test"));
		CloudProvider provider = CleanCloud.getProvider(context);
		String base = "content://com.cmcm.lite.test/cm_cleancloud/cache/cache_pkg/";
		assertTrue(provider.insert(Uri.parse(base + "pkgquery"), row("pkg", "com.example.game", "pkgid", 5, "dirs", "12", "sysflag", 4, "src", 1)).success);
		assertTrue(provider.insert(Uri.parse(base + "pathquery"), row("pathid", "12", "path", "Android/data/com.example.game/cache",
				"pathtype", 1, "cleantype", 1, "cleantime", 0, "cleanop", 0, "contenttype", 0, "cmtype", 0, "privacytype", 0, "isneedcheck", 0, "test", 0)).success);
		assertTrue(provider.insert(Uri.parse(base + "langquery"), row("pathid", "12", "lang", "en", "name", "Game cache")).success);
		File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.game/cache");
		cache.mkdirs();

		CloudDatabase database = CleanCloud.getDatabase();
		database.hasPath("en");
		database.containsPaths(new String[] {Environment.getExternalStorageDirectory().getPath()});
		// the package's flags; the shipped rules know WhatsApp too
		List<CloudDatabase.CloudItem> known = database.findItems(Arrays.asList("com.example.game", "com.example.other", "com.whatsapp"));
		assertEquals(2, known.size());
		assertEquals(4, known.get(0).groupId);
		final List<CloudDatabase.ScanRecord> records = new ArrayList<CloudDatabase.ScanRecord>();
		List<CloudDatabase.ItemRef> refs = new ArrayList<CloudDatabase.ItemRef>();
		for (String pkg : new String[] {"com.example.game", "com.example.other"}) {
			CloudDatabase.ItemRef ref = new CloudDatabase.ItemRef();
			ref.path = pkg;
			refs.add(ref);
		}
		assertTrue(database.scanItems(refs, new CloudDatabase.ScanListener() {
			@Override
			public boolean isCancelled() {
				return false;
			}

			@Override
			public void onResult(int id, Collection<CloudDatabase.ScanRecord> result, boolean completed) {
				records.addAll(result);
			}

			@Override
			public void onProgress(int progress) {
			}
		}, false, false));
		assertEquals(0, database.scanAll(10000, true, null));
		database.clear();

		assertEquals(2, records.size());
		CloudDatabase.ScanRecord game = records.get(0);
		assertEquals(3, game.group.kind);
		CloudDatabase.CloudEntry entry = game.group.includedEntries.iterator().next();
		assertEquals(cache.getPath(), entry.pathString);
		assertTrue(entry.pathStringExists);
		assertEquals("Game cache", entry.entryInfo.name);
		assertEquals("12", entry.signId);
		assertEquals(0, records.get(1).group.kind);
	}
}
