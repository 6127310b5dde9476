/*
 * Reads bits 232 and 233 from a BitTester once, at construction, into a boolean array in
 * FLAG_INDEXES order, so later queries never touch the tester.
 */
package com.alterel.function.security.data;

class ProbeStatusFlags implements FlagContainer.StatusFlags {

    private static final int[] FLAG_INDEXES = new int[]{ 232, 233 };
    private boolean[] flags = new boolean[FLAG_INDEXES.length];

    public ProbeStatusFlags(BitTester bitTester) {
        loadFlags(bitTester);
    }

    @Override
    public boolean hasBit232() {
        return flags[0];
    }

    @Override
    public boolean hasBit233() {
        return flags[1];
    }

    private void loadFlags(BitTester bitTester) {
        // With no tester both flags stay false, the array's default.
        if ( bitTester == null ) {
            return;
        }
        for (int index=0; index < FLAG_INDEXES.length; ++ index) {
            int i = FLAG_INDEXES[index];
            if ( bitTester.hasBit(i) ) {
                flags[index] = true;
            } else {
                flags[index] = false;
            }
        }
    }
}
