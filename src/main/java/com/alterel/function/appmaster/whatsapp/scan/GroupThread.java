/*
 * Loads one page of grouped files for the owner. It collects files of one type and one direction
 * into groups keyed by the relative-date label of their modification time. It resumes from the
 * owner's cursor for that direction and stops before a sixth distinct label. The page is delivered
 * through the callback while the items lock is still held.
 */
package com.alterel.function.appmaster.whatsapp.scan;

import com.alterel.util.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;

class GroupThread extends Thread{
    final WhatsappScanner owner;
    final boolean sent;
    final byte type;
    final WhatsappScanner.GroupsCallback callback;

    GroupThread(WhatsappScanner owner, String id, boolean sent, byte type, WhatsappScanner.GroupsCallback callback){
        super(id);
        this.owner = owner;
        this.sent = sent;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized(owner.items) {
            HashMap<String, WhatsappCategory> groups = new HashMap<String, WhatsappCategory>();
            int size = 0;
            // Cursor slot 1 is used for sent files and slot 0 for received ones.
            int index = sent?1:0;
            // The cursor persists between calls, so each call continues where the last stopped;
            // resetCount starts again from the top.
            while (owner.counts[index] < owner.items.size()) {
                MediaFile item = owner.items
                        .get(owner.counts[index]);
                // Null and invalid entries are skipped, but the cursor still moves past them.
                if (item == null || !item.valid) {
                    owner.counts[index]++;
                    continue;
                }
                if (item.type == type
                        && item.sent == sent) {
                    String group = DateFormatter.formatRelativeDate(item.modifiedTime);
                    if (groups.containsKey(group)) {
                        WhatsappCategory summary = groups.get(group);
                        summary.fileNum++;
                        summary.totalSize += item.size;
                        summary.items.add(item);
                    } else {
                        size++;
                        // Example: matching files labelled A, A, B, C, D, E, F build groups A to
                        // E. F makes size 6, and the loop breaks with the cursor still on F, so
                        // the next call starts with that file.
                        if (size == 6) {
                            // previous entry is handled, next entry found
                            // BUT not handled, quit
                            break;
                        }

                        WhatsappCategory summary = new WhatsappCategory();
                        summary.fileNum++;
                        summary.totalSize += item.size;
                        summary.items = new ArrayList<MediaFile>();
                        summary.items.add(item);
                        groups.put(group, summary);
                    }
                }

                owner.counts[index]++;
            }
            if (callback != null) {
                // The map keeps no order. The callback runs on this worker thread while the items
                // lock is held.
                callback.onGroupsLoaded(groups);
            }
        }
    }
}
