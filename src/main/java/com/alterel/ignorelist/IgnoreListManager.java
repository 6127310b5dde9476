/*
 * Loads path rules from an ignore-list database into memory, grouped by an integer type, and
 * answers whether a path is covered by one of them. load must run first; until it has run,
 * isIgnored returns false. load marks the list loaded even when the database is unavailable or the
 * query fails. isIgnored snapshots the rules for one type, sorted longest label first, and tests
 * the path against each storage prefix joined with the rule's label, plus a regular expression
 * built from the rule's detail when one is present. On a match it copies the rule's fields into
 * the caller's result.
 */
package com.alterel.ignorelist;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alterel.bitloader.collection.KeyValueMap;
import com.alterel.function.storage.StoragePrefixProvider;
import com.alterel.junk.bean.JunkScanResult;
import com.alterel.util.NativeDatabase;
import com.alterel.util.DbPaths;
import com.alterel.util.DbUtils;
import com.alterel.util.PathUtils;
import com.alterel.util.PatternCache;
import com.drarivik.delayrelease.DelayedReleaseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

public class IgnoreListManager {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile IgnoreListManager instance;
    private NativeDatabase db = null;
    /**
     * Guards itemsByType, loading and sorting. isIgnored copies a rule list under it and then
     * matches without holding it.
     */
    private final Object lock = new Object();
    /**
     * Rules keyed by the type column. Each list grows in query order and is re-sorted by getItems.
     */
    private Map<Integer, ArrayList<JunkScanResult>> itemsByType = new KeyValueMap<Integer, ArrayList<JunkScanResult>>();
    private boolean loaded = false;
    private PatternCache patternCache = new PatternCache();
    /**
     * Storage root paths from StoragePrefixProvider, set by load. Each rule is tested once per
     * prefix, and isIgnored returns false when there are none.
     */
    ArrayList<String> prefixes = null;

    private IgnoreListManager() {
    }

    public static IgnoreListManager getInstance() {
        if (instance == null) {
            synchronized (IgnoreListManager.class) {
                if (instance == null)
                    instance = new IgnoreListManager();
            }
        }
        return instance;
    }

    private void addItem(int i, JunkScanResult result) {
        ArrayList<JunkScanResult> list = itemsByType.get(i);
        if (list == null) {
            list = new ArrayList();
            itemsByType.put(i, list);
        }
        list.add(result);
        return;
    }

    /**
     * Does nothing once loaded. Otherwise it clears old rules, fetches prefixes and reads every
     * row of the ignorelist table. loaded is set in the finally block, so a failed or skipped read
     * still counts as loaded and a later call does not retry it.
     */
    public void load() {
        synchronized (lock) {
            if (!isLoaded()) {
                clear();
                prefixes = new StoragePrefixProvider().getPrefixes();
                String dbName = DbPaths.getIgnoreListDbName();
                IgnoreDbHelper dbHelper = new IgnoreDbHelper(dbName);
                // When the database is unavailable or acquire yields null, the helper is dropped
                // so the finally block releases nothing, and the rule map stays empty.
                if (DbUtils.isAvailable(false)) {
                    db = dbHelper.acquire();
                    if (db == null) {
                        dbHelper = null;
                    }
                } else {
                    db = null;
                    dbHelper = null;
                }

                try {
                    if (db != null) {
                        NativeDatabase.QueryResult cursor = db.query((new StringBuilder()).append(" SELECT ").append("type").append(", fixpath, regpath, isFile, checktype, displaytype").append(" FROM ").append("ignorelist").toString().trim());
                        // the cursor reports 1 when it is positioned on a row
                        if (cursor != null && 1 == cursor.moveToFirst()) {
                            try {
                                int type = cursor.getInt(0);
                                String fixPath = cursor.getString(1);
                                String regPath = cursor.getString(2);
                                int isFileValue = cursor.getInt(3);
                                int checkType = cursor.getInt(4);
                                int displayType = cursor.getInt(5);
                                String path = "";
                                if (fixPath != null && !TextUtils.isEmpty(fixPath)) {
                                    path = fixPath;
                                }
                                boolean isFile = false;
                                if (isFileValue == 1) {
                                    isFile = true;
                                }
                                addItem(type, new JunkScanResult(type, path, regPath, isFile, checkType, displayType, false));
                                // Remaining rows are converted the same way as the first. An
                                // exception while reading ends the loop but keeps the rows already
                                // added, and the cursor is closed either way.
                                while (1 == cursor.moveToNext()) {
                                    int nextType = cursor.getInt(0);
                                    String nextFixPath = cursor.getString(1);
                                    String nextRegPath = cursor.getString(2);
                                    boolean nextIsFile = false;
                                    if (1 == cursor.getInt(3)) {
                                        nextIsFile = true;
                                    }
                                    int nextCheckType = cursor.getInt(4);
                                    int nextDisplayType = cursor.getInt(5);
                                    String nextPath = "";
                                    if (nextFixPath != null && !TextUtils.isEmpty(nextFixPath)) {
                                        nextPath = nextFixPath;
                                    }
                                    addItem(nextType, new JunkScanResult(nextType, nextPath, nextRegPath, nextIsFile, nextCheckType, nextDisplayType, false));
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                    }
                } catch (IllegalArgumentException illegalArgumentException) {
                    illegalArgumentException.printStackTrace();
                } catch (RuntimeException runtimeException) {
                    Throwable cause = runtimeException.getCause();
                    if (cause == null)
                        throw runtimeException;
                    if (!(cause instanceof SQLiteException))
                        throw runtimeException;
                    cause.printStackTrace();
                } finally {
                    if (dbHelper != null) {
                        dbHelper.release(db);
                        db = null;
                    }
                    loaded = true;
                }
            }
            return;
        }
    }

    /**
     * Sorts the stored list in place on each call, longest label first, so callers try the most
     * specific rules before shorter ones; returns null when the type has no rules.
     */
    private ArrayList<JunkScanResult> getItems(int i) {
        synchronized (lock) {
            ArrayList<JunkScanResult> list = itemsByType.get(i);
            if (list != null && !list.isEmpty()) {
                Collections.sort(list, new PathLengthComparator(this));
            }
            return list;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    private void clear() {
        synchronized (lock) {
            itemsByType.clear();
            loaded = false;
            return;
        }
    }

    /**
     * Returns true when path s falls under a rule of type i. If result is not null, that rule's
     * code, label, detail, ready flag, count and total are copied into it and it is flagged. Rules
     * are tried longest label first, each against every prefix, and the first match wins.
     */
    public boolean isIgnored(int i, String s, JunkScanResult result) {

        if (!isLoaded()) {
            return false;
        }
        if (prefixes == null || prefixes.isEmpty()) {
            return false;
        }

        ArrayList<JunkScanResult> list;
        list = getItems(i);

        if (list == null || list.isEmpty()) {
            return false;
        }

        ArrayList<JunkScanResult> list2;
        synchronized (lock) {
            // The copy is taken under the lock so that matching, which can compile regular
            // expressions, runs without blocking load or other lookups.
            list2 = new ArrayList(list.size());
            list2.addAll(list);
        }
        for (JunkScanResult junkScanResult : list2) {
            String label = junkScanResult.getLabel();
            String detail = junkScanResult.getDetail();
            boolean ready = junkScanResult.isReady();
            int count = junkScanResult.getCount();
            int total = junkScanResult.getTotal();

            boolean isTrue = false;
            Iterator<String> iterator = prefixes.iterator();
            while (true) {
                String base;
                for (; iterator.hasNext(); ) {
                    String prefix = iterator.next();
                    base = prefix;
                    // A rule with an empty label is tested against the bare prefix; otherwise the
                    // label is appended. The path must start with this base, ignoring case, or the
                    // next prefix is tried.
                    if (!TextUtils.isEmpty(label)) {
                        base = (new StringBuilder()).append(prefix).append(label).toString();
                    }
                    if (s.length() < base.length() || !s.substring(0, base.length()).equalsIgnoreCase(base)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(detail)) {

                        // Without a detail, a ready rule matches only the base itself, ignoring
                        // case: base "/sdcard/Download" matches s "/sdcard/download". A rule that
                        // is not ready matches only paths strictly inside the base, compared after
                        // PathUtils.normalize with "/" appended to the base.
                        if (ready) {
                            if (s.length() == base.length()) {
                                isTrue = true;
                            } else {
                                isTrue = false;
                            }
                        } else {
                            if (s.length() > base.length() && PathUtils.normalize(s).startsWith((new StringBuilder()).append(PathUtils.normalize(base)).append("/").toString())) {
                                isTrue = true;
                            } else {
                                isTrue = false;
                            }
                        }
                        if (isTrue) {
                            break;
                        } else {
                            continue;
                        }
                    }
                    // With a detail, the rest of the path after the base must fully match a
                    // pattern. A ready rule anchors the detail at both ends. Otherwise type 5 uses
                    // the detail as given, other types add "^", and unless the detail ends with
                    // "$" a required "/" plus any tail is appended. Detail "cache" for type 1
                    // builds ^cache\/.*$, which matches "cache/x" but not "cache".
                    String rest = s.substring(base.length());
                    String regex;
                    if (ready) {
                        regex = (new StringBuilder()).append("^").append(detail).append("$").toString();
                    } else {
                        // 拼接正则
                        if (i == 5) {
                            regex = detail;
                        } else {
                            regex = (new StringBuilder()).append("^").append(detail).toString();
                        }
                        if (!detail.endsWith("$")) {
                            regex = (new StringBuilder()).append(regex).append("\\/.*$").toString();
                        }
                    }
                    isTrue = true;
                    try {
                        // Compiled through patternCache. A syntax error is printed and treated as
                        // no match, so the next prefix is tried.
                        if (!patternCache.compile(regex, 2).matcher(rest).matches()) {
                            isTrue = false;
                        }
                        if (isTrue) {
                            break;
                        } else {
                            continue;
                        }
                    } catch (PatternSyntaxException patternSyntaxException) {
                        patternSyntaxException.printStackTrace();
                        isTrue = false;
                    }
                    if (isTrue) {
                        break;
                    }
                }
                if (isTrue && result != null) {
                    result.setCode(i);
                    result.setLabel(label);
                    result.setDetail(detail);
                    result.setReady(ready);
                    result.setCount(count);
                    result.setTotal(total);
                    result.setFlagged(true);
                }
                // The while loop runs once per rule: it returns on a match and otherwise breaks to
                // try the next rule. Reaching the final false means no rule of this type covered
                // s.
                if (isTrue) {
                    return true;
                } else {
                    break;
                }
            }
        }
        return false;
    }

    public class IgnoreDbHelper extends DelayedReleaseHolder {
        public IgnoreDbHelper(String s) {
            super(s);
        }
    }

}
