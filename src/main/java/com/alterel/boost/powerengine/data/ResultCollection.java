package com.alterel.boost.powerengine.data;

import java.util.ArrayList;
import java.util.List;

/** The items a scan found; subclasses keep their totals in step through refresh. */
public abstract class ResultCollection<T> {
    protected List<T> items = new ArrayList<T>();
    private long finishTime = 0;

    public void setModels(List<T> models) {
        items = new ArrayList<T>();
        if (models != null) {
            items.addAll(models);
        }
        refresh();
    }

    public List<T> getProcessList() {
        return items;
    }

    /** Marks the scan finished now and brings the totals up to date. */
    public void finish() {
        finishTime = System.currentTimeMillis();
        refresh();
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void remove(Object value) {
        removeItem(value);
    }

    protected abstract void refresh();

    protected abstract void removeItem(Object value);

    protected abstract boolean isAvailable();
}
