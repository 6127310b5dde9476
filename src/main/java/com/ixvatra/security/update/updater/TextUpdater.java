package com.ixvatra.security.update.updater;

/**
 * The text content of the versions answer.
 */
public class TextUpdater implements UpdateItem {
}
