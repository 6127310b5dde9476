package com.ixvatra.security.update.updater;

/**
 * The plugin content of the versions answer.
 */
public class PluginUpdater implements UpdateItem {
}
