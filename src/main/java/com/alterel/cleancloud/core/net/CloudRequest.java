/*
 * Collects the fields of one outgoing request: a 16-byte digest, 6-byte MAC, 24-byte user id,
 * type, channel, flags and a name and value as bytes. The setters turn strings into these fixed
 * buffers, cutting longer input and leaving the rest of each buffer as it was, zero on a new
 * request.
 */
package com.alterel.cleancloud.core.net;

import android.text.TextUtils;

import com.alterel.junk.files.ByteCipherUtil;
import com.alterel.junk.files.MacAddressUtil;

import java.io.UnsupportedEncodingException;

public class CloudRequest {
    public byte        digest[];
    public byte        deviceMac[];
    public byte        userId[];
    public short       type;
    public int         channel;
    public byte        nameBytes[];
    public byte        valueBytes[];
    public short       flags;

    public CloudRequest() {
        userId = new byte[24];
        digest = new byte[16];
        deviceMac = new byte[6];
        flags = 0;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Inline Helpers

    public boolean setMacAddress(String strMac) {
        // Null or empty input returns false and leaves the MAC bytes unchanged.
        if (TextUtils.isEmpty(strMac))
            return false;
        byte[] mac = MacAddressUtil.toBytes(strMac);
        // Copies at most 6 bytes: a longer result is cut, a shorter one fills only the front.
        int l = deviceMac.length < mac.length ? deviceMac.length : mac.length;
        System.arraycopy(mac, 0, deviceMac, 0, l);
        return true;
    }

    public boolean setUserInfo(String userInfo, int channel) {
        this.channel = channel;
        // The channel is set even for null userInfo; digest and user id then stay as they were.
        if (null == userInfo)
            return true;
        // An empty string still writes the digest but skips the id copy below.
        ByteCipherUtil.writeDigest(userInfo, digest, 0, 16);

        byte[] user_id = null;

        if (!TextUtils.isEmpty(userInfo)) {
            try {
                user_id = userInfo.getBytes("utf-8");
            } catch (UnsupportedEncodingException ioException) {
                ioException.printStackTrace();
            }
        }

        if (null != user_id && user_id.length > 0) {
            // UTF-8 bytes past 24 are dropped, which can split a multi-byte character.
            int l = user_id.length <= 24 ? user_id.length : 24;
            System.arraycopy(user_id, 0, this.userId, 0, l);
        }

        return true;
    }

    public boolean setFlags(String sflags) {
        if (!TextUtils.isEmpty(sflags)) {
            try {
                // Parsed as an int, then narrowed to 16 bits, e.g. "70000" gives 4464; a
                // non-number returns false and keeps the old flags.
                flags = Integer.valueOf(sflags).shortValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public boolean setEntry(short entryType, String name, String value) {
        if (null == name || null == value)
            return false;
        this.type = entryType;
        // getBytes with no charset uses the platform default encoding.
        this.nameBytes = name.getBytes();
        this.valueBytes = value.getBytes();
        return true;
    }
}
