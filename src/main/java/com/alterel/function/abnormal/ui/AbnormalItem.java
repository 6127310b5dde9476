/*
 * Per-entry state around a fixed CpuOptionItem: the flags, count, name and app fields are mutable
 * and start at Java defaults, except enabled, which starts true.
 */
package com.alterel.function.abnormal.ui;

import com.alterel.function.abnormal.cpu.data.CpuOptionItem;

final class AbnormalItem {
    protected final CpuOptionItem data;
    protected boolean checked;
    protected boolean enabled = true;
    protected boolean expanded;
    protected int count;
    protected String name;
    protected boolean processing;
    protected int appState;
    protected int appAttribute;

    public AbnormalItem(CpuOptionItem data) {
        this.data = data;
    }
}
