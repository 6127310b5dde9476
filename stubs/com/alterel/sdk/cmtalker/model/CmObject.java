// Stand-in for the maker's power-cloud SDK (com.alterel.sdk), which is not served: JSON-backed models,
// and a query that answers that no cloud server is reachable, so the engine runs its offline path.
package com.alterel.sdk.cmtalker.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CmObject {
    protected JSONObject json = new JSONObject();

    public JSONObject getInnerJSONObject() {
        return json;
    }

    protected void put(String key, Object value) {
        try {
            json.put(key, value instanceof CmObjectList ? ((CmObjectList<?>) value).toJSONArray() : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected <T extends CmObject> CmObjectList<T> getList(String key, Class<T> type) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        CmObjectList<T> list = Factory.createList(type);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            list.add(o == null ? null : Factory.create(o, type));
        }
        return list;
    }

    public static class Factory {
        public static <T extends CmObject> T create(Class<T> type) {
            return create(new JSONObject(), type);
        }

        public static <T extends CmObject> T create(JSONObject json, Class<T> type) {
            try {
                T t = type.newInstance();
                t.json = json;
                return t;
            } catch (Exception e) {
                return null;
            }
        }

        public static <T extends CmObject> CmObjectList<T> createList(Class<T> type) {
            return new CmObjectList<T>();
        }
    }
}
