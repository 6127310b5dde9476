/*
 * Holds four values for the junk action report: a type, a mode that defaults to 2, a short count
 * and an int size. JunkManagerActivity sets the type (2 on the first entry, 1 after) and hands the
 * object to both fragments. It writes all four values into the cleanmasterlite_junk_action row in
 * onDestroy.
 */
package com.alterel.function.junk.stats;

public class JunkCounters {
    
    private byte type;
    private byte mode = 2;
    private short count;
    private int size;
    

    public void setType(byte type) {
        this.type = type;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public byte getType() {
        return type;
    }

    public byte getMode() {
        return mode;
    }

    public short getCount() {
        return count;
    }

    public int getSize() {
        return size;
    }

}
