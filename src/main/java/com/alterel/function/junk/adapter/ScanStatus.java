package com.alterel.function.junk.adapter;

/**
 * Holds a snapshot of the shared counters for listeners. cleanedSize takes the checked counter and
 * pendingSize takes the cleaned counter. Optional entry details fill the size and label.
 */
public class ScanStatus
{
    public int type;
    public int percent;
    public long totalSize = 0;
    public long cleanedSize = 0;
    public long pendingSize = 0;
    public ScanRequestCallback.JunkSizeCounter details = null;
    public long extraSize = 0;
    public String label = "";

    public ScanStatus(int type, int progress,
                      final ScanRequestCallback.JunkSizeCounter stats,
                      final ScanRequestCallback.JunkSizeEntry extra
    )
    {
        this.type = type;
        this.percent = progress;
        this.totalSize = stats.total.get();
        this.cleanedSize = stats.checked.get();
        this.pendingSize = stats.cleaned.get();
        if (null != extra)
        {
            this.details = extra.counter;
            this.extraSize = extra.size;
            this.label = extra.path;
        }
        // Types 2 and 4 always report 100 percent, whatever progress was passed in.
        if (2 == this.type
                    || 4 == this.type)
        {
            this.percent = 100;
        }
        // The cap to totalSize runs before the negative clamps. With a total of -5 and checked of
        // 3, cleanedSize first becomes -5, then the total and cleanedSize are both clamped to 0.
        if (this.cleanedSize > this.totalSize)
            this.cleanedSize = this.totalSize;

        if (this.totalSize < 0)
            this.totalSize = 0;
        if (this.cleanedSize < 0)
            this.cleanedSize = 0;
        if (this.pendingSize < 0)
            this.pendingSize = 0;
    }
}
