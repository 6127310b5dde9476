/*
 * Base class for all events: subclasses add typed fields into one ContentValues, and send turns
 * them into a key=value query joined by &, which it hands to VpnFacade.trackEvent together with
 * the event name.
 */
package com.alterel.vpn.report;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alterel.vpn.bridge.VpnFacade;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public abstract class ReportRecord {

    private ContentValues values = new ContentValues();
    private String name;

    public ReportRecord(String name) {
        this.name = name;
        // init runs inside this constructor, before any subclass field initializer or constructor
        // body, so an override must not rely on subclass state.
        init();
    }

    protected void init() {

    }

    /**
     * Putting the same key again replaces the earlier value, so a setter called twice sends only
     * the last value.
     */
    protected void putByte(String key, byte v) {
        values.put(key, v);
    }

    protected void putString(String key, String v) {
        if (v == null) return;
        // Because & separates pairs in buildQuery, it is replaced by _ in string values, and a
        // null value is skipped, which leaves its key absent.
        v = TextUtils.isEmpty(v) ? v : v.replace("&", "_");
        values.put(key, v);
    }

    protected void putLong(String key, long v) {
        values.put(key, v);
    }

    public void send() {
        flush(false, true);
    }

    protected void flush(boolean prohibitRetry, boolean tryProperties) {
        String data = buildQuery();
        VpnFacade.trackEvent(name, data, prohibitRetry, tryProperties);
    }

    private String buildQuery() {
        Set<Map.Entry<String, Object>> set = values.valueSet();
        if (set != null) {
            ArrayList<String> itemJsonList = new ArrayList<>();

            for (Map.Entry<String, Object> item : set) {
                itemJsonList.add(item.getKey() + "=" + item.getValue());
            }

            return TextUtils.join("&", itemJsonList);

        } else {
            return "";
        }
    }

    public String toString() {
        return String.valueOf(values);
    }
}
