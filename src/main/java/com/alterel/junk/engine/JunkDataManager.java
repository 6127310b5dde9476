/*
 * Collects junk-scan results per data type, tracks which requested types are still running, and
 * caches finished results so a later scan can replay them. registerRequest creates a TypeState per
 * type and sets that type's bit in pendingMask. The add and queue methods route found items by
 * type: they report and drop oversized items, move scan type 2 to the advanced variants, store the
 * item and notify the request's callback. completeType clears the bit, trims the list by pending
 * paths and stores a snapshot in the static cacheByType, then hands the list to the data source.
 * obtainCachedTask turns a fresh snapshot into a CacheScanTask that refills the type states
 * without scanning storage.
 */
package com.alterel.junk.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.CacheOfflineResult;
import com.alterel.junk.bean.CalcFolderInfo;
import com.alterel.junk.bean.ExtendedCacheJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;
import com.alterel.junk.bean.JunkInfoGroup;
import com.alterel.junk.bean.MediaFile;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junk.engine.IJunkRequest.RequestCallback;
import com.alterel.junk.files.JunkConfig;
import com.alterel.junk.files.JunkSettings;
import com.alterel.junk.files.JunkThreshold;
import com.alterel.junk.files.PathUtils;
import com.alterel.junk.files.SystemPathProvider;
import com.alterel.junk.junkengine.R;
import com.alterel.junk.report.JunkCleanReport;
import com.alterel.junk.report.ScanNumReport;
import com.alterel.junk.report.ScanTimeReporter;
import com.alterel.junk.scan.ScanControl;
import com.alterel.junk.scan.ScanTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class JunkDataManager {
    /**
     * Static, so snapshots outlive one manager and are shared by every instance; written by
     * storeCache, read by obtainCachedTask, pruned by markItemCleaned.
     */
    private static Map<IJunkRequest.EM_JUNK_DATA_TYPE, CacheSnapshot> cacheByType = new ConcurrentHashMap();
    /**
     * Items that markItemCleaned actually removed from a cached snapshot, in removal order;
     * exposed through getRemovedItems.
     */
    private ArrayList<JunkInfoBase> removedItems = new ArrayList();
    /**
     * One bit per data type ordinal, set by markTypePending and cleared by clearTypeBit; zero
     * means no registered type is still running. Example: types with ordinals 1 and 3 pending give
     * 0b1010.
     */
    private int pendingMask = 0;
    /**
     * Items whose size reaches this value are reported through ScanNumReport and not stored; zero
     * or below turns the check off, see exceedsThreshold.
     */
    private long sizeThreshold = 0;
    /**
     * Set by requestStop; makes storeCache skip writing snapshots and lets clearTypeBit end the
     * scan before every bit is cleared.
     */
    private boolean stopRequested = false;
    /**
     * Set by clearTypeBit once the last pending bit clears or a stop was requested; cleared only
     * by reset.
     */
    private boolean finished = false;
    /**
     * When set, clearTypeBit ends and reports it once all types finish, or marks it stopped when a
     * stop ends the scan early, then drops it.
     */
    private ScanTimeReporter scanTimeReporter = null;
    /**
     * Turned false by clearTypeBit when a stop ends the scan with types still pending; reset turns
     * it back on.
     */
    private boolean shouldReport = true;
    private boolean fastScanEnabled = false;
    private List<String> skippedPaths = new ArrayList();
    /**
     * Storage roots that addApk uses to split an oversized APK's path for its report.
     */
    List<String> storagePaths = new SystemPathProvider().getStoragePaths();
    /**
     * Per-type request and collected item list, filled by registerRequest; every add, complete and
     * filter method looks its type up here and ignores types not present.
     */
    private Map<IJunkRequest.EM_JUNK_DATA_TYPE, TypeState> typeStates = new ConcurrentHashMap();
    /**
     * Paths per type that completeType applies through filterByPath before it finishes that type.
     */
    private Map<IJunkRequest.EM_JUNK_DATA_TYPE, Set<PendingPath>> pendingPaths = new ConcurrentHashMap();
    private Context appContext = JunkConfig.getContext().getApplicationContext();
    private JunkSettings settings;

    /**
     * Copy of a finished type's items with the time it was taken and, for SD cache types, the
     * provider value it was taken for.
     */
    public static class CacheSnapshot {
        /**
         * Filled from the list passed in, so later changes to that list do not change the
         * snapshot, though the item objects themselves are shared.
         */
        public ArrayList<JunkInfoBase> items = new ArrayList();
        /**
         * Milliseconds since the epoch; obtainCachedTask compares its age with a maximum, and
         * markItemCleaned refreshes it.
         */
        public long timestamp;
        /**
         * Left null by the one-argument constructor; storeCache and obtainCachedTask treat null or
         * empty as having no package.
         */
        public String packageName;

        public CacheSnapshot(ArrayList<JunkInfoBase> arrayList) {
            this.items.ensureCapacity(arrayList.size());
            this.items.addAll(arrayList);
            this.timestamp = System.currentTimeMillis();
        }

        public CacheSnapshot(ArrayList<JunkInfoBase> arrayList, String str) {
            this.items.ensureCapacity(arrayList.size());
            this.items.addAll(arrayList);
            this.packageName = str;
            this.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * A path paired with a long that completeType passes to filterByPath as its size argument.
     */
    class PendingPath {
        public String path;
        public long timestamp;
    }

    /**
     * Reads the threshold and settings once, so changes made after construction are not seen by
     * this instance.
     */
    public JunkDataManager() {
        this.sizeThreshold = JunkThreshold.getSizeThreshold();
        this.settings = JunkSettings.getInstance();
        this.fastScanEnabled = this.settings.isFastScanEnabled();
    }

    /**
     * Returns the SDCACHE request provider's value for key 1, or null when no SDCACHE request is
     * registered or it has no provider; storeCache keys SD cache snapshots by this value.
     */
    public String getSdCachePath() {
        TypeState state = this.typeStates.get(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
        if (state != null && state.request != null) {
            StringProvider matcher = state.request.getProvider();
            if (matcher == null) {
                return null;
            }
            return matcher.getValue(1, null);
        }
        return null;
    }

    /**
     * Same lookup as getSdCachePath for any type; storeCache calls it only for SDCACHE and
     * SDCACHE_ADV.
     */
    private String getCachePath(IJunkRequest.EM_JUNK_DATA_TYPE junkDataType) {
        TypeState state = this.typeStates.get(junkDataType);
        if (state != null && state.request != null) {
            StringProvider matcher = state.request.getProvider();
            if (matcher == null) {
                return null;
            }
            return matcher.getValue(1, null);
        }
        return null;
    }

    /**
     * Keeps an existing snapshot taken for the same package, ignoring case, or when neither old
     * nor new has a package; otherwise replaces it. Example: stored "com.a" and new "COM.A" keeps
     * the old snapshot and its older timestamp; new "com.b", or a change between having and not
     * having a package, replaces it.
     */
    private void storeCache(IJunkRequest.EM_JUNK_DATA_TYPE junkDataType, ArrayList<JunkInfoBase> arrayList) {
        // A stop request leaves the cache as it was.
        if (this.stopRequested) {
            return;
        }
        String str = null;
        boolean hasPackage = false;
        // Only the two SD cache types are keyed by package; all other types keep hasPackage false.
        if (junkDataType == EM_JUNK_DATA_TYPE.SDCACHE || junkDataType == EM_JUNK_DATA_TYPE.SDCACHE_ADV) {
            str = getCachePath(junkDataType);
            hasPackage = !TextUtils.isEmpty(str);
        }
        CacheSnapshot cacheSnapshot = cacheByType.get(junkDataType);
        if (cacheSnapshot != null) {
            if (hasPackage && !TextUtils.isEmpty(cacheSnapshot.packageName) && cacheSnapshot.packageName.compareToIgnoreCase(str) == 0) {
                return;
            }
            if (!hasPackage && TextUtils.isEmpty(cacheSnapshot.packageName)) {
                return;
            }
        }
        if (hasPackage) {
            cacheByType.put(junkDataType, new CacheSnapshot(arrayList, str));
        } else {
            cacheByType.put(junkDataType, new CacheSnapshot(arrayList));
        }
    }

    /**
     * Clears the type's pending bit first, so the finished and reporting state in clearTypeBit
     * moves on even when the type has no state or data source. Then it filters the items by any
     * pending paths, caches them, hands them to the data source and calls onFinished, in that
     * order.
     */
    public void completeType(IJunkRequest.EM_JUNK_DATA_TYPE junkDataType) {
        // 提前申明一个TypeState
        TypeState tmpTypeState;

        clearTypeBit(junkDataType);
        tmpTypeState = this.typeStates.get(junkDataType);
        if (tmpTypeState == null) {
            return;
        }

        ItemStore tmpTaskState = tmpTypeState.request.getDataSource();
        if (tmpTaskState == null) {
            return;
        }

        // Pending paths are applied before caching, so both the snapshot and the list handed on
        // already lack the matched items.
        Set<PendingPath> pathSet = this.pendingPaths.get(junkDataType);
        if (pathSet != null) {
            Iterator<PendingPath> pathIterator = pathSet.iterator();
            while (pathIterator.hasNext()) {
                PendingPath pendingPath = (PendingPath) pathIterator.next();
                filterByPath(pendingPath.path, pendingPath.timestamp, junkDataType);
            }
        }

        // Lists replayed from a snapshot by CacheScanTask are not stored again, which keeps that
        // snapshot's original timestamp and so its age limit.
        if (!tmpTaskState.isFromCache()) {
            storeCache(junkDataType, tmpTypeState.items);
        }

        // The data source receives the list object held in the type state itself, not a copy.
        tmpTaskState.finish(tmpTypeState.items);
        RequestCallback callback = tmpTypeState.request.getRequestInfo();
        if (callback != null) {
            callback.onFinished(tmpTypeState.request);
        }
    }

    /**
     * Removes from one type's list every item with a path equal to str or below it, and lowers by
     * size the items with a path containing str; returns the touched items, or null on null or
     * negative input, an unregistered type or an empty list.
     */
    public List<JunkInfoBase> filterByPath(String str, long size, EM_JUNK_DATA_TYPE junkDataType) {
        List<String> pList;
        boolean found;

        if (str == null || size < 0 || junkDataType == null) {
            return null;
        }
        TypeState typeState = this.typeStates.get(junkDataType);
        if (typeState == null) {
            return null;
        }

        // Edited in place, so removals show in the type state and in anything already holding the
        // same list.
        ArrayList<JunkInfoBase> items = typeState.items;
        if (items == null || items.isEmpty()) {
            return null;
        }

        List<JunkInfoBase> arrayList = new ArrayList<>();
        Iterator<JunkInfoBase> it2 = items.iterator();
        while (it2.hasNext()) {
            JunkInfoBase junkInfoBase = it2.next();

            // Each item gets a list of its own paths to test; item types not handled below leave
            // it empty and are skipped.
            pList = new ArrayList<>();

            // 对于不同JunkInfoBase要读取不同的属性
            if (junkInfoBase instanceof ExtendedCacheJunkInfo) {
                pList.add(((ExtendedCacheJunkInfo) junkInfoBase).getFilePath());
            } else if (junkInfoBase instanceof CacheJunkInfo) {
                CacheJunkInfo cacheJunkInfo = (CacheJunkInfo) junkInfoBase;
                pList = cacheJunkInfo.getPathList();

                // 有路径列表或为文件类型时，只有str位于其路径之下才继续处理
                if ((pList != null && !pList.isEmpty()) || cacheJunkInfo.getFileType() == JunkInfoBase.FileType.File) {
                    String adjusted = PathUtils.toDirPath(cacheJunkInfo.getFilePath());
                    if (str.length() <= adjusted.length() || !str.startsWith(adjusted)) {
                        continue;
                    }
                } else {
                    // List为空且为文件夹类型，使用自身路径
                    if (pList == null) {
                        pList = new ArrayList<>();
                    }

                    pList.add(cacheJunkInfo.getFilePath());
                }
            } else if (junkInfoBase instanceof AppJunkInfo) {
                AppJunkInfo appJunkInfo = (AppJunkInfo) junkInfoBase;
                // Items without a path list are tested by their single path.
                if (appJunkInfo.getPathList().isEmpty()) {
                    pList.add(appJunkInfo.getPath());
                } else {
                    pList = appJunkInfo.getPathList();
                }
            } else if (junkInfoBase instanceof APKModel) {
                pList.add(((APKModel) junkInfoBase).getPath());
            } else if (junkInfoBase instanceof MediaFile) {
                pList.add(((MediaFile) junkInfoBase).getPath());
            } else if (junkInfoBase instanceof CalcFolderInfo) {
                pList.add(((CalcFolderInfo) junkInfoBase).getPath());
            }

            if (pList != null && pList.size() > 0) {
                Iterator<String> pid = pList.iterator();

                // Both str and each path are lowercased and compared in PathUtils.toDirPath form,
                // so "/sdcard/Foo" and "/sdcard/foo" count as the same path.
                String lowerStr = str.toLowerCase();
                String prefix = PathUtils.toDirPath(lowerStr);
                found = false;
                String padded = null;
                boolean status = false;

                while (pid.hasNext()) {
                    String parent = pid.next();
                    parent = parent.toLowerCase();
                    if (!TextUtils.isEmpty(parent)) {
                        padded = PathUtils.toDirPath(parent);

                        // 路径相同或位于str之下：移除该路径；str位于该路径之下：扣除大小
                        if (parent.equals(lowerStr) || (padded.length() > prefix.length() && padded.startsWith(prefix))) {
                            // Removal goes through the iterator, so the matched path leaves pList,
                            // which for items with a path list is the list returned by
                            // getPathList.
                            pid.remove();
                            found = true;
                        } else if (padded.length() < prefix.length() && prefix.startsWith(padded)) {
                            // Subtracts once for each containing path. Example: an item of 500
                            // with one path above str and size 100 ends at 400.
                            junkInfoBase.setSize(junkInfoBase.getSize() - size);
                            status = true;
                        }
                    }
                }

                // One matched path drops the whole item: markItemCleaned takes it out of the
                // cached snapshot with clean type 0, and the iterator removes it from the type's
                // list.
                if (found) {
                    markItemCleaned(junkInfoBase, 0);
                    it2.remove();
                    arrayList.add(junkInfoBase);
                }

                // Items whose size was lowered stay in the list but are returned too.
                if (status) {
                    arrayList.add(junkInfoBase);
                }
            }
        }

        return arrayList;
    }

    /**
     * TEMPFOLDER needs both APKFILE and APPLEFTOVER done; this method and completeLeftovers each
     * check the other's bit, so whichever runs second completes it. Example: leftovers finish
     * first, skip TEMPFOLDER because APKFILE is pending, and this call then completes it.
     */
    public void completeApkAndTemp() {
        completeType(EM_JUNK_DATA_TYPE.APKFILE);
        if (hasRequest(EM_JUNK_DATA_TYPE.TEMPFOLDER) && isTypeReady(EM_JUNK_DATA_TYPE.APPLEFTOVER)) {
            completeType(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        }
    }

    public void completeLeftovers() {
        // Clears the bit before completeType does; the second clear finds it already zero and
        // changes nothing.
        clearTypeBit(EM_JUNK_DATA_TYPE.APPLEFTOVER);
        completeType(EM_JUNK_DATA_TYPE.APPLEFTOVER);
        completeType(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
        if (hasRequest(EM_JUNK_DATA_TYPE.TEMPFOLDER) && isTypeReady(EM_JUNK_DATA_TYPE.APKFILE)) {
            completeType(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        }

        // TEMPFOLDER_ADV waits only for the leftover scan, not for APKFILE.
        if (hasRequest(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV)) {
            completeType(EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV);
        }

        completeType(EM_JUNK_DATA_TYPE.ADVERTISEMENT);
    }

    /**
     * Example: a threshold of 500 gives true for 500 and 600 and false for 499; a threshold of 0
     * gives false for every size.
     */
    public boolean exceedsThreshold(long size) {
        return this.sizeThreshold > 0 && size >= this.sizeThreshold;
    }

    /**
     * Stores the item and passes its size, check state and name to the callback; SD cache types
     * also get onItemFound. Items for unregistered types are dropped without notice.
     */
    private void addItem(EM_JUNK_DATA_TYPE junkDataType, JunkInfoBase junkInfoBase) {
        TypeState typeState = this.typeStates.get(junkDataType);
        if (typeState == null) {
            return;
        }
        typeState.items.add(junkInfoBase);
        RequestCallback callback = typeState.request.getRequestInfo();
        if (callback != null) {
            callback.onSizeAdded(junkInfoBase.getSize(), junkInfoBase.isCheck(), junkInfoBase.getName());
            if (junkDataType == EM_JUNK_DATA_TYPE.SDCACHE || junkDataType == EM_JUNK_DATA_TYPE.SDCACHE_ADV) {
                callback.onItemFound(junkDataType, junkInfoBase);
            }
        }
    }

    /**
     * Maps the int to a type by ordinal, moving scan type 2 to the advanced variants, and stores
     * the item without any callback, unlike addItem. UNKNOWN stays UNKNOWN and is stored only if
     * an UNKNOWN request exists.
     */
    public void addItemByType(int i, JunkInfoBase junkInfoBase) {
        if (junkInfoBase == null) {
            return;
        }
        if (exceedsThreshold(junkInfoBase.getSize())) {
            // Oversized items are reported with flag 1 and not stored.
            new ScanNumReport().fillFromJunk(junkInfoBase).submit((byte) 1);
            return;
        }
        EM_JUNK_DATA_TYPE fromInt = EM_JUNK_DATA_TYPE.UNKNOWN;
        if (EM_JUNK_DATA_TYPE.UNKNOWN.ordinal() != i) {
            fromInt = EM_JUNK_DATA_TYPE.fromInt(i);
            if (fromInt == EM_JUNK_DATA_TYPE.SDCACHE) {
                if (junkInfoBase.getScanType() == 2) {
                    fromInt = EM_JUNK_DATA_TYPE.SDCACHE_ADV;
                }
            } else if (fromInt == EM_JUNK_DATA_TYPE.APPLEFTOVER && junkInfoBase.getScanType() == 2) {
                fromInt = EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV;
            }
        }
        TypeState typeState = (TypeState) this.typeStates.get(fromInt);
        if (typeState == null) {
            return;
        }
        typeState.items.add(junkInfoBase);
    }

    public void addApk(APKModel apkModel) {
        if (apkModel == null) {
            return;
        }
        if (exceedsThreshold(apkModel.getSize())) {
            String[] strArr = new String[]{null, null, null};
            // The first two parts of the split path go into the report.
            strArr = JunkCleanReport.splitPath(this.storagePaths, apkModel.getPath());
            new ScanNumReport().fillFromApk(apkModel.getSize(), strArr[0], strArr[1]).submit((byte) 1);
            return;
        }
        addItem(EM_JUNK_DATA_TYPE.APKFILE, apkModel);
    }

    /**
     * Resolves the type from the source type (1 system cache, 2 SD cache, 4 fixed system cache,
     * anything else UNKNOWN) and calls only onItemFound, for SD cache types; this method neither
     * runs the threshold check nor adds to the type's list.
     */
    public void addCacheItem(CacheJunkInfo cacheJunkInfo) {
        if (cacheJunkInfo == null) {
            return;
        }
        EM_JUNK_DATA_TYPE fromInt = EM_JUNK_DATA_TYPE.UNKNOWN;
        if (1 == cacheJunkInfo.getSourceType()) {
            fromInt = EM_JUNK_DATA_TYPE.SYSCACHE;
        } else if (2 == cacheJunkInfo.getSourceType()) {
            fromInt = EM_JUNK_DATA_TYPE.SDCACHE;
            // The first test adds nothing here: scan type 2 alone selects SDCACHE_ADV.
            if (cacheJunkInfo.getScanType() != 1 && cacheJunkInfo.getScanType() == 2) {
                fromInt = EM_JUNK_DATA_TYPE.SDCACHE_ADV;
            }
        } else if (4 == cacheJunkInfo.getSourceType()) {
            fromInt = EM_JUNK_DATA_TYPE.SYSFIXEDCACHE;
        }
        TypeState typeState = (TypeState) this.typeStates.get(fromInt);
        if (typeState == null) {
            return;
        }
        RequestCallback callback = typeState.request.getRequestInfo();
        if (callback != null && (fromInt == EM_JUNK_DATA_TYPE.SDCACHE || fromInt == EM_JUNK_DATA_TYPE.SDCACHE_ADV)) {
            callback.onItemFound(fromInt, cacheJunkInfo);
        }
    }

    /**
     * Same type resolution as addCacheItem, but after the threshold check the item goes through
     * addItem, which stores it and reports its size.
     */
    public void queueCacheItem(CacheJunkInfo cacheJunkInfo) {
        if (cacheJunkInfo == null) {
            return;
        }
        if (exceedsThreshold(cacheJunkInfo.getSize())) {
            new ScanNumReport().fillFromJunk(cacheJunkInfo).submit((byte) 1);
            return;
        }
        EM_JUNK_DATA_TYPE fromInt = EM_JUNK_DATA_TYPE.UNKNOWN;
        if (1 == cacheJunkInfo.getSourceType()) {
            fromInt = EM_JUNK_DATA_TYPE.SYSCACHE;
        } else if (2 == cacheJunkInfo.getSourceType()) {
            fromInt = EM_JUNK_DATA_TYPE.SDCACHE;
            if (cacheJunkInfo.getScanType() != 1 && cacheJunkInfo.getScanType() == 2) {
                fromInt = EM_JUNK_DATA_TYPE.SDCACHE_ADV;
            }
        } else if (4 == cacheJunkInfo.getSourceType()) {
            fromInt = EM_JUNK_DATA_TYPE.SYSFIXEDCACHE;
        }
        addItem(fromInt, cacheJunkInfo);
    }

    public void addCalcFolder(CalcFolderInfo calcFolderInfo) {
        if (calcFolderInfo == null) {
            return;
        }
        addItem(EM_JUNK_DATA_TYPE.CALCFOLDER, calcFolderInfo);
    }

    public void addMediaFile(MediaFile mediaFile) {
        if (mediaFile == null) {
            return;
        }
        // The media file supplies its own type, so one method serves every media type.
        addItem(mediaFile.getJunkDataType(), mediaFile);
    }

    /**
     * Counterpart of addItemByType that only reports the size to the callback and leaves the list
     * untouched; an UNKNOWN int is ignored rather than looked up.
     */
    private void reportItem(int i, JunkInfoBase junkInfoBase) {
        if (junkInfoBase == null) {
            return;
        }
        if (EM_JUNK_DATA_TYPE.UNKNOWN.ordinal() != i) {
            EM_JUNK_DATA_TYPE fromInt = EM_JUNK_DATA_TYPE.fromInt(i);
            if (fromInt == EM_JUNK_DATA_TYPE.SDCACHE) {
                if (junkInfoBase.getScanType() == 2) {
                    fromInt = EM_JUNK_DATA_TYPE.SDCACHE_ADV;
                }
            } else if (fromInt == EM_JUNK_DATA_TYPE.APPLEFTOVER && junkInfoBase.getScanType() == 2) {
                fromInt = EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV;
            }
            TypeState typeState = (TypeState) this.typeStates.get(fromInt);
            if (typeState == null) {
                return;
            }
            RequestCallback callback = typeState.request.getRequestInfo();
            if (callback != null) {
                callback.onSizeAdded(junkInfoBase.getSize(), junkInfoBase.isCheck(), junkInfoBase.getName());
            }
        }
    }

    /**
     * Group 0 is leftovers, 1 temp folders, 2 advertisements; scan type 1 picks the basic type and
     * any other the advanced one. Any other group keeps UNKNOWN, which addItem drops unless an
     * UNKNOWN request is registered.
     */
    public void addGroupedItem(int i, AppJunkInfo appJunkInfo) {
        if (appJunkInfo == null) {
            return;
        }
        if (exceedsThreshold(appJunkInfo.getSize())) {
            new ScanNumReport().fillFromJunk(appJunkInfo).submit((byte) 1);
            return;
        }
        EM_JUNK_DATA_TYPE junkDataType = EM_JUNK_DATA_TYPE.UNKNOWN;
        switch (i) {
            case 0:
                if (appJunkInfo.getScanType() == 1) {
                    junkDataType = EM_JUNK_DATA_TYPE.APPLEFTOVER;
                } else {
                    junkDataType = EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV;
                }
                break;
            case 1:
                // An unchecked basic-scan item whose tag equals the junk_tag_RF_ImageThumbnails
                // string goes to TEMPFOLDER before the USELESSTHUMBNAIL test, even if the item's
                // own type is USELESSTHUMBNAIL.
                if (!appJunkInfo.isCheck() && appJunkInfo.getScanType() == 1 && appJunkInfo.getTag().equals(JunkConfig.getContext().getApplicationContext().getString(R.string.junk_tag_RF_ImageThumbnails))) {
                    junkDataType = EM_JUNK_DATA_TYPE.TEMPFOLDER;
                } else if (appJunkInfo.getJunkDataType() == EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL) {
                    junkDataType = EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL;
                } else if (appJunkInfo.getScanType() == 1) {
                    junkDataType = EM_JUNK_DATA_TYPE.TEMPFOLDER;
                } else {
                    junkDataType = EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV;
                }
                break;
            case 2:
                junkDataType = EM_JUNK_DATA_TYPE.ADVERTISEMENT;
                break;
            default:
                break;
        }
        addItem(junkDataType, appJunkInfo);
    }

    /**
     * Report-only path: unlike addGroupedItem, the item is never stored here.
     */
    public void queueItem(int i, JunkInfoBase junkInfoBase) {
        if (junkInfoBase == null) {
            return;
        }
        if (exceedsThreshold(junkInfoBase.getSize())) {
            new ScanNumReport().fillFromJunk(junkInfoBase).submit((byte) 1);
        } else {
            reportItem(i, junkInfoBase);
        }
    }

    /**
     * Synchronized with clearTypeBit, so concurrent updates to pendingMask keep every bit.
     */
    public synchronized void markTypePending(EM_JUNK_DATA_TYPE junkDataType) {
        // Example: mask 0b0001 and ordinal 2 give 0b0101; setting a bit that is already set
        // changes nothing.
        this.pendingMask = (1 << junkDataType.ordinal()) | this.pendingMask;
    }

    /**
     * Also true for types never registered, since their bit is never set.
     */
    public synchronized boolean isTypeReady(EM_JUNK_DATA_TYPE junkDataType) {
        return (this.pendingMask & (1 << junkDataType.ordinal())) == 0;
    }

    /**
     * Turns leftover items into deletion groups: an item with no path list gives one group for its
     * path; otherwise each path item gives a group owned by the child whose path matches ignoring
     * case, or by the item itself. Every element must be an AppJunkInfo, since each is cast; null
     * elements and empty paths are skipped.
     */
    public static void enqueueLeftovers(Queue<JunkInfoGroup> queue, Collection<JunkInfoBase> collection) {
        Iterator<JunkInfoBase> it = collection.iterator();
        if (it == null) {
            return;
        }
        Context applicationContext = JunkConfig.getContext().getApplicationContext();
        int i = 0;
        while (it.hasNext()) {
            JunkInfoBase junkInfoBase = it.next();
            if (junkInfoBase != null) {
                boolean isFirst;
                AppJunkInfo appJunkInfo = (AppJunkInfo) junkInfoBase;
                if (appJunkInfo.getPathList().isEmpty()) {
                    String path = appJunkInfo.getPath();
                    // i carries the clean level of the latest path seen, across items as well as
                    // within one.
                    i = appJunkInfo.getCleanLevel();
                    if (!TextUtils.isEmpty(path)) {
                        queue.offer(new JunkInfoGroup(path, i, appJunkInfo));
                    }
                } else {
                    List<String> arrayList = new ArrayList<>();
                    Iterator<AppJunkInfo.PathItem> it2 = appJunkInfo.getPathItems().iterator();
                    if (it2 != null) {
                        isFirst = true;
                        while (it2.hasNext()) {
                            AppJunkInfo.PathItem pathItem = it2.next();
                            String path = pathItem.getPath();
                            i = pathItem.getCleanLevel();
                            if (!TextUtils.isEmpty(path)) {
                                // Paths of items named by these two strings are gathered into one
                                // batch group offered after the loop.
                                if (appJunkInfo.getJunkType() == 0 && appJunkInfo.getCategory() == 1 && applicationContext.getResources().getString(R.string.junk_tag_RF_ObsoleteImageThumbnails).equals(appJunkInfo.getName())) {
                                    arrayList.add(path);
                                } else if (appJunkInfo.getJunkType() == 0 && appJunkInfo.getCategory() == 1 && applicationContext.getResources().getString(R.string.junk_tag_RF_LogFiles).equals(appJunkInfo.getName())) {
                                    arrayList.add(path);
                                } else {
                                    // 优先归属到路径相同的子项，否则归属到自身
                                    List<AppJunkInfo> children = appJunkInfo.getChildren();
                                    boolean found = false;
                                    AppJunkInfo owner = null;
                                    if (children != null && !children.isEmpty()) {
                                        Iterator<AppJunkInfo> it3 = children.iterator();
                                        while (it3.hasNext()) {
                                            AppJunkInfo child = it3.next();
                                            if (child.getPath().equalsIgnoreCase(path)) {
                                                found = true;
                                                owner = child;
                                                break;
                                            }
                                        }
                                    }
                                    if (!found) {
                                        owner = appJunkInfo;
                                    }
                                    JunkInfoGroup group = new JunkInfoGroup(path, i, owner);
                                    // Within one item only the first separate group is left
                                    // unselected. Example: three paths give groups unselected,
                                    // selected, selected.
                                    if (isFirst) {
                                        isFirst = false;
                                    } else {
                                        group.setSelected(true);
                                    }
                                    queue.offer(group);
                                }
                            }
                        }
                        if (!arrayList.isEmpty()) {
                            // The batch takes the clean level of the item's last path item, even
                            // if that path was empty.
                            queue.offer(new JunkInfoGroup(arrayList, i, appJunkInfo));
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when the type's bit is set, so a second call for the same type does nothing. When
     * the mask reaches zero, or a stop was requested, the scan is marked finished; with bits still
     * left under a stop, reporting is turned off and the timer marked stopped.
     */
    private synchronized void clearTypeBit(EM_JUNK_DATA_TYPE junkDataType) {
        int ordinal = 1 << junkDataType.ordinal();
        if ((this.pendingMask & ordinal) != 0) {
            // ordinal ^ -1 is the bitwise complement, so only this bit clears. Example: mask
            // 0b0110 and ordinal 1 give bit 0b0010 and a new mask of 0b0100.
            this.pendingMask &= ordinal ^ -1;
            if (this.pendingMask == 0 || this.stopRequested) {
                if (this.pendingMask != 0 && this.stopRequested) {
                    this.shouldReport = false;
                }
                if (this.scanTimeReporter != null) {
                    if (this.pendingMask == 0) {
                        this.scanTimeReporter.markEnd();
                        this.scanTimeReporter.report();
                        this.scanTimeReporter = null;
                    } else {
                        this.scanTimeReporter.markStopped();
                    }
                }
                this.finished = true;
            }
        }
    }

    /**
     * Leaves pendingMask, typeStates and the static cache unchanged.
     */
    public void reset() {
        this.finished = false;
        this.stopRequested = false;
        this.shouldReport = true;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Ignored once finished, so a late stop cannot mark a completed scan as stopped.
     */
    public void requestStop() {
        if (!this.finished) {
            this.stopRequested = true;
        }
    }

    public List<String> getSkippedPaths() {
        return this.skippedPaths;
    }

    /**
     * Registering a type again replaces its state and collected items; its bit was already set, so
     * it simply stays pending.
     */
    public void registerRequest(IJunkRequest iJunkRequest) {
        TypeState typeState = new TypeState();
        typeState.request = iJunkRequest;
        typeState.items = new ArrayList();
        this.typeStates.put(iJunkRequest.getDataType(), typeState);
        // The type stays pending until its scan task completes it.
        markTypePending(iJunkRequest.getDataType());
    }

    public boolean hasRequest(EM_JUNK_DATA_TYPE junkDataType) {
        return this.typeStates.containsKey(junkDataType);
    }

    /**
     * UNKNOWN types and empty or whitespace-only messages are ignored.
     */
    public void reportStatus(EM_JUNK_DATA_TYPE junkDataType, String str) {
        if (EM_JUNK_DATA_TYPE.UNKNOWN != junkDataType && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(str.trim())) {
            TypeState typeState = (TypeState) this.typeStates.get(junkDataType);
            if (typeState == null) {
                return;
            }
            if (typeState.request == null) {
                return;
            }
            RequestCallback callback = typeState.request.getRequestInfo();
            if (callback != null) {
                callback.onProgress(str);
            }
        }
    }

    /**
     * Finds the stored item equal to the given one through indexOf, which uses equals, and copies
     * the new size onto it; children are copied only when both have non-null children. Untracked
     * types and items are ignored.
     */
    public void updateItemSize(JunkInfoBase junkInfoBase) {
        if (junkInfoBase == null) {
            return;
        }
        IJunkRequest.EM_JUNK_DATA_TYPE junkDataType = junkInfoBase.getJunkDataType();
        TypeState tmpRequestTypeState = typeStates.get(junkDataType);
        if (tmpRequestTypeState == null) {
            return;
        }

        ArrayList<JunkInfoBase> arrayList = tmpRequestTypeState.items;
        if (arrayList == null) {
            return;
        }

        int indexOf = arrayList.indexOf(junkInfoBase);
        if (indexOf != -1 && arrayList.get(indexOf) != null) {
            JunkInfoBase junkInfoBase2 = (JunkInfoBase) arrayList.get(indexOf);
            junkInfoBase2.setSize(junkInfoBase.getSize());

            if (junkInfoBase instanceof CacheJunkInfo) {
                CacheJunkInfo cacheJunkInfo = (CacheJunkInfo) junkInfoBase;
                if (cacheJunkInfo.getChildren() != null && (junkInfoBase2 instanceof CacheJunkInfo)) {
                    CacheJunkInfo cacheJunkInfoChild = (CacheJunkInfo) junkInfoBase2;
                    if (cacheJunkInfoChild.getChildren() != null) {
                        cacheJunkInfoChild.setChildren(cacheJunkInfo.getChildren());
                    }
                }
            }
        }
    }

    /**
     * Sets the clean type on the item even when the snapshot does not hold it; only a successful
     * removal adds it to removedItems. Once the null checks pass, the timestamp is refreshed in
     * every case, which restarts the snapshot's age.
     */
    public void markItemCleaned(JunkInfoBase junkInfoBase, int cleanType) {
        if(junkInfoBase == null) { return; }
        EM_JUNK_DATA_TYPE junkDataType = junkInfoBase.getJunkDataType();
        CacheSnapshot tmpCacheSnapshot = cacheByType.get(junkDataType);
        if (tmpCacheSnapshot == null) { return; }
        ArrayList<JunkInfoBase> tmpItems = tmpCacheSnapshot.items;
        if(tmpItems == null) { return; }
        junkInfoBase.setCleanType(cleanType);
        if (tmpItems.remove(junkInfoBase)) {
            removedItems.add(junkInfoBase);
        }

        tmpCacheSnapshot.timestamp = System.currentTimeMillis();
    }

    /**
     * Returns a task that replays the cached items for the type, or null when none fits: another
     * package for SD cache types, certain SDCACHE and SDCACHE_ADV combinations, a snapshot too
     * old, or a given task that is not a CacheScanTask. A given CacheScanTask gets this type
     * added, so several types can replay in one task.
     */
    public ScanTask obtainCachedTask(EM_JUNK_DATA_TYPE junkDataType, long maxDeviationTime, ScanTask iScanTask, PackageInfo packageInfo) {
        CacheSnapshot cacheSnapshot = (CacheSnapshot) cacheByType.get(junkDataType);
        if (cacheSnapshot == null) {
            return null;
        }

        // A package-keyed SD snapshot serves only the same package, ignoring case; a null
        // packageInfo or one with an empty name passes this test.
        if (!TextUtils.isEmpty(cacheSnapshot.packageName)
                && (junkDataType == EM_JUNK_DATA_TYPE.SDCACHE || junkDataType == EM_JUNK_DATA_TYPE.SDCACHE_ADV)) {
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName)
                    && !packageInfo.packageName.equalsIgnoreCase(cacheSnapshot.packageName)) {
                return null;
            }
        }
        // A package-free SDCACHE snapshot serves a per-package request only when an SDCACHE_ADV
        // snapshot also exists.
        if (TextUtils.isEmpty(cacheSnapshot.packageName)) {
            if (EM_JUNK_DATA_TYPE.SDCACHE == junkDataType && packageInfo != null) {
                if (!cacheByType.containsKey(EM_JUNK_DATA_TYPE.SDCACHE_ADV)) {
                    return null;
                }
            }
        }
        // A package-keyed SDCACHE snapshot does not serve a request with no package while an
        // SDCACHE_ADV snapshot exists.
        if (!TextUtils.isEmpty(cacheSnapshot.packageName) && cacheByType.containsKey(EM_JUNK_DATA_TYPE.SDCACHE_ADV)) {
            if (EM_JUNK_DATA_TYPE.SDCACHE == junkDataType && packageInfo == null) {
                return null;
            }
        }

        // Example: timestamp 1000, now 6000 and a maximum of 5000 give an age of 5000, so the
        // snapshot is removed; a negative age, from a clock set back, is removed too.
        long currentTimeMillis = System.currentTimeMillis() - cacheSnapshot.timestamp;
        if (currentTimeMillis < 0 || currentTimeMillis >= maxDeviationTime || cacheSnapshot.items == null) {
            cacheByType.remove(junkDataType);
            return null;
        }

        if (iScanTask == null) {
            // The snapshot's own list is passed, not a copy; scan copies it into the type state.
            iScanTask = new CacheScanTask(junkDataType, cacheSnapshot.items);
            if (packageInfo != null) {
                ((CacheScanTask) iScanTask).setPackageInfo(packageInfo);
            }
            return iScanTask;
        } else if (!(iScanTask instanceof CacheScanTask)) {
            return null;
        } else {
            CacheScanTask cacheScanTask = (CacheScanTask) iScanTask;
            cacheScanTask.addPair(junkDataType, cacheSnapshot.items);
            if (packageInfo != null) {
                cacheScanTask.setPackageInfo(packageInfo);
            }

            return iScanTask;
        }
    }

    /**
     * Same as the four-argument form with no package, so a package-keyed SD snapshot passes the
     * package test.
     */
    public ScanTask obtainCachedTask(EM_JUNK_DATA_TYPE junkDataType, long maxDeviationTime, ScanTask iScanTask) {
        return obtainCachedTask(junkDataType, maxDeviationTime, iScanTask, null);
    }

    /**
     * Each cache item becomes one group of its paths with its clean level and file count. A
     * non-file item with no path list uses its own path and is skipped if that is empty; a file
     * item with a null path list gives no group. Every element must be a CacheJunkInfo.
     */
    public static void enqueueCacheItems(Collection<JunkInfoBase> collection, Queue<JunkInfoGroup> queue) {
        Iterator<JunkInfoBase> it = collection.iterator();
        if (it == null) {
            return;
        }
        while (it.hasNext()) {
            CacheJunkInfo cacheJunkInfo = (CacheJunkInfo) it.next();
            if (cacheJunkInfo != null) {
                int cleanLevel = cacheJunkInfo.getCleanLevel();
                List<String> pathList = cacheJunkInfo.getPathList();
                if ((pathList == null || pathList.isEmpty())
                        && cacheJunkInfo.getFileType() != JunkInfoBase.FileType.File) {
                    String filePath = cacheJunkInfo.getFilePath();
                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }
                    pathList = new ArrayList<>();
                    pathList.add(filePath);
                }
                if (pathList != null) {
                    queue.offer(new JunkInfoGroup(pathList, cleanLevel, cacheJunkInfo, cacheJunkInfo.getFileCount()));
                }
            }
        }
    }

    /**
     * Returns the live map, so callers see and can change this manager's state.
     */
    public Map<EM_JUNK_DATA_TYPE, TypeState> getTypeStates() {
        return this.typeStates;
    }

    public ArrayList<JunkInfoBase> getRemovedItems() {
        return this.removedItems;
    }

    /**
     * Scan task that refills type states from snapshots instead of scanning storage; built only by
     * obtainCachedTask.
     */
    private class CacheScanTask extends ScanTask.BaseTask {
        private List<Pair<IJunkRequest.EM_JUNK_DATA_TYPE, ArrayList<JunkInfoBase>>> pairs;
        private PackageInfo packageInfo;

        public CacheScanTask(IJunkRequest.EM_JUNK_DATA_TYPE junkDataType, ArrayList<JunkInfoBase> arrayList) {
            this.pairs = new ArrayList();
            this.packageInfo = null;
            addPair(junkDataType, arrayList);
        }

        public void setPackageInfo(PackageInfo packageInfo) {
            this.packageInfo = packageInfo;
        }

        public void addPair(IJunkRequest.EM_JUNK_DATA_TYPE junkDataType, ArrayList<JunkInfoBase> arrayList) {
            assert arrayList != null;
            this.pairs.add(Pair.create(junkDataType, arrayList));
        }

        @Override
        public boolean scan(ScanControl controller) {
            for (Pair pair : this.pairs) {
                IJunkRequest.EM_JUNK_DATA_TYPE junkDataType = (IJunkRequest.EM_JUNK_DATA_TYPE) pair.first;
                ArrayList arrayList = (ArrayList) pair.second;
                TypeState typeState = (TypeState) JunkDataManager.this.typeStates.get(junkDataType);
                if (!(typeState == null || arrayList == null)) {
                    typeState.request.getDataSource().setFromCache(true);
                    // A copy, so filterByPath edits to the type state do not change the snapshot's
                    // list directly.
                    typeState.items = new ArrayList();
                    typeState.items.addAll(arrayList);
                    notifyListeners(arrayList);
                }
            }
            if (callback != null) {
                callback.onEvent(0, 0, 0, null);
            }
            return false;
        }

        @Override
        public String getName() {
            // Appends each pair's type after an underscore, in the order the pairs were added.
            StringBuilder stringBuilder = new StringBuilder("CacheDataScanTask");
            for (Pair pair : this.pairs) {
                stringBuilder.append('_').append(pair.first);
            }
            return stringBuilder.toString();
        }

        private void notifyListeners(ArrayList<JunkInfoBase> arrayList) {
            if (arrayList != null && !arrayList.isEmpty()) {
                for (JunkInfoBase notifyItem : arrayList) {
                    notifyItem(notifyItem);
                }
            }
        }

        /**
         * Sends event 1 with each path of the item; a cache item with an empty file path sends its
         * package name instead. Items of other types send nothing.
         */
        private void notifyItem(JunkInfoBase junkInfoBase) {
            if (junkInfoBase != null && callback != null) {
                if (junkInfoBase instanceof CacheJunkInfo) {
                    CacheJunkInfo cacheJunkInfo = (CacheJunkInfo) junkInfoBase;
                    String filePath = cacheJunkInfo.getFilePath();
                    String packageName = cacheJunkInfo.getPackageName();
                    // Event 2 fires only for a cache item at nonzero depth whose package name
                    // equals one fixed name ignoring case, and comes before its path event.
                    if (!(cacheJunkInfo.getDepth() == 0 || TextUtils.isEmpty(packageName) || !packageName.equalsIgnoreCase("com.tencent.mm"))) {
                        callback.onEvent(2, 0, 0, junkInfoBase);
                    }
                    if (TextUtils.isEmpty(filePath)) {
                        callback.onEvent(1, 0, 0, cacheJunkInfo.getPackageName());
                    } else {
                        callback.onEvent(1, 0, 0, filePath);
                    }
                } else if (junkInfoBase instanceof CacheOfflineResult) {
                    for (String path : ((CacheOfflineResult) junkInfoBase).getPaths()) {
                        callback.onEvent(1, 0, 0, path);
                    }
                } else if (junkInfoBase instanceof ExtendedCacheJunkInfo) {
                    callback.onEvent(1, 0, 0, ((ExtendedCacheJunkInfo) junkInfoBase).getFilePath());
                } else if (junkInfoBase instanceof AppJunkInfo) {
                    List<String> pathList = ((AppJunkInfo) junkInfoBase).getPathList();
                    if (pathList == null || pathList.isEmpty()) {
                        callback.onEvent(1, 0, 0, ((AppJunkInfo) junkInfoBase).getPath());
                    } else {
                        for (String str : pathList) {
                            callback.onEvent(1, 0, 0, str);
                        }
                    }
                } else if (junkInfoBase instanceof APKModel) {
                    callback.onEvent(1, 0, 0, ((APKModel) junkInfoBase).getPath());
                } else if (junkInfoBase instanceof MediaFile) {
                    callback.onEvent(1, 0, 0, ((MediaFile) junkInfoBase).getPath());
                }
            }
        }
    }

}
