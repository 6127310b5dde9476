package com.ixvatra.security.update.updater;

/**
 * The config content of the versions answer.
 */
public class ConfigUpdater implements UpdateItem {
}
