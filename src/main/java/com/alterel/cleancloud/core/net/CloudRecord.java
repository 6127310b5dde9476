package com.alterel.cleancloud.core.net;

public class CloudRecord implements Cloneable {
    public int   sequence;
    public byte  state;
    public byte  type;
    public int   length;
    public int   timestamp;
    public byte  flags;
    public String key;
    // a leftover item's upload row: rule id, package, clean type, measured counts, scan mask
    public int   signId;
    public String pkgName;
    public byte  cleanType;
    public int   fileCount;
    public int   size;
    public byte  scanMask;

    /**
     * Object.clone gives a shallow copy; key is shared, which is harmless since String is
     * immutable.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Only reached if cloning is refused, so callers must handle a null result.
        return null;
    }
}
