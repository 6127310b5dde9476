/*
 * Process-wide singleton that keeps the media files found by the last scan and answers selection
 * and summary queries about them. scan either runs a cheap pass over the kept results or asks the
 * listener for a full scan. The listener objects and worker threads it creates write their results
 * back into its package-private fields. Every access to items synchronizes on the list itself.
 * counts holds the paging cursors used by loadGroups.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import android.os.Handler;

import com.alterel.function.junk.ui.fragment.JunkItem;

import java.util.ArrayList;
import java.util.HashMap;

public class WhatsappScanner {

    /**
     * Passed to the delete thread that deleteItems starts.
     */
    public interface CleanCallback {
        void onStart();
        void onFinish();
        void onCancel();
    }

    /**
     * code is 1 when a scan finishes, cached or full, and 2 when a clean finishes.
     */
    public interface ScanCallback {
        void onScanStart();
        void onScanFinish(long totalSize, int code);
    }

    public interface GroupsCallback{
        void onGroupsLoaded(HashMap<String, WhatsappCategory> groups);
    }

    private static WhatsappScanner instance;

    /**
     * While null, scan and clean return without calling back.
     */
    WhatsAppJunkScanner listener;

    /**
     * An ArrayList is not thread-safe, so every reader and writer here and in the helper threads
     * locks on this list.
     */
    ArrayList<MediaFile> items = new ArrayList<MediaFile>();
    /**
     * Per-direction paging cursors into items: index 0 received, 1 sent.
     */
    int[] counts = new int[2];
    long cacheTime = 0;
    boolean scanning = false;
    /**
     * Written only when a full scan ends uncancelled. The initial 0 makes the first scan always a
     * full one.
     */
    long lastScanTime = 0;
    /**
     * Reset by scan and clean, and set by the listeners' onCancel.
     */
    boolean cancelled = false;

    /**
     * Junk items from the last uncancelled full scan, which the cached pass reuses.
     */
    ArrayList<JunkItem> junkItems = new ArrayList<JunkItem>();

    final Handler handler = new ResultHandler(this);

    /**
     * Creates the instance on first use. The class lock makes concurrent first calls build only
     * one.
     */
    public static WhatsappScanner getInstance() {
        if(instance == null) {
            synchronized(WhatsappScanner.class) {
                if(instance == null) {
                    instance = new WhatsappScanner();
                }
            }
        }
        return instance;
    }

    public void setListener(WhatsAppJunkScanner listener){
        this.listener = listener;
    }

    /**
     * 300000 ms is five minutes. For example, with the last scan at T, a call at T+120000 without
     * refresh takes the cached pass, while a call at T+400000 runs a full scan.
     */
    public void scan(ScanCallback callback, boolean refresh){
        if(listener == null){
            return;
        }
        // Cleared so a cancel from an earlier run does not stop this run's results from being
        // stored.
        cancelled = false;

        if(!refresh && System.currentTimeMillis() - lastScanTime < 300000){
            scanCache(callback);
        }else{
            listener.scan(new ScanListener(this, callback));
        }
    }

    public void clean(ScanCallback callback){
        if(listener == null){
            return;
        }
        cancelled = false;

        listener.clean(new CleanListener(this, callback));
    }

    private void scanCache(ScanCallback callback){
        new CacheScanThread(this, WhatsappScanner.class.getName(), callback).start();
    }

    /**
     * Clears the selection on every entry and drops invalid ones. Removal runs in a second loop to
     * avoid ConcurrentModificationException.
     */
    public void clearUnchecked(){
        synchronized(items){
            ArrayList<MediaFile> deleteList = new ArrayList<MediaFile>();
            for(MediaFile item : items){
                if(item==null){
                    continue;
                }
                item.selected =  false;
                if(!item.valid){
                    deleteList.add(item);
                }
            }

            for(MediaFile item : deleteList){
                items.remove(item);
            }
        }
    }

    /**
     * Each call returns the next page from that direction's cursor.
     */
    public void loadGroups(byte type, boolean sent, GroupsCallback callback){
        new GroupThread(this, WhatsappScanner.class.getName(), sent, type, callback).start();
    }

    public void resetCount(boolean sent){
        // Runs without the items lock.
        counts[sent? 1 : 0]=0;
    }

    /**
     * True while the cursor has not reached the end of the list. For example, with 10 items and
     * the cursor at 10 it returns false.
     */
    public boolean isCountChanged(boolean sent){
        return (counts[sent? 1 : 0] != items.size());
    }

    /**
     * Only valid entries of the given type and direction change.
     */
    public void setChecked(byte type, boolean sent, boolean checked) {
        synchronized (items) {
            for (MediaFile item : items) {
                if (item == null || !item.valid || item.type != type || item.sent != sent) {
                    continue;
                }
                item.selected = checked;
            }
        }
    }

    /**
     * Also true when no entry matches.
     */
    public boolean isAllChecked(byte type, boolean sent){
        synchronized(items){
            for (MediaFile item : items) {
                if (item == null || !item.valid ||  item.type != type || item.sent!=sent) {
                    continue;
                }else if(!item.selected){
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Index 0 is the count of valid entries of this type and direction, and index 1 is the sum of
     * their sizes.
     */
    public long[] getCountAndSize(byte type, boolean sent){
        long[] cs = new long[2];
        synchronized(items){
            for (MediaFile item : items) {
                if (item == null || !item.valid ||  item.type != type || item.sent!=sent) {
                    continue;
                }

                cs[0] += 1;
                cs[1] += item.size;
            }

            return cs;
        }
    }

    /**
     * Same as getCountAndSize but counts only selected entries.
     */
    public long[] getCheckedCountAndSize(byte type, boolean sent){
        long[] cs = new long[2];
        synchronized(items){
            for (MediaFile item : items) {
                if (item == null || !item.valid ||  item.type != type || item.sent!=sent || !item.selected) {
                    continue;
                }

                cs[0] += 1;
                cs[1] += item.size;
            }

            return cs;
        }
    }

    public ArrayList<String> getCheckedPaths(byte type, boolean sent){
        ArrayList<String> list = new ArrayList<String>();
        synchronized(items){
            for (MediaFile item : items) {
                if (item == null || !item.valid ||  item.type != type || item.sent!=sent || !item.selected) {
                    continue;
                }

                list.add(item.path);
            }

            return list;
        }
    }

    /**
     * Returns the entries themselves, not copies, so changes to them show in the shared list.
     */
    public ArrayList<MediaFile> getCheckedItems(byte type, boolean sent){
        ArrayList<MediaFile> list = new ArrayList<MediaFile>();
        synchronized(items){
            for (MediaFile item : items) {
                if (item == null || !item.valid ||  item.type != type || item.sent!=sent || !item.selected) {
                    continue;
                }

                list.add(item);
            }

            return list;
        }
    }

    /**
     * 259200000 ms is three days. The code collects valid files modified less than three days ago.
     * items stays null when none match.
     */
    public WhatsappCategory getExpiredSummary(){
        WhatsappCategory item = new WhatsappCategory();
        synchronized(items){
            for (MediaFile file : items) {
                // 最近三天内的文件
                if (file != null && file.valid
                        && System.currentTimeMillis() - file.modifiedTime < 259200000L) {

                    item.fileNum++;
                    item.totalSize+= file.size;
                    if(item.items == null){
                        item.items = new ArrayList<MediaFile> ();
                    }
                    item.items.add(file);
                }
            }
        }

        return item;
    }

    /**
     * Collects valid files modified strictly after date. items is never null, even when nothing
     * matches.
     */
    public WhatsappCategory getSummaryAfter(long date){
        WhatsappCategory item = new WhatsappCategory();
        if(item.items == null){
            item.items = new ArrayList<MediaFile> ();
        }
        synchronized(items){
            for (MediaFile file : items) {
                if (file != null && file.valid
                        && file.modifiedTime > date) {

                    item.fileNum++;
                    item.totalSize+= file.size;
                    item.items.add(file);
                }
            }
        }

        return item;
    }

    /**
     * Groups valid files by their type byte. Each group's items list is created together with its
     * group, so it is never null.
     */
    public HashMap<Byte, WhatsappCategory> getSummaryByType() {
        HashMap<Byte,WhatsappCategory> groups = new HashMap<Byte,WhatsappCategory>();
        synchronized(items){
            for (MediaFile file : items) {
                if (file != null && file.valid) {
                    if (groups.containsKey(file.type)) {
                        WhatsappCategory item = groups.get(file.type);
                        item.fileNum++;
                        item.totalSize += file.size;
                        item.items.add(file);
                    } else {
                        WhatsappCategory item = new WhatsappCategory();
                        item.type = file.type;
                        item.fileNum = 1;
                        item.totalSize = file.size;
                        item.items = new ArrayList<MediaFile>();
                        item.items.add(file);
                        groups.put(file.type, item);
                    }
                }
            }
        }

        return groups;
    }

    /**
     * Unlike getCheckedPaths, this covers every type and direction.
     */
    public ArrayList<String> getCheckedPathList() {
        ArrayList<String> list = new ArrayList<String>();
        synchronized(items){
            for (MediaFile item : items) {
                if (item == null || !item.valid || !item.selected) {
                    continue;
                }
                list.add(item.path);
            }

            return list;
        }
    }

    public ArrayList<MediaFile> getCheckedItemList() {
        ArrayList<MediaFile> list = new ArrayList<MediaFile>();
        synchronized(items){
            for (MediaFile item : items) {
                if (item == null || !item.valid || !item.selected) {
                    continue;
                }
                list.add(item);
            }

            return list;
        }
    }

    /**
     * Index 0 is the count and index 1 the summed size of all selected valid entries of any type.
     */
    public long[] getCheckedTotals(){
        long[] ret = new long[2];
        synchronized(items){
            for (MediaFile file : items) {
                if (file == null || !file.valid || !file.selected) {
                    continue;
                }
                ret[0] += 1;
                ret[1] += file.size;
            }
        }

        return ret;
    }

    /**
     * A null or empty list starts no thread and never calls the callback.
     */
    public void deleteItems(ArrayList<MediaFile> list, CleanCallback callback) {
        if(list==null || list.size()==0){
            return;
        }

        new DeleteThread(this, WhatsappScanner.class.getName(), callback, list).start();
    }

    /**
     * Only clears the flag; this class never reads it.
     */
    public void stopScanning() {
        scanning = false;
    }

    /**
     * cacheTime is only stored and returned here.
     */
    public long getCacheTime(){
        return cacheTime;
    }

    public void setCacheTime(long cacheTime){
        this.cacheTime = cacheTime;
    }
}
