package com.alterel.function.compress.data;

/**
 * One video of the compress list: its media store id (thumbnail key), path, size and check state.
 */
public class CompressFileItem {
    private final long id;
    private final String path;
    private final long size;
    private final long duration;
    private boolean checked;

    public CompressFileItem(long id, String path, long size, long duration, boolean checked) {
        this.id = id;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.checked = checked;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
