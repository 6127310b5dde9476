package com.alterel.ui.helper;

/**
 * A screen that redoes its texts when the configuration (language) changes; the Application calls
 * it for each open screen that implements it.
 */
public interface ConfigChangeListener {
    void onConfigChange();
}
