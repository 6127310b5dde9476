package com.alterel.junk.scan;

/**
 * What the leftover scan is asked for: the cloud categories of the query (language, query mode,
 * region), the scene reported, and which recommendation passes run.
 */
public interface ScanConfig {

    int getLanguage();

    int getQueryMode();

    int getRegion();

    int getScene();

    boolean isNonRecommendScan();

    boolean isAutoRecommendScan();

    boolean isAutoNonRecommendScan();
}
