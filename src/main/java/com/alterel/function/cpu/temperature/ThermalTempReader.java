/*
 * Finds a file that reports the CPU temperature and reads it in degrees Celsius. init must run
 * first: it builds a ThermalSnapshot from revalidated ThermalCache zones or, failing that, scans
 * zone directories. A zone directory is chosen when its type text matches a cpu section from
 * thermald config files or a platform rule; after that the scan tries a fixed sensor file and then
 * a directory supplied by TempSensorPath. readTemperature then rereads the chosen files,
 * normalizes raw values to Celsius and returns the first positive reading, normally as a copy.
 * Board platform and model properties are cached in static fields shared by all instances.
 */
package com.alterel.function.cpu.temperature;

import android.content.Context;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.alterel.function.cpu.cooling.model.ThermalSnapshot;
import com.alterel.function.cpu.cooling.model.ThermalZone;
import com.alterel.function.cpu.cooling.monitor.LogSink;
import com.alterel.utilext.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ThermalTempReader {
    /**
     * Directory searched for thermald config files; listThermalPaths appends file names to it
     * directly, so it must end with a path separator.
     */
    private static String thermalRootDir;
    /**
     * Zone directory scanned first; thermalSensorDir is scanned only when this one yields no
     * zones.
     */
    private static String thermalZonesDir;
    private static String thermalSensorDir;
    private static String spareSensorDir;
    /**
     * Config files checked in this order, used only when thermalRootDir holds no matching thermald
     * .conf file.
     */
    private static String[] presetPaths;
    /**
     * Lower-case system property values shared by all instances.
     */
    private static String boardPlatformCache;
    private static String modelCache;
    /**
     * Result of the scan in init; readTemperature updates the temperatures stored in its zones as
     * it rereads them.
     */
    private ThermalSnapshot snapshot;
    /**
     * Receives non-I/O errors from readFileText; it is assigned at the end of init, after the
     * scan.
     */
    private LogSink config;
    private TempSensorPath matcher;
    /**
     * Fixed sensor files tried by findFixedSensor when neither zone directory yields a zone.
     */
    private String[] singleSensorPaths;
    private final String[] exynosPlatforms;
    /**
     * Board platforms on which a zone type containing tempKeyword is accepted, compared as whole
     * values ignoring case.
     */
    private final String[] knownPlatforms;
    private final String tempKeyword;
    private final String[] tegraNames;
    /**
     * Substrings that make a zone type acceptable on any platform, matched ignoring case.
     */
    private final String[] acceptedTypes;
    private final String expectedPlatform;
    /**
     * Product models, lower-cased so that an exact comparison with the lower-cased property value
     * ignores case.
     */
    private final String[] modelNames;
    /**
     * Exclusion rules of the form type=model, checked by matchesKeyValueRule.
     */
    private final String[] keyValueRules;
    
    static {
        // Each constant is copied into a new String; presetPaths keeps the first fifteen config
        // paths in their order.
        ThermalTempReader.thermalRootDir = new String(ThermalPaths.confDir);
        ThermalTempReader.thermalZonesDir = new String(ThermalPaths.zoneDir);
        ThermalTempReader.thermalSensorDir = new String(ThermalPaths.fallbackZoneDir);
        ThermalTempReader.spareSensorDir = new String(ThermalPaths.spareDir);
        ThermalTempReader.presetPaths = new String[] { new String(ThermalPaths.thermalConfPaths[0]), new String(ThermalPaths.thermalConfPaths[1]), new String(ThermalPaths.thermalConfPaths[2]), new String(ThermalPaths.thermalConfPaths[3]), new String(ThermalPaths.thermalConfPaths[4]), new String(ThermalPaths.thermalConfPaths[5]), new String(ThermalPaths.thermalConfPaths[6]), new String(ThermalPaths.thermalConfPaths[7]), new String(ThermalPaths.thermalConfPaths[8]), new String(ThermalPaths.thermalConfPaths[9]), new String(ThermalPaths.thermalConfPaths[10]), new String(ThermalPaths.thermalConfPaths[11]), new String(ThermalPaths.thermalConfPaths[12]), new String(ThermalPaths.thermalConfPaths[13]), new String(ThermalPaths.thermalConfPaths[14]) };
        ThermalTempReader.boardPlatformCache = null;
        ThermalTempReader.modelCache = null;
    }
    
    public ThermalTempReader() {
        this.singleSensorPaths = new String[] { new String(ThermalPaths.sensorFilePaths[9]) };
        this.exynosPlatforms = new String[] { "exynos5" };
        this.knownPlatforms = new String[] { new String(ThermalPaths.platformNames[0]), new String(ThermalPaths.platformNames[1]), new String(ThermalPaths.platformNames[2]), new String(ThermalPaths.platformNames[3]), new String(ThermalPaths.platformNames[4]), new String(ThermalPaths.platformNames[5]), new String(ThermalPaths.platformNames[6]), new String(ThermalPaths.platformNames[7]), new String(ThermalPaths.platformNames[8]), new String(ThermalPaths.platformNames[9]), new String(ThermalPaths.platformNames[10]), new String(ThermalPaths.platformNames[11]), new String(ThermalPaths.platformNames[12]) };
        this.tempKeyword = new String(ThermalPaths.sensorTypeKeyword);
        this.tegraNames = new String[] { new String(ThermalPaths.sensorNames[0]), new String(ThermalPaths.sensorNames[1]), new String(ThermalPaths.sensorNames[2]), new String(ThermalPaths.sensorNames[3]) };
        this.acceptedTypes = new String[] { new String(ThermalPaths.sensorTypes[0]), new String(ThermalPaths.sensorTypes[1]) };
        this.expectedPlatform = new String(ThermalPaths.specialPlatform);
        this.modelNames = new String[] { new String(ThermalPaths.modelNames[0]).toLowerCase(), new String(ThermalPaths.modelNames[1]).toLowerCase(), new String(ThermalPaths.modelNames[2]).toLowerCase(), new String(ThermalPaths.modelNames[3]).toLowerCase(), new String(ThermalPaths.modelNames[4]).toLowerCase(), new String(ThermalPaths.modelNames[5]).toLowerCase(), new String(ThermalPaths.modelNames[6]).toLowerCase(), new String(ThermalPaths.modelNames[7]).toLowerCase(), new String(ThermalPaths.modelNames[8]).toLowerCase(), new String(ThermalPaths.modelNames[9]).toLowerCase(), new String(ThermalPaths.modelNames[10]).toLowerCase(), new String(ThermalPaths.modelNames[11]).toLowerCase(), new String(ThermalPaths.modelNames[12]).toLowerCase(), new String(ThermalPaths.modelNames[13]).toLowerCase(), new String(ThermalPaths.modelNames[14]).toLowerCase(), new String(ThermalPaths.modelNames[15]).toLowerCase(), new String(ThermalPaths.modelNames[16]).toLowerCase(), new String(ThermalPaths.modelNames[17]).toLowerCase(), new String(ThermalPaths.modelNames[18]).toLowerCase(), new String(ThermalPaths.modelNames[19]).toLowerCase(), new String(ThermalPaths.modelNames[20]).toLowerCase(), new String(ThermalPaths.modelNames[21]).toLowerCase(), new String(ThermalPaths.modelNames[22]).toLowerCase(), new String(ThermalPaths.modelNames[23]).toLowerCase(), new String(ThermalPaths.modelNames[24]).toLowerCase(), new String(ThermalPaths.modelNames[25]).toLowerCase(), new String(ThermalPaths.modelNames[26]).toLowerCase(), new String(ThermalPaths.modelNames[27]).toLowerCase(), new String(ThermalPaths.modelNames[28]).toLowerCase(), new String(ThermalPaths.modelNames[29]).toLowerCase(), new String(ThermalPaths.modelNames[30]).toLowerCase() };
        this.keyValueRules = new String[] { new String(ThermalPaths.typeModelRules[0]), new String(ThermalPaths.typeModelRules[1]) };
    }
    
    /**
     * The matcher is created before loadScanResult because the scan's last fallback asks it for a
     * directory.
     */
    public void init(final Context context, final LogSink config) {
        this.matcher = new TempSensorPath(config);
        this.snapshot = this.loadScanResult(context);
        this.config = config;
    }
    
    /**
     * Requires init. Outside the special-model case it rereads each snapshot zone in order and
     * returns a copy of the first positive reading. If there is none, it rereads the fixed sensor
     * and copies that. If both fail, it returns a new, unfilled ThermalZone.
     */
    public ThermalZone readTemperature() {
        final ThermalZone thermalZone = new ThermalZone();
        final String boardPlatform = getBoardPlatform();
        // on the listed models of this platform a zone holding the sentinel value is reported as
        // unavailable (-1)
        if (equalsAnyExact(getProductModel(), this.modelNames) && boardPlatform.equals(this.expectedPlatform)) {
            // The check uses the temperature stored during the scan, not a fresh read. It returns
            // the snapshot's own object rather than a copy, so the -1 stays stored in the
            // snapshot.
            if (this.snapshot.zones != null && this.snapshot.zones.size() > 0) {
                for (final ThermalZone zone : this.snapshot.zones) {
                    if (ThermalPaths.tempLimit == (int)zone.temperature) {
                        zone.temperature = -1.0f;
                        return zone;
                    }
                }
            }
            else if (this.snapshot.current != null && ThermalPaths.tempLimit == (int)this.snapshot.current.temperature) {
                this.snapshot.current.temperature = -1.0f;
                return this.snapshot.current;
            }
        }
        if (this.snapshot != null) {
            if (this.snapshot.zones != null && this.snapshot.zones.size() > 0) {
                for (final ThermalZone zone : this.snapshot.zones) {
                    // applyTemperature overwrites a zone's temperature only on a positive new
                    // reading, so a failed read keeps the old value but is still skipped here.
                    if (this.applyTemperature(zone) && zone != null && zone.temperature > 0.0f) {
                        thermalZone.copyFrom(zone);
                        return thermalZone;
                    }
                }
            }
            // Also reached when zones exist but none could be read this time; the fixed sensor
            // found by init, if any, is then used.
            if (this.snapshot.current != null && this.applyTemperature(this.snapshot.current)) {
                thermalZone.copyFrom(this.snapshot.current);
            }
        }
        return thermalZone;
    }
    
    /**
     * Rereads the file named by the zone, parses it as a number and normalizes it with the zone's
     * unit. It returns false on empty text, a parse error or a reading of zero or below, leaving
     * the zone unchanged. Example: text "45000" stores 45.0 and returns true.
     */
    private boolean applyTemperature(final ThermalZone thermalZone) {
        boolean applied = true;
        final String fileText = this.readFileText(thermalZone.name);
        if (!TextUtils.isEmpty(fileText)) {
            try {
                final float normalizedTemperature = normalizeTemperature(thermalZone, Float.parseFloat(fileText));
                if (normalizedTemperature > 0.0f) {
                    thermalZone.temperature = normalizedTemperature;
                    return applied;
                }
            }
            catch (Exception ex) {}
        }
        applied = false;
        return applied;
    }
    
    /**
     * Sources are tried in order and the first that yields zones wins: the revalidated cache, the
     * main zone directory, the fallback zone directory, then the matcher's directory. The fixed
     * sensor is filled in only when both zone directories came up empty. Zones found through the
     * matcher's directory are not written to the cache.
     */
    private ThermalSnapshot loadScanResult(final Context context) {
        ThermalSnapshot thermalSnapshot = new ThermalSnapshot();
        List<ThermalZone> zones = null;
        // With a null context the cache has no storage, so the cached path is skipped and saving
        // does nothing.
        final ThermalCache thermalCache = new ThermalCache(context);
        List<String> cpuTypes = null;
        if (context != null) {
            zones = thermalCache.loadZones();
            if (zones != null && zones.size() > 0) {
                // drop cached zones that can no longer be read
                final List<ThermalZone> unreadableZones = new ArrayList<ThermalZone>();
                for (final ThermalZone thermalZone : zones) {
                    if (!this.applyTemperature(thermalZone)) {
                        unreadableZones.add(thermalZone);
                    }
                }
                if (unreadableZones.size() > 0) {
                    zones.removeAll(unreadableZones);
                    unreadableZones.clear();
                }
                thermalSnapshot.zones = zones;
                // Saving again refreshes record_date, so the seven-day lifetime restarts after
                // each successful reuse. Here count is the number of zones, whereas the scan path
                // below sets it to the number of cpu section names.
                if (thermalSnapshot.zones.size() > 0) {
                    thermalSnapshot.count = thermalSnapshot.zones.size();
                    thermalCache.saveZones(zones);
                    return thermalSnapshot;
                }
            }
        }
        if (zones == null) {
            zones = new ArrayList<ThermalZone>();
        }
        // Section names from thermald configs whose section lists cpu actions; readCpuTypes never
        // returns null.
        cpuTypes = readCpuTypes(listThermalPaths());
        if (cpuTypes != null) {
            thermalSnapshot.count = cpuTypes.size();
        }
        thermalSnapshot.zones = this.scanZoneDir(thermalSnapshot, cpuTypes, ThermalTempReader.thermalZonesDir);
        if (thermalSnapshot.zones == null || thermalSnapshot.zones.size() <= 0) {
            thermalSnapshot.zones = this.scanZoneDir(thermalSnapshot, cpuTypes, ThermalTempReader.thermalSensorDir);
        }
        if (thermalSnapshot.zones != null && thermalSnapshot.zones.size() > 0) {
            thermalCache.saveZones(thermalSnapshot.zones);
        }
        else if (this.findFixedSensor() != null) {
            thermalSnapshot.current = this.findFixedSensor();
        }
        // Still runs when a fixed sensor was found. With no matcher or an empty path, scanZoneDir
        // returns null and zones stays null, which readTemperature handles.
        if (thermalSnapshot.zones == null || thermalSnapshot.zones.size() <= 0) {
            String sysPath = null;
            if (this.matcher != null) {
                sysPath = this.matcher.getDecodedValue();
            }
            thermalSnapshot.zones = this.scanZoneDir(thermalSnapshot, cpuTypes, sysPath);
        }
        return thermalSnapshot;
    }
    
    /**
     * Config files found by listing the directory are returned without a readability check, which
     * readCpuTypeFile performs. Preset paths are consulted only when the listing gives nothing,
     * and only the ones that exist and can be read are kept.
     */
    private static List<String> listThermalPaths() {
        final ArrayList<String> paths = new ArrayList<String>();
        final File file = new File(ThermalTempReader.thermalRootDir);
        if (file.exists() && file.isDirectory()) {
            final String[] confNames = file.list(new ThermaldConfFilter());
            if (confNames != null && confNames.length > 0) {
                for (int length = confNames.length, i = 0; i < length; ++i) {
                    if (!TextUtils.isEmpty(confNames[i])) {
                        paths.add(ThermalTempReader.thermalRootDir + confNames[i]);
                    }
                }
            }
        }
        if (paths.size() <= 0) {
            final String[] candidates = ThermalTempReader.presetPaths;
            for (int length = candidates.length, j = 0; j < length; ++j) {
                final String path = candidates[j];
                final File presetFile = new File(path);
                if (presetFile.exists() && presetFile.canRead()) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }
    
    /**
     * The thresholds pick the divisor: 45000, 4500 and 450 all become 45.0, and 45 stays as it is.
     * A value of exactly 10000 takes the second branch and becomes 100.0. Zero and negative values
     * pass through unchanged, and callers reject them.
     */
    private static float normalizeTemperature(final ThermalZone thermalZone, float value) {
        // raw readings may be in milli-, centi- or deci-degrees
        if (value > 10000.0f) {
            value /= 1000.0f;
        }
        else if (value > 1000.0f) {
            value /= 100.0f;
        }
        else if (value > 200.0f) {
            value /= 10.0f;
        }
        // unit 2 is Fahrenheit
        if (thermalZone != null && thermalZone.limit == 2) {
            // Example: 113 becomes (113 - 32) / 1.8 = 45.0.
            value = (value - 32.0f) / 1.8f;
        }
        // Rounding mode 4 is ROUND_HALF_UP, applied to the exact binary value of the float,
        // keeping two decimals.
        return new BigDecimal(value).setScale(2, 4).floatValue();
    }
    
    /**
     * Concatenates the section names from every file in order, keeping duplicates. The result is
     * empty, never null, when there are no paths or no matches.
     */
    private List<String> readCpuTypes(final List<String> paths) {
        final ArrayList<String> types = new ArrayList<String>();
        if (paths != null && paths.size() > 0) {
            for (final String path : paths) {
                final List<String> fileTypes = this.readCpuTypeFile(path);
                if (fileTypes != null && fileTypes.size() > 0) {
                    types.addAll(fileTypes);
                }
            }
        }
        return types;
    }
    
    // collects the "[section]" names whose section has an actions line about the cpu
    private List<String> readCpuTypeFile(final String path) {
        // Returns null for an empty path or a missing or unreadable file, and whatever was
        // collected so far when reading fails midway.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        final File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            return null;
        }
        final ArrayList<String> types = new ArrayList<String>();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            String line = null;
            String section = null;
            while ((line = bufferedReader.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                // A line containing both brackets becomes the current section, named by the text
                // between the first '[' and the first ']'. If that name is empty or ']' comes
                // before '[', the line is ignored and the previous section stays current.
                if (line.contains("[") && line.contains("]")) {
                    final int beginIndex = line.indexOf("[") + 1;
                    final int endIndex = line.indexOf("]");
                    if (endIndex <= beginIndex || endIndex >= line.length()) {
                        continue;
                    }
                    section = line.substring(beginIndex, endIndex);
                }
                else {
                    // Both words are matched case-sensitively. Example: "[zone_a]" followed by
                    // "actions cpu" adds "zone_a". The section is then reset, so further action
                    // lines add nothing until the next header.
                    if (TextUtils.isEmpty(section) || !line.contains("actions") || !line.contains("cpu") || TextUtils.isEmpty(section)) {
                        continue;
                    }
                    types.add(section);
                    section = null;
                }
            }
            bufferedReader.close();
            bufferedReader = null;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException ex) {}
            }
        }
        return types;
    }
    
    /**
     * Returns null for a null snapshot or an empty path, and an empty list when the directory is
     * missing or empty. Each subdirectory's type text is first compared exactly with the cpu
     * section names, giving index 1, and otherwise tested against platform rules, giving index 2.
     * Platform rules apply only while no zone has been found anywhere in the directory, so after
     * the first hit a later subdirectory can join only by a cpu-name match. Zone order follows
     * File.list, which has no guaranteed order.
     */
    private List<ThermalZone> scanZoneDir(final ThermalSnapshot thermalSnapshot, final List<String> cpuTypes, final String dirPath) {
        if (thermalSnapshot == null || TextUtils.isEmpty(dirPath)) {
            return null;
        }
        final ArrayList<ThermalZone> zones = new ArrayList<ThermalZone>();
        final File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            return zones;
        }
        final String[] entries = file.list();
        if (entries == null || entries.length <= 0) {
            return zones;
        }
        final String productModel = getProductModel();
        for (int length = entries.length, i = 0; i < length; ++i) {
            final String entry = entries[i];
            if (TextUtils.isEmpty(entry)) {
                continue;
            }
            final File zoneDir = new File(file, entry);
            if (!zoneDir.exists() || !zoneDir.isDirectory()) {
                continue;
            }
            // A file named exactly "type" is preferred; otherwise the first file whose name
            // contains "type" is used, falling back to one containing "name"; list order decides
            // when several match.
            String typeFileName = new File(zoneDir, "type").isFile() ? "type" : findFileContaining(zoneDir, "type");
            if (TextUtils.isEmpty(typeFileName)) {
                typeFileName = findFileContaining(zoneDir, "name");
            }
            if (TextUtils.isEmpty(typeFileName)) {
                continue;
            }
            final File typeFile = new File(zoneDir, typeFileName);
            String fileText = null;
            if (typeFile.exists() && typeFile.canRead()) {
                fileText = this.readFileText(typeFile.getPath());
            }
            // first choice: the zone type is one of the cpu sensors named in the thermald configs
            if (!TextUtils.isEmpty(fileText) && cpuTypes != null && cpuTypes.size() > 0) {
                for (final String cpuType : cpuTypes) {
                    // Skips names excluded for this model by a type=model rule, empty names, and
                    // any name not equal to the whole trimmed type text. The first match with a
                    // readable temperature wins for this subdirectory.
                    if (this.matchesKeyValueRule(cpuType, productModel) || TextUtils.isEmpty(cpuType) || !cpuType.equals(fileText)) {
                        continue;
                    }
                    final ThermalZone thermalZone = new ThermalZone();
                    if (this.readZoneTemp(zoneDir, cpuType, thermalZone)) {
                        thermalZone.index = 1;
                        thermalZone.type = cpuType;
                        zones.add(thermalZone);
                        break;
                    }
                }
            }
            final String[] names = TempSensorPath.getNames();
            // otherwise: the zone type is known for the board platform
            if (zones.size() <= 0 && !TextUtils.isEmpty(fileText)) {
                // getBoardPlatform already returns lower case. acceptedTypes and tegraNames match
                // as substrings ignoring case, and platform names as whole values ignoring case.
                // tempKeyword, "CORE" and "therm_zone0" must appear in the type text with exact
                // case.
                final String lowerCase = getBoardPlatform().toLowerCase();
                final boolean accepted = containsAnyOf(fileText, this.acceptedTypes)
                        || (equalsAnyIgnoreCase(lowerCase, this.knownPlatforms) && fileText.contains(this.tempKeyword))
                        || (names != null && equalsAnyIgnoreCase(lowerCase, names) && fileText.contains(this.tempKeyword))
                        || (names != null && equalsAnyIgnoreCase(lowerCase, names) && fileText.contains("CORE"))
                        || (equalsAnyIgnoreCase(lowerCase, this.exynosPlatforms) && fileText.contains("therm_zone0"))
                        || (lowerCase.toLowerCase().equals("tegra") && containsAnyOf(fileText, this.tegraNames));
                if (accepted) {
                    final ThermalZone thermalZone = new ThermalZone();
                    if (this.readZoneTemp(zoneDir, fileText, thermalZone)) {
                        thermalZone.index = 2;
                        // The stored type is the whole trimmed type text rather than a configured
                        // name.
                        thermalZone.type = fileText;
                        zones.add(thermalZone);
                    }
                }
            }
        }
        return zones;
    }
    
    /**
     * Prefers a file named exactly "temp", otherwise the first listed name containing "temp". It
     * fills the zone only on a positive reading, storing the temperature file's path as the zone
     * name so applyTemperature can reread it. An empty zoneType, empty text or a parse error gives
     * false. Normalization uses the limit of the zone passed in.
     */
    private boolean readZoneTemp(final File zoneDir, final String zoneType, final ThermalZone thermalZone) {
        String tempFileName = new File(zoneDir, "temp").isFile() ? "temp" : findFileContaining(zoneDir, "temp");
        if (TextUtils.isEmpty(tempFileName)) {
            tempFileName = findFileContaining(zoneDir, "temp1_input");
        }
        if (TextUtils.isEmpty(tempFileName)) {
            return false;
        }
        final File tempFile = new File(zoneDir, tempFileName);
        if (tempFile.exists() && tempFile.canRead()) {
            final String fileText = this.readFileText(tempFile.getPath());
            if (TextUtils.isEmpty(zoneType) || TextUtils.isEmpty(fileText)) {
                return false;
            }
            float temperature = 0.0f;
            try {
                temperature = Float.parseFloat(fileText);
                temperature = normalizeTemperature(thermalZone, temperature);
            }
            catch (Exception ex) {}
            if (temperature > 0.0f) {
                thermalZone.temperature = temperature;
                thermalZone.name = tempFile.getPath();
                return true;
            }
            return false;
        }
        else {
            return false;
        }
    }
    
    /**
     * Paths with no file or with empty text are skipped. The first existing path with text decides
     * the result: a parse error or a value of zero or below returns null without trying later
     * paths. Normalization uses the limit of a fresh ThermalZone.
     */
    private ThermalZone findFixedSensor() {
        final String[] singleSensorPaths = this.singleSensorPaths;
        for (int length = singleSensorPaths.length, i = 0; i < length; ++i) {
            final String path = singleSensorPaths[i];
            if (new File(path).exists()) {
                final String fileText = this.readFileText(path);
                if (TextUtils.isEmpty(fileText)) {
                    continue;
                }
                try {
                    final float parseFloat = Float.parseFloat(fileText);
                    final ThermalZone thermalZone = new ThermalZone();
                    final float normalizedTemperature = normalizeTemperature(thermalZone, parseFloat);
                    if (normalizedTemperature > 0.0f) {
                        thermalZone.name = path;
                        thermalZone.temperature = normalizedTemperature;
                        return thermalZone;
                    }
                    return null;
                }
                catch (Exception ex) {
                    return null;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the first matching name in File.list order, or null when nothing matches or the
     * directory cannot be listed.
     */
    private static String findFileContaining(final File file, final String part) {
        final String[] names = file.list(new NameContainsFilter(part));
        if (names != null && names.length > 0) {
            return names[0];
        }
        return null;
    }
    
    // reads a small text file; stops at the first control character other than line breaks
    private String readFileText(final String path) {
        // Returns "" for an empty path or any read failure. An IOException, which includes a
        // missing file, is swallowed silently. Other exceptions are wrapped with the file's
        // existence, readability and length and passed to config when it is set.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String text = "";
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            final byte[] buffer = new byte[32];
            final StringBuilder sb = new StringBuilder();
            boolean printable = true;
            // Java bytes are signed, so any byte of 0x80 or above also counts as below 32 and ends
            // reading, as do tab and other control bytes. The chunk holding such a byte is
            // discarded but earlier text is kept. Reading also stops once more than 10240
            // characters have gathered.
            while (fileInputStream.read(buffer) != -1) {
                for (int length = buffer.length, i = 0; i < length; ++i) {
                    final byte value = buffer[i];
                    // A zero byte only ends the scan of this chunk; the whole 32-byte buffer is
                    // still appended.
                    if (value == 0) {
                        break;
                    }
                    if (value < 32 && 10 != value && 13 != value) {
                        printable = false;
                        break;
                    }
                }
                if (!printable) {
                    break;
                }
                sb.append(new String(buffer));
                if (sb.length() > 10240) {
                    break;
                }
            }
            if (sb.length() > 0) {
                // trim() strips the zero padding and line breaks: a fresh buffer filled with
                // "45000\n" yields "45000".
                text = sb.toString().trim();
            }
            fileInputStream.close();
        }
        catch (IOException ex) {
        }
        catch (Exception ex2) {
            final File file = new File(path);
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("temp file:").append(path).append(" isNull=").append("False").append(" isExist=").append(file.exists() ? "True" : "False");
            if (file.exists()) {
                sb2.append(" canRead=").append(file.canRead() ? "True" : "False").append(" len=").append(file.length());
            }
            final Exception exception = new Exception(sb2.toString(), ex2);
            if (this.config != null) {
                this.config.logError(exception);
            }
        }
        finally {
            StreamUtils.closeQuietly(fileInputStream);
        }
        return text;
    }
    
    /**
     * The value is cached only once it is non-empty; while the property is empty it is fetched
     * again on every call.
     */
    private static String getBoardPlatform() {
        if (TextUtils.isEmpty(ThermalTempReader.boardPlatformCache)) {
            ThermalTempReader.boardPlatformCache = SystemProperties.get("ro.board.platform", "").toLowerCase();
        }
        return ThermalTempReader.boardPlatformCache;
    }
    
    /**
     * Same caching rule as getBoardPlatform, for the product model.
     */
    private static String getProductModel() {
        if (TextUtils.isEmpty(ThermalTempReader.modelCache)) {
            ThermalTempReader.modelCache = SystemProperties.get("ro.product.model", "").toLowerCase();
        }
        return ThermalTempReader.modelCache;
    }
    
    /**
     * Whole-string comparison ignoring case; false for an empty value or when there are no
     * candidates.
     */
    private static boolean equalsAnyIgnoreCase(final String value, final String[] candidates) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (candidates == null || candidates.length == 0) {
            return false;
        }
        for (final String candidate : candidates) {
            if (candidate.toLowerCase().equals(value.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True when the value contains any candidate, ignoring case; false for an empty value or when
     * there are no candidates.
     */
    private static boolean containsAnyOf(final String value, final String[] candidates) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (candidates == null || candidates.length == 0) {
            return false;
        }
        for (final String candidate : candidates) {
            if (value.toLowerCase().contains(candidate.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Case-sensitive whole-string equality; false for an empty value or when there are no
     * candidates.
     */
    private static boolean equalsAnyExact(final String value, final String[] candidates) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (candidates == null || candidates.length == 0) {
            return false;
        }
        for (final String candidate : candidates) {
            if (value.equals(candidate)) {
                return true;
            }
        }
        return false;
    }
    
    // rules have the form "type=model"; a matching pair excludes that type on that model
    private boolean matchesKeyValueRule(final String type, final String model) {
        // The key must occur in the type and the value must equal the model, both compared
        // ignoring case. Rules that do not split into exactly two parts around '=' are ignored.
        // Example: "foo=bar" excludes type "foo_sensor" on model "bar". Returns false when type or
        // model is empty.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(model)) {
            if (this.keyValueRules == null) {
                return false;
            }
            final String[] keyValueRules = this.keyValueRules;
            for (int length = keyValueRules.length, i = 0; i < length; ++i) {
                final String rule = keyValueRules[i];
                if (rule != null) {
                    if (rule.contains("=")) {
                        final String[] parts = rule.split("=");
                        if (parts != null) {
                            if (parts.length == 2) {
                                final String key = parts[0];
                                final String value = parts[1];
                                if (type.toLowerCase().contains(key.toLowerCase()) && model.toLowerCase().equals(value.toLowerCase())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return false;
    }
}
