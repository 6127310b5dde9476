/*
 * Reads integer switches for the VPN module from a cloud config service looked up through
 * BinderServiceManager, falling back to the caller's default.
 */
package com.alterel.vpn;

import android.os.RemoteException;

import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.ICloudConfigGetter;
import com.alterel.synipc.ServiceRegistry;
import com.alterel.ui.msgdistrub.c.CloudLog;

/**
 * 该类中设置 Vpn模块所有开关
 */
public class VpnConfig {

    public static int getCloudInt(String section, String key, int defValue) {
        int ret = defValue;
        ICloudConfigGetter configGetterClient = (ICloudConfigGetter) BinderServiceManager
                .getInstance().getService(ServiceRegistry.cloudConfigGetterName);
        // If the service is not registered, or the remote call throws RemoteException, ret stays
        // at defValue.
        if (configGetterClient != null) {
            try {

                ret = configGetterClient.getCloudConfigInt(2, section, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The key, the default and the returned value are logged only when CloudLog debug output
        // is on.
        if (CloudLog.isDebugEnabled()) {
            CloudLog.logCloudConfig(String.format("魔方Boost云端开关 key : %1s ; defValue : %2d ; value : %3d", key, defValue, ret));
        }
        return ret;
    }

    public static boolean isVpnEnabled(){
        // The VPN counts as enabled only when the switch reads exactly 1. A missing service yields
        // the default 0, which means disabled.
        return getCloudInt("section_vpn", "key", 0) == 1;
    }
}
