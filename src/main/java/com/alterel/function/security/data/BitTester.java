package com.alterel.function.security.data;

public interface BitTester {

    /**
     * return bit of this index
     * @param index from least significant bit to most significant bit
     * @return whether this bit is 1
     */
    boolean hasBit(int index);

}
