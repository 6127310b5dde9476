package com.alterel.function.junk.accessibility.platform;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.SparseArray;

import com.alterel.function.junk.accessibility.BaseJsonInfo;
import com.alterel.function.junk.accessibility.JsonReaders;

import java.io.IOException;

/**
 * The ROMs the rules name by key (platforms.json): a maker and an API level range.
 */
public class PlatformInfo {
    private final Context context;
    private final SparseArray<Rom> roms = new SparseArray<>();

    public PlatformInfo(Context context) {
        this.context = context;
    }

    public int load() {
        JsonReader reader = JsonReaders.openJsonAsset(context, PlatformConstants.ASSET_DIR + "platforms.json");
        if (reader == null) {
            return PlatformConstants.LOAD_NO_FILE;
        }
        try {
            roms.clear();
            reader.beginArray();
            while (reader.hasNext()) {
                Rom rom = new Rom().read(reader);
                roms.put(rom.key, rom);
            }
            reader.endArray();
            return PlatformConstants.LOAD_SUCCESS;
        } catch (Exception e) {
            return PlatformConstants.LOAD_BAD_FILE;
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** This device is the ROM of the key: its maker (any when not named) and API level. */
    public boolean matchRom(int key) {
        Rom rom = roms.get(key);
        return rom != null && rom.matchSdk()
                && (TextUtils.isEmpty(rom.manufacturer) || rom.manufacturer.equalsIgnoreCase(Build.MANUFACTURER));
    }

    /** The ROM's default rule fits any maker at the ROM's API levels. */
    public boolean matchRomDefault(int key) {
        Rom rom = roms.get(key);
        return rom != null && rom.matchSdk();
    }

    static class Rom extends BaseJsonInfo {
        int key;
        String manufacturer;
        int minSdk;
        int maxSdk = Integer.MAX_VALUE;

        boolean matchSdk() {
            return Build.VERSION.SDK_INT >= minSdk && Build.VERSION.SDK_INT <= maxSdk;
        }

        @Override
        public boolean readField(String name, JsonReader reader) throws LoadException, IOException {
            if ("key".equals(name)) {
                key = reader.nextInt();
            } else if ("manufacturer".equals(name)) {
                manufacturer = reader.nextString();
            } else if ("minSdk".equals(name)) {
                minSdk = reader.nextInt();
            } else if ("maxSdk".equals(name)) {
                maxSdk = reader.nextInt();
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws LoadException {
            if (key == 0) {
                throw new LoadException("rom without key");
            }
        }
    }
}
