// Stand-in for the maker's power-cloud SDK (com.alterel.sdk), which is not served: JSON-backed models,
// and a query that answers that no cloud server is reachable, so the engine runs its offline path.
package com.alterel.sdk.cmtalker.model;

import com.alterel.sdk.cmtalker.exception.ModelException;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;

public class CmObjectList<T extends CmObject> implements Iterable<T> {
    private final ArrayList<T> items = new ArrayList<T>();

    public void add(T item) {
        items.add(item);
    }

    public void addAll(CmObjectList<T> list) throws ModelException {
        if (list == null) {
            throw new ModelException("null list");
        }
        items.addAll(list.items);
    }

    public T get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    JSONArray toJSONArray() {
        JSONArray array = new JSONArray();
        for (T item : items) {
            array.put(item == null ? null : item.getInnerJSONObject());
        }
        return array;
    }
}
