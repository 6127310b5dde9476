/*
 * Encodes and decodes the cache query exchange. buildPacket writes a fixed 35-byte header plus one
 * 4-byte id per entry, encrypts it with the name key and stamps a CRC32 checksum. applyPacket runs
 * the reply through decodeString, parseCacheJson and applyParsed in turn: it decrypts the reply
 * with the value key, reads the JSON and copies the results onto the same entries, in the order
 * buildPacket wrote their ids.
 */
package com.alterel.cleancloud.core.cache;

import android.text.TextUtils;

import com.alterel.cleancloud.CloudDatabase.CloudEntry;
import com.alterel.cleancloud.CloudDatabase.EntryInfo;
import com.alterel.junk.files.ByteCipherUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheCodec {
    /**
     * Every rejected input returns null rather than throwing, but each signId must be decimal
     * integer text or Integer.parseInt throws NumberFormatException.
     */
    public static byte[] buildPacket(Collection<CloudEntry> in, short commandType, int channel,
            byte[] deviceMac, byte[] digest, byte[] nameKey) {
        LinkedList<CloudEntry> list = new LinkedList<CloudEntry>();

        for (CloudEntry cloudEntry : in) {
            list.add(cloudEntry);
        }

        // Needs at least 6 MAC bytes, 16 digest bytes and 1 key byte; only the first 6 and 16
        // bytes are copied into the packet.
        if (list.isEmpty() || deviceMac == null || deviceMac.length < 6 || digest == null
                || digest.length < 16 || nameKey == null || nameKey.length < 1) {
            return null;
        }

        final int length = list.size();
        // The count is stored in a single byte, so more than 255 entries cannot be encoded.
        if (length > 0xFF) {
            return null;
        }
        final int dataHeaderSize = 35;
        // Header is 2 size, 4 checksum, 2 command, 4 channel, 6 MAC, 16 digest and 1 count bytes,
        // giving 35; e.g. 3 entries make 35 + 12 = 47 bytes, and the 255 maximum makes 1055, which
        // fits a short.
        short packetSize = (short) (dataHeaderSize + length * 4);
        byte[] packet = new byte[packetSize];

        int offset = 0;
        ByteCipherUtil.writeShort(packetSize, packet, offset);
        offset += 2;

        // checksum slot, filled in last
        offset += 4;

        ByteCipherUtil.writeShort(commandType, packet, offset);
        offset += 2;

        ByteCipherUtil.writeInt(channel, packet, offset);
        offset += 4;

        System.arraycopy(deviceMac, 0, packet, offset, 6);
        offset += 6;

        System.arraycopy(digest, 0, packet, offset, 16);
        offset += 16;

        packet[offset] = (byte)length;
        offset += 1;

        for (CloudEntry cloudEntry : list) {
            int cloudId = Integer.parseInt(cloudEntry.signId);
            ByteCipherUtil.writeInt(cloudId, packet, offset);
            offset += 4;
        }

        // size, checksum and command type stay unencrypted
        int encryptOffset = 8;
        // Encryption runs before the checksum, so the CRC covers the encrypted bytes, not the
        // plaintext.
        ByteCipherUtil.cryptInPlace(packet, encryptOffset, packet.length - encryptOffset, nameKey);

        // the checksum covers everything from the command type on, plus the key
        int sumOffset = 6;

        CRC32 crc32 = new CRC32();
        crc32.update(packet, sumOffset, packet.length - sumOffset);

        crc32.update(nameKey);

        int checksum = (int)crc32.getValue();
        // Fills the 4-byte slot at offset 2 that was skipped earlier, once every byte the CRC
        // covers is final.
        ByteCipherUtil.writeInt(checksum, packet, 2);

        return packet;
    }

    /**
     * Carries the parsed reply items plus a status; callers check status before trusting items.
     */
    private static class CacheParseResult {
        Collection<EntryInfo> items;
        public int status; // 0 success, -1 malformed reply, -2 empty or error reply
        public String error;
    }

    public static String decodeString(byte[] data, byte[] dataKey) {
        if (data == null) {
            return null;
        }

        // Decrypts in place, so the caller's array is overwritten with plaintext before it is read
        // as UTF-8.
        ByteCipherUtil.cryptInPlace(data, 0, data.length, dataKey);

        String value = null;
        try {
            value = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static CacheParseResult parseCacheJson(String raw) {
        CacheParseResult result = new CacheParseResult();
        // Starts as malformed, so a JSONException or a reply with neither "e" nor "s" returns -1.
        result.status = -1;

        if (TextUtils.isEmpty(raw)) {
            result.items = null;
            result.status = -2;
            return result;
        }

        try {
            JSONObject jobject = new JSONObject(raw);

            if (jobject.has("e")) { // return error
                result.status = -2;
                result.error = jobject.getString("e");
            } else if (jobject.has("s")) { // return status
                // Each item maps "d" to value and "n" to name, a missing key leaves that field
                // unset, and required and enabled are cleared.
                JSONArray ja = jobject.getJSONArray("s");

                if (ja != null) {
                    int count = ja.length();

                    Collection<EntryInfo> infos = new ArrayList<EntryInfo>(count);

                    for (int i = 0; i < count; i++) {
                        EntryInfo entryInfo = new EntryInfo();
                        JSONObject objItem = ja.getJSONObject(i);

                        if (objItem.has("d")) {
                            entryInfo.value = objItem.getString("d");
                        }
                        if (objItem.has("n")) {
                            entryInfo.name = objItem.getString("n");
                        }
                        entryInfo.required = false;
                        entryInfo.enabled = false;

                        infos.add(entryInfo);
                    }
                    result.items = infos;
                    result.status = 0;
                } else {
                    result.items = null;
                    result.status = -1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns false only for a null out; otherwise it updates every entry and returns true.
     */
    public static boolean applyParsed(CacheParseResult parsed, Collection<CloudEntry> out) {
        if (out == null) {
            return false;
        }

        Iterator<EntryInfo> ai = (parsed == null || parsed.items == null) ? null : parsed.items.iterator();

        // Any non-zero status gives every entry sortOrder 0; on success entries are paired with
        // items by position, e.g. 3 entries and 2 items give the first two their EntryInfo and
        // sortOrder 3, and the third sortOrder 0.
        for(CloudEntry cloudEntry : out) {
            if (parsed.status != 0) {
            	cloudEntry.minAge = 1;
            	cloudEntry.sortOrder = 0;
            	continue;
            }
            if (ai == null || !ai.hasNext()) {
                cloudEntry.minAge = 1;
                cloudEntry.sortOrder = 0;
            } else {
                cloudEntry.entryInfo = ai.next();
                cloudEntry.minAge = 1;
                cloudEntry.sortOrder = 3;
            }
        }

        return true;
    }

    public static boolean applyPacket(byte[] packet, byte[] valueKey, Collection<CloudEntry> out) {
        return applyParsed(parseCacheJson(decodeString(packet, valueKey)), out);
    }
}
