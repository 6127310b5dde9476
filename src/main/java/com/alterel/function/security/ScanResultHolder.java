/*
 * Holds scan results in a list and also in a map keyed by summary text or trust item key. Trust
 * item keys are loaded with null values; addOrUpdate then puts a model whose summary is already a
 * key into the map instead of the list, and appends every other model. The mutating methods and
 * isEmpty are synchronized on the holder, while getResults returns the list field itself.
 */
package com.alterel.function.security;

import android.text.TextUtils;

import com.alterel.function.security.data.TrustItem;
import com.alterel.function.security.model.ScanResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScanResultHolder {
    List<ScanResultModel> scanResults = new ArrayList<ScanResultModel>();
    HashMap<String, ScanResultModel> resultsByKey = new HashMap<String, ScanResultModel>();

    public ScanResultHolder() {
    }
    
    public synchronized void addTrustItems(List<TrustItem> items) {
        if (items != null) {
            for (TrustItem item : items) {
                if (item == null) {
                    continue;
                }
                String key = item.getKey();
                if (!TextUtils.isEmpty(key)) {
                    // A null value marks the key as present: containsKey in addOrUpdate matches
                    // it, but get still returns null until a model replaces it.
                    resultsByKey.put(key, null);
                }
            }
        }
    }
    
    public synchronized void clearAll() {
        scanResults.clear();
        resultsByKey.clear();
    }
    
    public synchronized void putResult(ScanResultModel model) {
        if (model != null && null != model.getSummary()) {
            // Only the map changes; the model is not appended to the list, so isEmpty and
            // getResults do not reflect it.
            resultsByKey.put(model.getSummary(), model);
        }
    }
    
    /**
     * add or update the model
     * @return true if added, false if updated
     */
    public synchronized boolean addOrUpdate(ScanResultModel model) {
        if (model == null) {
            // A null model changes nothing and is reported as an update.
            return false;
        }
        
        String key = model.getSummary();
        // Example: after a trust item with key K, a model with summary K replaces the map value
        // and returns false. A model with summary J or a null summary is appended and returns
        // true, and the same J added again is appended again.
        if (key != null && resultsByKey.containsKey(key)) {
            resultsByKey.put(key, model);
            return false;
        }
        
        scanResults.add(model);
        return true;
    }
    
    public List<ScanResultModel> getResults() {
        return scanResults;
    }
    
    public synchronized boolean isEmpty() {
        return scanResults.size() == 0;
    }

}
