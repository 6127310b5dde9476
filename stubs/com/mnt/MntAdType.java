// Stand-in for the Batmobi ad SDK (com.mnt), an ad network not served here: called members
// only. It hands no ad unless a test's own call sets one.
package com.mnt;

public enum MntAdType {
    NATIVE(1);

    private final int type;

    MntAdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
