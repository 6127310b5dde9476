/*
 * Turns scan results into ContentValues rows and bulk-inserts them through a
 * ResolverDatabaseWriter addressed by the cache content URI. savePaths and savePackages read the
 * CacheScanData.ScanResult held in each ScanRecord's payload, writing its extra entries to
 * pathquery and one row per record to pkgquery. saveLanguages writes the names and descriptions
 * that CacheCodec.applyParsed attached to entries into langquery. replaceRows inserts arbitrary
 * rows into any table, optionally deleting first.
 */
package com.alterel.cleancloud.core.cache;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CloudDatabase.CloudEntry;
import com.alterel.cleancloud.CloudDatabase.ScanRecord;
import com.alterel.cleancloud.core.base.DbAccessor;
import com.alterel.cleancloud.core.base.ResolverDatabaseWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class CacheWriter {
    private ResolverDatabaseWriter mWriter;

    public CacheWriter(Context context, CleanCloudConfig config, DbAccessor dbAccessor) {
        // The URI is null when the config authority is null or empty, since CacheUri returns null
        // then.
        Uri uri = CacheUri.buildUri(config.getAuthority());
        mWriter = new ResolverDatabaseWriter(context, uri, dbAccessor);
    }

    /**
     * Returns false for null or empty input and true otherwise, even when no record yields a row
     * and nothing is inserted.
     */
    public boolean savePaths(Collection<ScanRecord> records) {
        if (records == null) {
            return false;
        }

        if (records.size() == 0) {
            return false;
        }

        ArrayList<ContentValues> result = new ArrayList<ContentValues>();

        CacheScanData.ScanResult scanResult;
        for (ScanRecord scanRecord : records) {
            // Every record's payload must be a CacheScanData.ScanResult, or this cast throws
            // ClassCastException.
            scanResult = (CacheScanData.ScanResult) scanRecord.payload;

            // The record's flags become the src column of each of its path rows.
            fillPathValues(result,
            		scanResult.extraItems, scanRecord.flags, 1);
        }

        if (result.isEmpty()) {
            return true;
        }

        mWriter.bulkInsert(
                "pathquery",
                result.toArray(new ContentValues[result.size()]));

        return true;
    }

    /**
     * Appends one row per entry to values; a null or empty collection adds nothing.
     */
    private void fillPathValues(
            ArrayList<ContentValues> values,
            Collection<CloudEntry> entries,
            int src, int issystem) {
        if (entries == null || entries.size() == 0) {
            return;
        }

        for (CloudEntry entry : entries) {
            ContentValues value = new ContentValues();

            value.put("pathid", entry.signId);
            int type = entry.type;

            // A null name is stored as an empty string.
            value.put("path", (entry.name == null) ? "" : entry.name);
            value.put("pathtype", type);
            
            value.put("cleantype", entry.cleanType); //cleantype
            value.put("cleantime", entry.depth); //cleantime
            value.put("cleanop", entry.subType); //cleanop
            value.put("contenttype", entry.scanFlags); //contenttype
            value.put("cmtype", entry.level); //cmtype
            
            value.put("privacytype", entry.privacyType);
            value.put("isneedcheck", entry.rank);
            value.put("test", entry.testFlag);
            
            value.put("src", src);

            values.add(value);
        }
    }

    /**
     * Writes one pkgquery row per record, in iteration order, stamped with the current time unless
     * flags is 2, in which case cloudFailedTime is used.
     */
    public boolean savePackages(Collection<ScanRecord> records, long cloudFailedTime) {
        if (records == null) {
            return false;
        }

        if (records.size() == 0) {
            return false;
        }

        ContentValues[] values = new ContentValues[records.size()];
        CacheScanData.ScanResult scanResult;
        ScanRecord scanRecord;
        String name;
        long currentTime = System.currentTimeMillis();
        int i = 0;

        for (Iterator<ScanRecord> iterator = records.iterator(); iterator.hasNext(); i++) {
            scanRecord = iterator.next();

            scanResult = (CacheScanData.ScanResult) scanRecord.payload;
            name = scanResult.name;

            ContentValues value = new ContentValues();
            value.put("pkgid", scanRecord.group.groupId);
            value.put("pkg", name);
            value.put("time", (2 == scanRecord.flags) ? cloudFailedTime : currentTime);
            // Stores the record's path ids as text in Arrays.toString form.
            value.put("dirs", joinPathIds(scanResult.extraItems));
            value.put("sysflag", scanRecord.group.systemFlag);
            value.put("src", scanRecord.flags);
            // is_integrity is 1 when flags is 1 or the record is visible, else 0 when it is not
            // enabled, else 2; e.g. flags 2, not visible and enabled gives 2.
            int integrity = 2;
            if (1 == scanRecord.flags || scanRecord.visible) {
                integrity = 1;
            } else if (!scanRecord.enabled) {
                integrity = 0;
            }
            value.put("is_integrity", integrity);

            values[i] = value;
        }

        mWriter.bulkInsert("pkgquery", values);

        return true;
    }

    /**
     * Joins signIds as "[a, b]"; a null or empty collection yields "[]", the same text
     * Arrays.toString gives an empty array.
     */
    private String joinPathIds(Collection<CloudEntry> entries) {
        String result;

        if (entries != null && entries.size() > 0) {
            String[] values = new String[entries.size()];
            int i = 0;

            for (CloudEntry entry : entries) {
                values[i] = entry.signId;
                i++;
            }

            result = Arrays.toString(values);
        } else {
            result = "[]";
        }

        return result;
    }

    /**
     * Returns without writing for a null or empty list; nothing is reported back.
     */
    public void saveLanguages(LinkedList<CloudEntry> list, String lang, long cloudFailedTime) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        CloudEntry cloudEntry;
        ArrayList<ContentValues> values = new ArrayList<ContentValues>(list.size());

        for (Iterator<CloudEntry> iterator = list.iterator(); iterator.hasNext();) {
            cloudEntry = iterator.next();

            // Skips entries with no EntryInfo or one marked required; entries that applyParsed
            // gave an EntryInfo carry required false and pass.
            if (cloudEntry.entryInfo == null || cloudEntry.entryInfo.required) {
                continue;
            }

            ContentValues value = new ContentValues();

            value.put("pathid", cloudEntry.signId);
            value.put("lang", lang);
            // minAge picks both the clock and the src column: 2 stamps cloudFailedTime and
            // anything else the current time, and applyParsed always sets it to 1.
            value.put("time", (2 == cloudEntry.minAge) ? cloudFailedTime : currentTime);
            String name = cloudEntry.entryInfo.name;
            // Null or empty name and desc are stored as empty strings.
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            value.put("name", name);
            String desc = cloudEntry.entryInfo.value;
            if (TextUtils.isEmpty(desc)) {
                desc = "";
            }
            value.put("desc", desc);
            value.put("src", cloudEntry.minAge);

            values.add(value);
        }

        if (!values.isEmpty()) {
            ContentValues[] contentValues = values.toArray(new ContentValues[values.size()]);

            mWriter.bulkInsert("langquery", contentValues);
        }
    }

    /**
     * values must be non-null, since isEmpty is called on it whether or not rows are deleted.
     */
    public void replaceRows(String table, Collection<ContentValues> values, boolean removeOldRows) {
        if (removeOldRows) {
            // Runs a delete with null selection and arguments before the insert, so the delete
            // never touches the rows added here.
            mWriter.delete(table, null, null);
        }
        if (!values.isEmpty()) {
            mWriter.bulkInsert(table, values.toArray(new ContentValues[values.size()]));
        }
    }
}
