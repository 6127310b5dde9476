package com.alterel.junk.base;

/**
 * Handed to SettingsStore.loadItems to receive the stored items.
 */
public interface ItemChecker {
}
