package com.alterel.ncmanager.data.report;

public class BlockRecord extends NcReport {
    public BlockRecord() {
        super("cmlite_nc_block");
    }

    public BlockRecord setPackageName(String packageName) {
        put("packageName", packageName);
        return this;
    }

    public BlockRecord setId(int id) {
        put("id", id);
        return this;
    }

    public BlockRecord setTag(String tag) {
        put("tag", tag);
        return this;
    }

    public BlockRecord setType(byte type) {
        put("type", type);
        return this;
    }
}
