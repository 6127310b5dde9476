/*
 * Reads total, free and cached memory in bytes from /proc/meminfo. The fields start at 1 GB, 64 MB
 * and 64 MB until refresh runs. refresh sets them to zero, reads at most 1024 bytes in a single
 * read, scans the text line by line and stops after three matches, so a label that is never found
 * stays 0.
 */
package com.alterel.util;

import java.io.FileInputStream;
import java.io.IOException;

public class MemInfoReader {
	byte[] buffer = new byte[1024];
	private long memTotal = 1024 * 1024 * 1024;//1G
	private long memFree = 64 * 1024 * 1024;//64M
	private long cached = 64 * 1024 * 1024;//64M

	private boolean matchesAt(byte[] buffer, int index, String s) {
		int length = s.length();
		// Uses a strict comparison, so a label that would end exactly at the buffer's end does not
		// match.
		if (index + length >= buffer.length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (buffer[index + i] != s.charAt(i)) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Takes the first run of digits before the newline and multiplies it by 1024; for example
	 * "MemTotal:     3867300 kB" gives 3867300 × 1024 = 3960115200.
	 */
	private long parseKb(byte[] buffer, int index) {
		long ret = 0;
		
		while (index < buffer.length && buffer[index] != '\n') {
			if (buffer[index] >= '0' && buffer[index] <= '9') {
				int start = index++;
				while (index < buffer.length && buffer[index] >= '0' && buffer[index] <= '9') {
					index++;
				}
				// The high-byte constructor with 0 maps each ASCII byte straight to a char.
				String str = new String(buffer, 0, start, index - start);
				
				ret = Long.parseLong(str) * 1024;
				break;
			}
			
			index++;
		}
		
		return ret;
	}

	public void refresh() {
		FileInputStream is = null;
		try {
			memTotal = 0;
			memFree = 0;
			cached = 0;

			is = new FileInputStream("/proc/meminfo");
			// On an empty file read returns -1, the loop does not run, and all three values stay
			// 0.
			int len = is.read(buffer);
			is.close();
			
			int bufLen = buffer.length;
			
			int count = 0;
			
			for (int i = 0; i < len && count < 3; i++) {
				// Checks happen only at line starts: the while loop below moves i to the newline
				// and the for step moves past it, so a label like SwapCached never matches Cached.
				if (matchesAt(buffer, i, "MemTotal")) {
					i += 8;
					memTotal = parseKb(buffer, i);
					count++;
				} else if (matchesAt(buffer, i, "MemFree")) {
					i += 7;
					memFree = parseKb(buffer, i);
					count++;
				} else if (matchesAt(buffer, i, "Cached")) {
					i += 6;
					cached = parseKb(buffer, i);
					count++;
				}

				while (i < bufLen && buffer[i] != '\n') {
					i++;
				}
			}
		} catch(IOException e) {
		}
	}
	
	public long getMemTotal() {
		return memTotal;
	}
	
	public long getMemFree() {
		return memFree;
	}
	
	public long getCached() {
		return cached;
	}
}
