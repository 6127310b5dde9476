/*
 * Fills a packet's fixed header and then seals it: writeChecksum runs the bytes from offset 9
 * through the cipher utility with the digest, then stores a CRC32 over bytes 6 onward plus the
 * digest at offset 2. writeHeader must run first, since the checksum covers what it wrote.
 */
package com.alterel.cleancloud.core.net;

import com.alterel.junk.files.ByteCipherUtil;

import java.util.zip.CRC32;

public class PacketCodec {

    public static boolean writeHeader(byte[] packet, short len, short type, int sequence, byte[] deviceMac, byte[] userId, short flags) {
        int offset = 0;

        // Length at [0, 2); [2, 6) is left for the CRC32 written by writeChecksum
        ByteCipherUtil.writeShort(len, packet, offset);
        offset = offset + 6;

        // Marker, type, sequence, MAC, user id (24 bytes), flags
        packet[offset] = 1;
        offset = offset + 1;
        ByteCipherUtil.writeShort(type, packet, offset);
        offset = offset + 2;
        ByteCipherUtil.writeInt(sequence, packet, offset);
        offset = offset + 4;
        System.arraycopy(deviceMac, 0, packet, offset, 6);
        offset = offset + 6;
        // Copies userId.length bytes but advances by 24, so userId must be exactly 24 bytes, as
        // CloudRequest makes it; flags then occupy 43 to 45.
        System.arraycopy(userId, 0, packet, offset, userId.length);
        offset = offset + 24;
        ByteCipherUtil.writeShort(flags, packet, offset);

        return true;
    }

    public static boolean writeChecksum(byte[] packet, short len, byte[] digest) {
        // Enciphering comes first, so the CRC covers the enciphered bytes, plus the clear marker
        // and type at 6 to 9.
        ByteCipherUtil.encrypt(packet, 9, len - 9, digest);
        CRC32 crc32 = new CRC32();
        crc32.update(packet, 6, len - 6);
        crc32.update(digest);
        // Narrowing to int keeps all 32 bits for writeInt at offset 2.
        int checksum = (int) crc32.getValue();
        ByteCipherUtil.writeInt(checksum, packet, 2);
        return true;
    }
}
