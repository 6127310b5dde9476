package com.drarivik.cloudconfig.deepcloudconfig;

/**
 * One entry of a config section: its data as a JSON text.
 */
public class ConfigInfo {
    private final String data;

    public ConfigInfo(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
