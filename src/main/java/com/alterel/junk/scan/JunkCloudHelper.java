package com.alterel.junk.scan;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.CleanEntries;
import com.alterel.cleancloud.CleanEntries.CleanEntry;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.JunkInfoBase;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Turns junk items found by cloud rules into clean-cloud entries, and hands a scan's leftover
 * entries, framed by a group, a summary and a removal marker, to the remote entry store.
 */
public class JunkCloudHelper {

	/**
	 * One item as an entry: its cloud rule id as the state (only positive states are summed), its
	 * size and clean type; rank 1 marks an item that was cleaned. Null for a null item.
	 */
	public static CleanEntry toCleanEntry(JunkInfoBase item, byte type, boolean cleaned) {
		if (item == null) {
			return null;
		}
		CleanEntry entry = new CleanEntry();
		entry.type = type;
		entry.kind = (byte) item.getJunkType();
		entry.level = (byte) item.getCleanType();
		entry.checked = item.isCheck();
		entry.state = item instanceof AppJunkInfo ? ((AppJunkInfo) item).getCloudId() : item.getScanType();
		entry.bytes = item.getSize();
		entry.count = 1;
		entry.rank = (byte) (cleaned ? 1 : 0);
		return entry;
	}

	public static void reportLeftovers(List<JunkInfoBase> scanned, ArrayList<JunkInfoBase> cleaned, int scanId) {
		reportEntries(scanned, cleaned, scanId, (byte) 4);
	}

	public static void reportItems(List<JunkInfoBase> scanned, ArrayList<JunkInfoBase> cleaned, int scanId) {
		reportEntries(scanned, cleaned, scanId, (byte) 7);
	}

	/**
	 * The leftovers found by cloud rules (cloud id and scan type positive) of the scan, kept or
	 * cleaned, go out as one framed group; nothing is sent when there are none.
	 */
	private static void reportEntries(List<JunkInfoBase> scanned, ArrayList<JunkInfoBase> cleaned, int scanId,
			byte type) {
		LinkedList<CleanEntry> entries = new LinkedList<CleanEntry>();
		addEntries(entries, scanned, type, false);
		addEntries(entries, cleaned, type, true);
		if (entries.isEmpty()) {
			return;
		}
		CleanEntry group = CleanEntry.create(type, (byte) 0, entries.size() + 3, scanId, (byte) 0);
		CleanEntry summary = CleanEntry.summarize(entries, group, true);
		CleanEntry end = CleanEntry.markRemoved(group);
		entries.addFirst(summary);
		entries.addFirst(group);
		entries.add(end);
		CleanEntries store = CleanCloud.getRemoteEntries();
		if (store != null) {
			store.applyEntries(entries);
		}
	}

	private static void addEntries(LinkedList<CleanEntry> entries, List<JunkInfoBase> items, byte type,
			boolean cleaned) {
		if (items == null) {
			return;
		}
		for (JunkInfoBase item : items) {
			if (item instanceof AppJunkInfo && ((AppJunkInfo) item).getCloudId() > 0 && item.getScanType() > 0) {
				entries.add(toCleanEntry(item, type, cleaned));
			}
		}
	}
}
