package com.ixvatra.security.update.updater;

/**
 * A kind of content that the versions answer can announce (texts, config, plug-ins).
 */
public interface UpdateItem {
}
