/*
 * Keeps a local SQLite cache of cloud security verdicts for package files and answers lookups from
 * it. fillCloudResult reads a read-only high-frequency database first, then a writable cache
 * database, and fills a CloudRecord with status, behavior, virus name, power data and a localized
 * virus description. saveQueryResults writes fresh verdicts back to the cache in one transaction,
 * and a separate trustapp table holds a trust status per package. Each public database call raises
 * activeQueries while it holds a handle, so clearIfIdle refuses to dispose the databases while
 * that counter is above zero. Staleness is judged against lastUpdate, which is also the timestamp
 * stored on every saved row.
 */
package com.alterel.cleancloud.core.security;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CloudStorage;
import com.alterel.cleancloud.core.base.BaseCleanCloudDb;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.DatabaseProvider;
import com.alterel.cleancloud.core.base.DbAccessor;
import com.alterel.junk.files.LanguageUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class SecurityQueryCache {
    /**
     * Default lifetime for cached entries whose status has no dedicated limit: 864000000 ms is 10
     * days, the same value setExpireDays(10) produces.
     */
    private long ttlMillis = 864000000;
    /**
     * Lifetime for status 1 and 4 entries in isCacheStale: 129600000 ms is 36 hours.
     */
    private long shortTtlMillis = 129600000;
    /**
     * Lifetime for status 3 (virus) entries: 21600000 ms is 6 hours.
     */
    private long virusTtlMillis = 21600000;
    private Context context;
    /**
     * Read without locking by fillVirusDesc and writeQueryResults; volatile so a value stored by
     * setLanguage on another thread is visible to them.
     */
    private volatile String language = "en";
    private volatile boolean taiwanMode = false;
    /**
     * Number of public calls currently holding a database handle; clearIfIdle checks it before
     * disposing.
     */
    private AtomicInteger activeQueries = new AtomicInteger();
    private CleanCloudConfig cloudConfig = null;
    /**
     * Reference time for staleness checks and the timestamp written into each row saved by
     * writeQueryResults; starts at construction time.
     */
    private long lastUpdate;
    private SecurityCacheDb cacheDb;
    private CleanCloudReadOnlyHighFreqDB highFreqDb;

    /**
     * One securityquery row, with status already reduced to the byte for the record's package
     * type.
     */
    private static class SecurityRecord {
        public int status;
        public String behavior;
        public String virusName;
        public long detailTime;
        public long time;
    }

    private static class PowerRecord {
        public String power;
        public String powerInfo;
        public long time;
    }

    public static class TrustRecord {
        public int status;
        public long time;
    }

    /**
     * Writable cache database whose connections come from KPkgSeQueryDbOpenHelper, keyed by
     * database name.
     */
    private static class SecurityCacheDb extends BaseCleanCloudDb {
        SecurityCacheDb(Context context, CleanCloudConfig config, String
                dbName) {
            super(context, config, dbName);
            KPkgSeQueryDbOpenHelper.isAvailable(context);
        }
        @Override
        public DatabaseProvider getHelper(String dbName)
        {
            return KPkgSeQueryDbOpenHelper.getInstance(dbName);
        }
    }

    public SecurityQueryCache(Context context, CleanCloudConfig config) {
        this.context = context;
        cloudConfig = config;
        lastUpdate = System.currentTimeMillis();
        cacheDb = new SecurityCacheDb(context, config, "se_cloud_cache.db");
        // Both databases are queried with the same securityquery and powerquery SQL; only cacheDb
        // is ever written by this class.
        highFreqDb = new CleanCloudReadOnlyHighFreqDB(context, config, "se_cloud_hf.db");
    }

    public boolean setLanguage(String lang) {
        // Synchronized so language and taiwanMode change together with respect to other
        // setLanguage calls; a null or empty argument returns false and keeps the previous
        // language.
        synchronized (this) {
            if (TextUtils.isEmpty(lang)) {
                return false;
            }
            language = LanguageUtil.normalize(lang);
            // taiwanMode is true exactly when the normalized code is "tw", ignoring case.
            if (language.equalsIgnoreCase("tw")) {
                taiwanMode = true;
            } else {
                taiwanMode = false;
            }

            return true;
        }
    }

    public boolean isTaiwanMode() {
        return taiwanMode;
    }

    public boolean fillCloudResult(CloudStorage.CloudRecord record) {
        // These defaults describe a miss: status 0, source 3 and error code 8 stay on the record
        // if neither database has a row, and the method still returns true in that case.
        record.resultCode = 0;
        record.resultSource = 3;
        record.result.status = 0;
        record.errorCode = 8;

        // Without both key parts no lookup is attempted; -1 is set in both the record's and the
        // result's error code.
        if (TextUtils.isEmpty(record.key.pkgName) || TextUtils.isEmpty(record.key.fileSign)) {
            record.resultCode = -1;
            record.result.errorCode = -1;
            return false;
        }

        // Counted before handles are acquired so a concurrent clearIfIdle sees this query as
        // active.
        activeQueries.incrementAndGet();

        DbAccessor.DbHandle highFreqHandle = highFreqDb.acquireHandle();
        DbAccessor.DbHandle cacheHandle = cacheDb.acquireHandle();
        // One available database is enough; each lookup below is skipped when its handle is null.
        if (cacheHandle == null && highFreqHandle == null) {
            activeQueries.decrementAndGet();
            return false;
        }

        if (highFreqHandle != null) {
            applyCachedResult(highFreqHandle.database, record);
        }

        // Statuses 2 and 3 from the high-frequency database are final; any other outcome,
        // including a miss, falls through to the cache database, whose row overwrites the fields,
        // sets source 3 and loads the virus description.
        if (record.result.status != 3 && record.result.status != 2) {
            if (cacheHandle != null) {
                applyCachedResultWithDesc(cacheHandle.database, record);
            }
        }

        cacheDb.releaseHandle(cacheHandle);
        highFreqDb.releaseHandle(highFreqHandle);

        // Decremented only after both handles are released.
        activeQueries.decrementAndGet();

        return true;
    }

    /**
     * Returns null both when no handle is available and when the package has no trustapp row or
     * the query fails.
     */
    public TrustRecord getTrustRecord(CloudStorage.ItemKey ikey) {
        activeQueries.incrementAndGet();
        DbAccessor.DbHandle db = cacheDb.acquireHandle();
        if (db == null) {
            activeQueries.decrementAndGet();
            return null;
        }
        TrustRecord record = readTrustRecord(db.database, ikey);
        cacheDb.releaseHandle(db);
        activeQueries.decrementAndGet();
        return record;
    }

    /**
     * Returns false only when no cache handle can be acquired.
     */
    public boolean setTrustStatus(CloudStorage.ItemKey ikey, int status) {
        activeQueries.incrementAndGet();
        DbAccessor.DbHandle db = cacheDb.acquireHandle();
        if (db == null) {
            activeQueries.decrementAndGet();
            return false;
        }
        writeTrustStatus(db.database, ikey, status);
        cacheDb.releaseHandle(db);
        activeQueries.decrementAndGet();
        return true;
    }

    /**
     * null means no handle was available; an empty list means no trusted rows or a failed query.
     */
    public List<String> getTrustedPackages() {
        activeQueries.incrementAndGet();
        DbAccessor.DbHandle db = cacheDb.acquireHandle();
        if (db == null) {
            activeQueries.decrementAndGet();
            return null;
        }
        List<String> list = readTrustedPackages(db.database);
        cacheDb.releaseHandle(db);
        activeQueries.decrementAndGet();
        return list;
    }

    /**
     * Disposes both databases regardless of activeQueries; clearIfIdle is the guarded form.
     */
    public void clearCaches() {
        cacheDb.dispose();
        highFreqDb.dispose();
    }

    public boolean clearIfIdle() {
        // Any counted call in progress makes this return false without touching the databases.
        if (activeQueries.get() > 0) {
            return false;
        }
        clearCaches();
        return true;
    }

    public boolean saveQueryResults(Collection<CloudStorage.CloudRecord>
                                            records) {
        // Null or empty input returns false before any handle is taken or counted.
        if (records == null || records.isEmpty()) {
            return false;
        }
        activeQueries.incrementAndGet();
        DbAccessor.DbHandle db = cacheDb.acquireHandle();
        if (db == null) {
            activeQueries.decrementAndGet();
            return false;
        }
        boolean result = writeQueryResults(db.database, records);
        cacheDb.releaseHandle(db);
        activeQueries.decrementAndGet();
        return result;
    }

    public void setExpireDays(int days) {
        // Zero keeps the current lifetime; the 24L literal makes the product long, so days = 30
        // gives 2592000000 ms without int overflow. Only ttlMillis changes; the short and virus
        // lifetimes stay fixed.
        if (0 == days) {
            return;
        }
        ttlMillis = (days * 24L * 60 * 60 * 1000);
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Also sets the timestamp stored by later writes, because writeQueryResults uses
     * getLastUpdate() as its current time.
     */
    public void setLastUpdate(long t) {
        lastUpdate = t;
    }

    private boolean writeTrustStatus(SQLiteDatabase db,
                                     CloudStorage.ItemKey ikey, int status) {
        String pkgName = ikey.pkgName;
        // Status and the current wall-clock time are bound as strings; a SQLite error is logged
        // and reported as false.
        final String sqlReplace = "replace into trustapp(pkg_name, status, time) values(?, ?, ?)";
        try {
            db.execSQL(sqlReplace, new String[]
                    {
                            pkgName, String.valueOf(status),
                            String.valueOf(System.currentTimeMillis())
                    });
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only the first matching row is read; null is returned when there is none or when SQLite
     * throws.
     */
    private TrustRecord readTrustRecord(SQLiteDatabase db,
                                        CloudStorage.ItemKey ikey) {
        String pkgName = ikey.pkgName;
        final String sqlSelect = "select status, time from trustapp where pkg_name=?";
        Cursor cursor = null;
        TrustRecord record = null;
        try {
            cursor = db.rawQuery(sqlSelect, new String[] { pkgName
            });
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    record = new TrustRecord();
                    record.status = cursor.getInt(0);
                    record.time = cursor.getLong(1);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    private List<String> readTrustedPackages(SQLiteDatabase db) {
        ArrayList<String> result = new ArrayList<String>();
        // Status 1 marks a trusted package; rows are returned in cursor order.
        final String sqlSelect = "select pkg_name from trustapp where status=1";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sqlSelect, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(0));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private boolean applyCachedResult(SQLiteDatabase db,
                                      CloudStorage.CloudRecord record) {
        // ready never changes, so the method returns true in every path; callers in this class
        // ignore the value.
        boolean ready = true;
        SecurityRecord sr = querySecurityRecord(db, record);
        PowerRecord pr = null;
        // Power data is fetched only when a security row exists, so a power row alone never
        // changes the record.
        if (sr != null) {
            pr = queryPowerRecord(db, record);
        }
        if (sr != null) {
            record.result.errorCode = 0;
            record.result.status = sr.status;
            record.result.behavior = sr.behavior;
            record.result.virusName = sr.virusName;
            record.result.detailTime = sr.detailTime;
            record.cacheStale = isCacheStale(getLastUpdate(), sr.time, sr.status);
            // Source 2 marks a result taken from the high-frequency database.
            record.resultSource = 2;
            record.result.fileSign = record.key.fileSign;
            if (pr != null) {
                record.result.power = pr.power;
                record.result.powerInfo = pr.powerInfo;
            }
        }
        return ready;
    }

    /**
     * Same filling as applyCachedResult, but marks source 3 and also loads the localized
     * description for a virus name.
     */
    private boolean applyCachedResultWithDesc(SQLiteDatabase db,
                                              CloudStorage.CloudRecord record) {
        boolean ready = true;
        SecurityRecord sr = querySecurityRecord(db, record);
        PowerRecord pr = null;
        if (sr != null) {
            pr = queryPowerRecord(db, record);
        }
        if (sr != null) {
            record.result.errorCode = 0;
            record.result.status = sr.status;
            record.result.behavior = sr.behavior;
            record.result.virusName = sr.virusName;
            record.result.detailTime = sr.detailTime;
            record.cacheStale = isCacheStale(getLastUpdate(), sr.time, sr.status);
            record.resultSource = 3;
            record.result.fileSign = record.key.fileSign;
            if (pr != null) {
                record.result.power = pr.power;
                record.result.powerInfo = pr.powerInfo;
            }
            // querySecurityRecord keeps a virus name only for status 3, so descriptions are loaded
            // just for virus verdicts.
            if (!TextUtils.isEmpty(sr.virusName)) {
                fillVirusDesc(db, sr.virusName, record);
            }
        }
        return ready;
    }

    // Picks the description in the current language, falling back to a backup language or the first row.
    boolean fillVirusDesc(SQLiteDatabase db, String virusName,
                          CloudStorage.CloudRecord record) {
        // Attached before the query, so record.result.virusDesc is non-null with empty fields when
        // no description row matches.
        CloudStorage.ItemStats stats = new CloudStorage.ItemStats();
        record.result.virusDesc = stats;
        // The cast expects the payload, when present, to be a ResultPayload; a null payload only
        // skips the langMatch bookkeeping.
        CloudResultHolder.ResultPayload payload = (CloudResultHolder.ResultPayload)
                record.payload;
        String lang = language;
        int langflags = 0;
        String fallbackLang = null;
        // English has no fallback; "tw" falls back to "cn" and counts that fallback as a language
        // match through langflags; any other language falls back to English.
        if (lang.equalsIgnoreCase("en")) {
        } else if (lang.equalsIgnoreCase("tw")) {
            fallbackLang = "cn";
            langflags = 1;
        } else {
            fallbackLang = "en";
        }
        final String sqlSelect = "select lang, langmatch, desc, maintype, threattype, time " +
                "from virusdesc where virusname=?";
        Cursor cursor = null;
        try {
            // Description rows are stored under the trimmed name by writeQueryResults, so the
            // lookup trims the same way.
            String virusShortName = trimToThirdSegment(virusName);
            cursor = db.rawQuery(sqlSelect, new String[]
                    {
                            virusShortName
                    });
            if (cursor != null && cursor.getCount() > 0) {
                boolean ready = false;
                boolean isPreferredLang = false;
                boolean isBackupLang = false;
                while (cursor.moveToNext()) {
                    String itemlang = cursor.getString(0);
                    int langCode = cursor.getInt(1);
                    if (itemlang.equals(lang)) {
                        isPreferredLang = true;
                    } else if (fallbackLang != null && itemlang.equals(fallbackLang)) {
                        isBackupLang = true;
                    }
                    // The first row is always taken as a default; later rows overwrite it only
                    // once a preferred or backup language row has been seen.
                    if (ready && !isPreferredLang && !isBackupLang) {
                        continue;
                    }
                    if (payload != null) {
                        payload.langMatch = langCode;
                    }
                    stats.desc = cursor.getString(2);
                    stats.mainType = cursor.getString(3);
                    stats.threatType = cursor.getString(4);
                    if (!ready) {
                        ready = true;
                    }
                    // A row in the current language ends the scan, and its langmatch value 1
                    // clears langMismatch. Example with lang "tw" and rows ("en", ...) then ("cn",
                    // 1): the first row fills with langMismatch true, the second is the backup
                    // with langflags 1 so langMismatch becomes false, and the loop ends holding
                    // the "cn" text.
                    if (isPreferredLang) {
                        if (payload != null) {
                            payload.preferredLangFound = true;
                        }
                        if (langCode == 1) {
                            stats.langMismatch = false;
                        } else {
                            stats.langMismatch = true;
                        }
                        break;
                    } else if (isBackupLang) {
                        if (langflags != 0) {
                            stats.langMismatch = false;
                        } else {
                            stats.langMismatch = true;
                        }
                    } else {
                        stats.langMismatch = true;
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returns true even when nothing matched or the query failed; the outcome is visible only
        // in the stats fields.
        return true;
    }

    // Keeps only the first three dot-separated parts of a virus name.
    String trimToThirdSegment(String s) {
        // Example: "a.b.c.d" becomes "a.b.c", while a name with two or fewer dots, such as
        // "a.b.c", is returned unchanged.
        int start = 0;
        int pos = s.indexOf('.');
        if (pos == -1) {
            return s;
        }
        start = pos + 1;
        pos = s.indexOf('.', start);
        if (pos == -1) {
            return s;
        }
        start = pos + 1;
        pos = s.indexOf('.', start);
        if (pos == -1) {
            return s;
        }
        return s.substring(0, pos);
    }

    SecurityRecord querySecurityRecord(SQLiteDatabase db,
                                       CloudStorage.CloudRecord cr) {
        // Returns null for an empty key, a missing row, a null status column or a SQLite error;
        // the finally block closes the cursor even on the early return inside the try.
        if (TextUtils.isEmpty(cr.key.fileSign)) {
            return null;
        }
        if (db == null) {
            return null;
        }
        // The stored path is lowercased in writeQueryResults, so it is lowercased here as well
        // to match its own stored row.
        String filePath = cr.key.fileSign.toLowerCase();
        final String sqlSelect = "select status, behavior, virus_name, detailtime, time from " +
                "securityquery where file_sign=?";
        Cursor cursor = null;
        SecurityRecord record = null;
        try {
            cursor = db.rawQuery(sqlSelect, new String[]
                    {
                            filePath
                    });
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                if (cursor.isNull(0)) {
                    return null;
                }
                record = new SecurityRecord();
                // The stored integer packs one status byte per package type; extractStatusByte
                // picks the one for this record.
                record.status = extractStatusByte(cursor.getInt(0), cr.key.pkgType);
                if (!cursor.isNull(1)) {
                    record.behavior = cursor.getString(1);
                } else {
                    record.behavior = "";
                }
                // A virus name is kept only for status 3; other statuses get an empty string even
                // if the column is filled.
                if (record.status == 3 && !cursor.isNull(2)) {
                    record.virusName = cursor.getString(2);
                } else {
                    record.virusName = "";
                }
                record.detailTime = cursor.getLong(3);
                record.time = cursor.getLong(4);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    PowerRecord queryPowerRecord(SQLiteDatabase db,
                                 CloudStorage.CloudRecord cr) {
        // Keyed by the payload's package name rather than record.key.pkgName; null columns become
        // empty strings or 0.
        if (cr.payload == null || TextUtils.isEmpty(((CloudResultHolder
                .ResultPayload) cr.payload).pkgName)) {
            return null;
        }
        String pkgName = ((CloudResultHolder.ResultPayload) cr.payload).pkgName;
        final String sqlSelect = "select power, power_info, time from " +
                "powerquery where pkg_name=?";
        Cursor cursor = null;
        PowerRecord record = null;
        try {
            cursor = db.rawQuery(sqlSelect, new String[]
                    {
                            pkgName
                    });
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                record = new PowerRecord();
                if (!cursor.isNull(0)) {
                    record.power = cursor.getString(0);
                } else {
                    record.power = "";
                }
                if (!cursor.isNull(1)) {
                    record.powerInfo = cursor.getString(1);
                } else {
                    record.powerInfo = "";
                }
                if (!cursor.isNull(2)) {
                    record.time = cursor.getLong(2);
                } else {
                    record.time = 0;
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    // The allowed age of a cached entry depends on its status.
    private boolean isCacheStale(long lastUpdate, long itemTime, int fs) {
        // A missing timestamp makes statuses 0, 1 and 4 stale at once, while for other statuses
        // the later zero-time check treats it as fresh.
        if ((0 == itemTime) && (fs == 0 || fs == 1 || fs == 4)) {
            return true;
        }
        // A lastUpdate of 0 disables expiry for every entry that reaches this check.
        if (0 == lastUpdate) {
            return false;
        }
        if (0 == itemTime) {
            return false;
        }
        // A row stamped at or after lastUpdate counts as stale; since writeQueryResults stamps
        // rows with lastUpdate itself, a freshly saved row reads as stale until setLastUpdate
        // moves the reference forward.
        if (lastUpdate <= itemTime) {
            return true;
        }
        // Example: status 3 with itemTime 7 hours before lastUpdate gives 25200000 >= 21600000, so
        // it is stale; status 1 at the same age stays fresh until 36 hours.
        if (1 == fs || 4 == fs) {
            return ((lastUpdate - itemTime) >= shortTtlMillis);
        }
        if (3 == fs) {
            return ((lastUpdate - itemTime) >= virusTtlMillis);
        }
        // Status 0, 2 and any other value use the configurable ttlMillis.
        return ((lastUpdate - itemTime) >= ttlMillis);
    }

    private boolean writeQueryResults(SQLiteDatabase db,
                                      Collection<CloudStorage.CloudRecord> records) {
        // Every row written in this batch shares the lastUpdate timestamp.
        long now = getLastUpdate();
        final String sqlUpdateSe = "REPLACE INTO securityquery(file_sign, status, behavior, " +
                "virus_name, detailtime, time) VALUES(?, ?, ?, ?, ?, ?)";
        SQLiteStatement statementSe = null;
        final String sqlUpdatePow = "REPLACE INTO powerquery(pkg_name, power, power_info, time) " +
                "VALUES(?, ?, ?, ?)";
        SQLiteStatement statementPow = null;
        final String sqlUpdateVirusDesc = "REPLACE INTO virusdesc(virusname, lang, langmatch, " +
                "desc, maintype, threattype, time) VALUES(?, ?, ?, ?, ?, ?, ?)";
        SQLiteStatement statementVirus = null;
        final String sqlSelectSe =
                "select status, behavior, virus_name, detailtime, time from securityquery where " +
                        "file_sign=?";
        Cursor cursorSe = null;
        // Compilation failure returns false before a transaction starts.
        try {
            statementSe = db.compileStatement(sqlUpdateSe);
            statementPow = db.compileStatement(sqlUpdatePow);
            statementVirus = db.compileStatement(sqlUpdateVirusDesc);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            // A return false from any catch below still runs the finally block, where
            // endTransaction without setTransactionSuccessful rolls the whole batch back.
            db.beginTransaction();
            String lang = language;
            Iterator<CloudStorage.CloudRecord> iter = records.iterator();
            do {
                // Acts as a while(hasNext) loop; each continue below re-enters the body and
                // reaches this check.
                if (!iter.hasNext()) break;
                CloudStorage.CloudRecord record = iter.next();
                // Records without a payload, file sign or package name are skipped entirely,
                // writing no row of any kind.
                if (record.payload == null) {
                    continue;
                }
                String path = record.key.fileSign;
                CloudResultHolder.ResultPayload payload = (CloudResultHolder.ResultPayload)
                        record.payload;
                String pkgName = payload.pkgName;
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(pkgName)) {
                    continue;
                }
                String virusName = record.result.virusName;
                String behavior = record.result.behavior;
                if (behavior == null) {
                    behavior = "";
                }
                if (virusName == null) {
                    virusName = "";
                }
                {
                    // Lowercased so querySecurityRecord, which lowercases its key the same way,
                    // finds this row.
                    path = path.toLowerCase();
                    cursorSe = db.rawQuery(sqlSelectSe, new String[]
                            {
                                    path
                            });
                    // The existing packed status is read so that writing one package type's byte
                    // keeps the others; a missing row starts from 0.
                    int existingStatus = 0;
                    if (cursorSe != null) {
                        if (cursorSe.getCount() > 0 && cursorSe.moveToFirst()) {
                            existingStatus = cursorSe.getInt(0);
                        }
                        cursorSe.close();
                        cursorSe = null;
                    }
                    int status = packStatusByte(existingStatus, record.result.status, record.key
                            .pkgType);
                    statementSe.bindString(1, path);
                    statementSe.bindLong(2, status);
                    statementSe.bindString(3, behavior);
                    statementSe.bindString(4, virusName);
                    statementSe.bindLong(5, record.result.detailTime);
                    statementSe.bindLong(6, now);
                    statementSe.execute();
                }

                {
                    String perm = record.result.power;
                    String description = record.result.powerInfo;
                    if (perm == null) {
                        perm = "";
                    }
                    if (description == null) {
                        description = "";
                    }
                    // A power row is written for every usable record, with empty strings standing
                    // in for null power fields.
                    statementPow.bindString(1, pkgName);
                    statementPow.bindString(2, perm);
                    statementPow.bindString(3, description);
                    statementPow.bindLong(4, now);
                    statementPow.execute();
                }

                {
                    // This block runs last for the record, so continue here only skips the
                    // description row; records need both a virus name and non-empty description
                    // text.
                    if (TextUtils.isEmpty(record.result.virusName)) {
                        continue;
                    }
                    if (record.result.virusDesc == null || TextUtils.isEmpty
                            (record.result
                                    .virusDesc.desc)) {
                        continue;
                    }
                    // Clearing leaves parameters 5 and 6 as NULL when mainType or threatType is
                    // empty, so no value from the previous record is reused.
                    statementVirus.clearBindings();
                    statementVirus.bindString(1, trimToThirdSegment(virusName));
                    // Stored under the current language and the payload's langMatch, which
                    // fillVirusDesc reads back and compares.
                    statementVirus.bindString(2, lang);
                    statementVirus.bindLong(3, payload.langMatch);
                    statementVirus.bindString(4, record.result.virusDesc.desc);
                    if (!TextUtils
                            .isEmpty(record.result.virusDesc.mainType)) {
                        statementVirus.bindString(5, record.result.virusDesc.mainType);
                    }
                    if (!TextUtils
                            .isEmpty(record.result.virusDesc.threatType)) {
                        statementVirus.bindString(6, record.result.virusDesc.threatType);
                    }
                    statementVirus.bindLong(7, now);
                    statementVirus.execute();
                }
            } while (true);
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Error e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the lookup cursor if an exception interrupted it before it was closed in the
            // loop.
            if (cursorSe != null) {
                cursorSe.close();
            }

            try {
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            // Statements are closed only after the transaction has ended.
            statementSe.close();
            statementPow.close();
            statementVirus.close();
        }
        return true;
    }

    // The stored status keeps one byte per package type; status 2 is always kept in the lowest byte.
    int extractStatusByte(int bits, int pkgType) {
        // Byte 0 serves types other than 1 and 2, byte 1 type 1 and byte 2 type 2, but a 2 in byte
        // 0 is returned for every type. Example: bits 0x030100 give 3 for type 2, 1 for type 1 and
        // 0 for any other type.
        int b = bits & 0xff;
        switch (pkgType) {
            case 1: {
                if (b == 2) {
                } else {
                    b = (bits >>> 8) & 0xff;
                }
                break;
            }
            case 2: {
                if (b == 2) {
                } else {
                    b = (bits >>> 16) & 0xff;
                }
                break;
            }
            default:
                break;
        }
        return b;
    }

    int packStatusByte(int existing, int status, int pkgType) {
        // Status 2 is always written into byte 0, whatever the package type, and the switch below
        // then leaves the other bytes alone for it.
        if (status == 2) {
            existing = (existing & ~(0xff)) | (status & 0xff);
        }
        // Any other status replaces only its type's byte. Example: existing 0, status 3, type 1
        // gives 0x0300; then status 2 for type 2 gives 0x0302, and extractStatusByte now reports 2
        // for type 1 as well until a non-2 write for another type replaces byte 0.
        switch (pkgType) {
            case 1: {
                if (status == 2) {
                } else {
                    existing = (existing & ~(0xff00)) | ((status & 0xff) << 8);
                }
                break;
            }
            case 2: {
                if (status == 2) {
                } else {
                    existing = (existing & ~(0xff0000)) | ((status & 0xff) << 16);
                }
                break;
            }
            default: {
                if (status == 2) {
                } else {
                    existing = (existing & ~(0xff)) | (status & 0xff);
                }
                break;
            }
        }
        return existing;
    }
}
