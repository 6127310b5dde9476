/*
 * Adds no members, so it behaves exactly like ConfigProvider.
 */
package com.alterel.provider;

public class ConfigProvider_lite extends ConfigProvider {
}
