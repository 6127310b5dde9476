package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.net.CloudList;
import com.alterel.cleancloud.core.net.PacketCodec;
import com.alterel.junk.files.ByteCipherUtil;

import java.util.zip.CRC32;

public class FalseProcCodec {
    // Builds a record. 
    //      the payload must not be null.
    // Returns the request, or null if failed.
    public static byte[] buildRecord(int cryptoOffset, short density, int version,
                            byte[] imei, byte[] mcc_mnc, short reserved, 
                            byte[] payload)
    {
        // imei needs at least 6 bytes and payload at least one byte, or null is returned.
        if (null == imei || imei.length < 6 || null == payload || payload.length < 1) {
            return null;
        }
        
        // 12 + 33 + 4 = 49 bytes; the crypto offset occupies the last 4 bytes starting at 45.
        int sizeOfRequest = 12 // header
                   + 33 // body
                   + 4; // crypto offset

        byte[] request  = new byte[sizeOfRequest];

        /* ......header(12) + body ......*/
        PacketCodec.writeHeader(request, (short)sizeOfRequest,
                density, version, 
                imei, mcc_mnc, reserved);

        {   /* body*/
            int offset = 45;
            ByteCipherUtil.writeInt(cryptoOffset, request, offset);
        }

        // Write check sum
        PacketCodec.writeChecksum(request, (short)sizeOfRequest, payload);
            
        return request;
    }
    
    public static class ParseResult {
        // error code. 
        //      0 == success.
        public int status = -1;
        
        public CloudList.Segment payload;
    }
    
    /**
     * Parse a record and returns data. The 'status' field is 0 if success.
     * The data is decrypted in place and its checksum is verified.
     * 
     * Returns a new instance of ParseResult.
     */
    public static ParseResult parseRecord(byte[] data, byte[] key) {
        ParseResult result = new ParseResult();
        
        if (null == data) {
            return result;
        }
        
        if (data.length < 8) {
            // invalid resp data.
            return result;
        }

        try {
            ByteCipherUtil.decrypt(data, 0, data.length, key);
            
            int offset = 0;

            // read len
            int len = ByteCipherUtil.readInt(data, offset);
            offset += 4;

            // Verify the data length, which should be bigger than 8
            if (len > data.length || len <= 8) {
                return result;
            }//if

            // read sum
            int sum = ByteCipherUtil.readInt(data, offset);
            offset += 4;

            // verify checksum
            CRC32 crc32 = new CRC32();
            // The CRC covers bytes 8 to len only; bytes past len are ignored by the check.
            crc32.update(data, 8, len - 8);
            if ((int) crc32.getValue() != sum) {
                return result;
            }//if

            CloudList.Segment sg = readPayload(data, offset);

            if (null != sg)  {
                result.status = 0;
                result.payload = sg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /*
     * @note: this function can't ensure the returned "seg" is valid for its offset field.
    */
    private static CloudList.Segment readPayload(byte[] data, int offset) {
        int dataLen = data.length - offset;
        if (dataLen < 4 * 3) {
            //invalid
            return null;
        }

        int[] intBuf = null;
        CloudList.Segment seg = null;

        int segOff = 0;
        int segLen = 0;
        int intCount = 0;

        segOff = ByteCipherUtil.readInt(data, offset);
        offset += 4;
        segLen = ByteCipherUtil.readInt(data, offset);
        offset += 4;
        intCount = ByteCipherUtil.readInt(data, offset);
        offset += 4;

        // A negative count, or one whose byte size overflows int, is rejected before allocating.
        if (intCount * 4 < 0) { return null;}

        int requiredLen = (int) intCount * 4 + 4 * 3;
        if (requiredLen < 0) { return null;}

        dataLen = data.length - offset;
        // Example: intCount 3 needs 12 bytes left after the three header ints.
        if (dataLen < intCount * 4) {
            return null;
        }
        
        if(intCount > 0) {
            try {
                // A huge but in-range count may still exhaust memory, which is treated as a failed
                // parse.
                intBuf = new int[intCount];
            
                for (int i = 0; i < intCount; i++) {
                    intBuf[i] = ByteCipherUtil.readInt(data, offset);
                    offset += 4;
                }//for
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                intBuf = null;
                return null;
            }
        }
        
        seg = new CloudList.Segment();
        seg.offset = segOff;
        seg.length = segLen;
        seg.data = intBuf;

        return seg;
    }
}
