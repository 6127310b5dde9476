package com.alterel.function.cpu.temperature;

/**
 * The thermal reader's path and device tables. The first commit keeps them out of sight as byte
 * tables and their bytes are not in it; they stay hidden here: every entry is empty, so the reader
 * finds no preset path, platform or model and takes its own fallback.
 */
final class ThermalPaths {
    static final byte[] confDir = {};
    static final byte[] zoneDir = {};
    static final byte[] fallbackZoneDir = {};
    static final byte[] spareDir = {};
    static final byte[][] thermalConfPaths = new byte[15][0];
    static final byte[][] sensorFilePaths = new byte[10][0];
    static final byte[][] platformNames = new byte[13][0];
    static final byte[] sensorTypeKeyword = {};
    static final byte[][] sensorNames = new byte[4][0];
    static final byte[][] sensorTypes = new byte[2][0];
    static final byte[] specialPlatform = {};
    static final byte[][] modelNames = new byte[31][0];
    static final byte[][] typeModelRules = new byte[2][0];
    static final int tempLimit = -1;

    private ThermalPaths() {
    }
}
