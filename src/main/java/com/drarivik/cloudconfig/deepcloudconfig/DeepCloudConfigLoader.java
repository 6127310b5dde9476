package com.drarivik.cloudconfig.deepcloudconfig;

import android.content.Context;

import com.drarivik.cloudconfig.env.CloudConfigEnv;
import com.drarivik.cloudconfig.io.JsonFileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the cloud config that was last received, kept in files/cloudconfig/config.json as
 * {"TYPE": {"SECTION": {entry} or [{entry}, ...]}}, into the data manager. No config server is
 * reachable from this build, so the kept file (or none) is what the app runs with.
 */
public class DeepCloudConfigLoader {
    static final String FILE = "cloudconfig/config.json";

    private static final DeepCloudConfigLoader sInstance = new DeepCloudConfigLoader();

    public static DeepCloudConfigLoader getInstance() {
        return sInstance;
    }

    /** Returns the number of sections loaded. */
    public int load() {
        Context context = CloudConfigEnv.getContext();
        if (context == null) {
            return 0;
        }
        File file = new File(context.getFilesDir(), FILE);
        JSONObject root = file.exists() ? JsonFileUtil.readJsonFile(file) : null;
        if (root == null) {
            return 0;
        }
        CloudConfigDataManager manager = CloudConfigDataManager.getInstance();
        int count = 0;
        Iterator<String> types = root.keys();
        while (types.hasNext()) {
            String type = types.next();
            JSONObject sections = root.optJSONObject(type);
            if (sections == null) {
                continue;
            }
            Iterator<String> names = sections.keys();
            while (names.hasNext()) {
                String section = names.next();
                List<ConfigInfo> infos = new ArrayList<ConfigInfo>();
                JSONArray array = sections.optJSONArray(section);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        infos.add(new ConfigInfo(String.valueOf(array.opt(i))));
                    }
                } else {
                    infos.add(new ConfigInfo(String.valueOf(sections.opt(section))));
                }
                try {
                    manager.setConfigList(Integer.parseInt(type), section, infos);
                    count++;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return count;
    }
}
