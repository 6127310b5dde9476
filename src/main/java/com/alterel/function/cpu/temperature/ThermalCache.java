/*
 * Stores the discovered thermal zones in the "cpu_temp_sp" shared preferences and reads them back
 * until they are more than seven days old. Each zone goes under index-suffixed keys
 * (thermal_path_N, type_N, unit_N, match_N), next to a count and a save timestamp. saveZones
 * rewrites the whole store, and loadZones rebuilds the zones or wipes the store once it has
 * expired. Without a Context every operation does nothing and loadZones returns null.
 */
package com.alterel.function.cpu.temperature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.function.cpu.cooling.model.ThermalZone;

import java.util.ArrayList;
import java.util.List;

public class ThermalCache
{
    /**
     * Null when no Context was given; each method checks it before touching storage.
     */
    private SharedPreferences prefs;
    
    public ThermalCache(final Context context) {
        this.prefs = null;
        if (context == null) {
            return;
        }
        this.prefs = context.getSharedPreferences("cpu_temp_sp", 0);
    }
    
    /**
     * Clears the store first, so a null or empty list leaves the cache empty. path_len records the
     * full list size, but N advances only for zones with a non-empty name, so skipped entries
     * leave trailing indices unwritten. Example: [A, null, B] stores path_len=3 with keys for N=0
     * and N=1 only, and loadZones skips index 2.
     */
    public void saveZones(final List<ThermalZone> list) {
        this.clearCache();
        if (list != null && list.size() > 0 && this.prefs != null) {
            final SharedPreferences.Editor edit = this.prefs.edit();
            edit.putInt("path_len", list.size());
            edit.putLong("record_date", System.currentTimeMillis());
            int n = 0;
            for (final ThermalZone thermalZone : list) {
                if (thermalZone != null && !TextUtils.isEmpty(thermalZone.name)) {
                    final StringBuilder sb = new StringBuilder();
                    edit.putString(sb.append("thermal_path_").append(n).toString(), thermalZone.name);
                    if (!TextUtils.isEmpty(thermalZone.type)) {
                        edit.putString(new StringBuilder().append("type_").append(n).toString(), thermalZone.type);
                    }
                    // unit_N holds the zone's limit field and match_N its index field; loadZones
                    // maps them back the same way.
                    edit.putInt(new StringBuilder().append("unit_").append(n).toString(), thermalZone.limit);
                    edit.putInt(new StringBuilder().append("match_").append(n).toString(), thermalZone.index);
                    ++n;
                }
            }
            commitEditor(edit);
        }
    }
    
    /**
     * Returns null when there is no storage or the cache has expired, and the expired case also
     * wipes the store. An empty list means nothing was saved. Missing type or numeric keys fall
     * back to "" and 0.
     */
    public List<ThermalZone> loadZones() {
        if (this.prefs == null) {
            return null;
        }
        if (this.isCacheExpired()) {
            this.clearCache();
            return null;
        }
        final ArrayList<ThermalZone> list = new ArrayList<ThermalZone>();
        final int pathCount = this.prefs.getInt("path_len", 0);
        if (pathCount > 0) {
            for (int i = 0; i < pathCount; ++i) {
                final ThermalZone zone = new ThermalZone();
                final StringBuilder sb = new StringBuilder();
                final String path = this.prefs.getString(sb.append("thermal_path_").append(i).toString(), "");
                if (!TextUtils.isEmpty(path)) {
                    final SharedPreferences prefs = this.prefs;
                    final StringBuilder sb2 = new StringBuilder();
                    final String type = prefs.getString(sb2.append("type_").append(i).toString(), "");
                    final SharedPreferences prefs2 = this.prefs;
                    final StringBuilder sb3 = new StringBuilder();
                    final int match = prefs2.getInt(sb3.append("match_").append(i).toString(), 0);
                    final SharedPreferences prefs3 = this.prefs;
                    final StringBuilder sb4 = new StringBuilder();
                    final int unit = prefs3.getInt(sb4.append("unit_").append(i).toString(), 0);
                    zone.name = path;
                    zone.type = type;
                    zone.index = match;
                    zone.limit = unit;
                    list.add(zone);
                }
            }
        }
        return list;
    }
    
    // the cache is valid for seven days
    public boolean isCacheExpired() {
        if (this.prefs == null) {
            return false;
        }
        // A store that was never saved has record_date 0, so it never counts as expired.
        final long recordDate = this.prefs.getLong("record_date", 0L);
        final long currentTimeMillis = System.currentTimeMillis();
        return recordDate > 0L && currentTimeMillis - recordDate > 604800000L;
    }
    
    /**
     * Removes every key in this preferences file, not only the zone keys.
     */
    private void clearCache() {
        if (this.prefs == null) {
            return;
        }
        final SharedPreferences.Editor edit = this.prefs.edit();
        edit.clear();
        commitEditor(edit);
    }
    
    @SuppressLint({ "NewApi" })
    private static void commitEditor(final SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        }
        else {
            editor.commit();
        }
    }
}
