/*
 * Implements the ICloudConfigGetter binder stub on the serving side. Each remote lookup is
 * answered by passing priv_type, section, key and default straight to the cloud-config library's
 * CloudConfigValues or CloudConfigDataManager. CloudConfigRemoteCaller is the client that reaches
 * these methods. The lifecycle hooks do nothing beyond logging on start.
 */
package com.alterel.cloudconfig;

import com.alterel.synipc.ICloudConfigGetter;
import com.alterel.synipc.ServiceLifecycle;
import com.alterel.util.DebugLog;
import com.drarivik.cloudconfig.deepcloudconfig.CloudConfigDataManager;
import com.drarivik.cloudconfig.deepcloudconfig.CloudConfigValues;
import com.drarivik.cloudconfig.deepcloudconfig.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudConfigServer extends ICloudConfigGetter.Stub implements ServiceLifecycle {
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
        DebugLog.logWarning("[COMMON] CloudConfigServer onStart");
    }

    @Override
    public String getCloudConfig(int priv_type, String section) {
        // Returns the section's stored configuration string as the data manager gives it.
        return CloudConfigDataManager.getInstance().getConfigString(priv_type, section);
    }

    @Override
    public List<String> getCloudConfigList(int priv_type, String section) {
        // Section entries are turned into their raw data strings before being returned to the
        // remote caller.
        return toDataList(CloudConfigDataManager.getInstance().getConfigList(priv_type, section));
    }

    @Override
    public String getCloudConfigString(int priv_type, String section, String key, String defValue) {
        return CloudConfigValues.getString(priv_type, section, key, defValue);
    }

    @Override
    public int getCloudConfigInt(int priv_type, String section, String key, int defValue) {
        return CloudConfigValues.getInt(priv_type, section, key, defValue);
    }

    @Override
    public long getCloudConfigLong(int priv_type, String section, String key, long defValue) {
        return CloudConfigValues.getLong(priv_type, section, key, defValue);
    }

    @Override
    public boolean getCloudConfigBoolean(int priv_type, String section, String key, boolean defValue) {
        return CloudConfigValues.getBoolean(priv_type, section, key, defValue);
    }

    @Override
    public double getCloudConfigDouble(int priv_type, String section, String key, double defValue) {
        return CloudConfigValues.getDouble(priv_type, section, key, defValue);
    }

    /**
     * Returns null for a null or empty list, not an empty list. Otherwise it keeps the entry order
     * and copies each entry's data string, nulls included.
     */
    private List<String> toDataList(List<ConfigInfo> infos) {
        if (null == infos || infos.size() <= 0)
            return null;

        List<String> value = new ArrayList<String>();
        for (ConfigInfo info : infos) {
            value.add(info.getData());
        }

        return value;
    }
}
