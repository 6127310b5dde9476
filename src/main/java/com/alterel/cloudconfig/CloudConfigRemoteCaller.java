/*
 * Forwards typed cloud-config lookups to the ICloudConfigGetter binder service, which
 * BinderServiceManager fetches by registry name on every call. If the service is not available, or
 * the remote call throws RemoteException, the caller's default is returned. The type argument
 * passes through unchanged, and every caller in CloudConfigManager passes 2. Only RemoteException
 * is caught, so other runtime exceptions reach the caller.
 */
package com.alterel.cloudconfig;

import android.os.RemoteException;

import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.ICloudConfigGetter;
import com.alterel.synipc.ServiceRegistry;

public class CloudConfigRemoteCaller {

    /**
     * defValue may be null. It is returned when no getter is registered or the remote call fails.
     */
    protected static String getStringConfig(int type, String section, String key, String defValue) {
        ICloudConfigGetter getter = (ICloudConfigGetter) BinderServiceManager.getInstance().getService(
                ServiceRegistry.cloudConfigGetterName);
        if (getter != null) {
            try {
                return getter.getCloudConfigString(type, section, key, defValue);
            } catch (RemoteException e) {
                // The failure is only printed. Execution then falls through to return the default.
                e.printStackTrace();
            }
        }
        return defValue;
    }

    protected static int getIntConfig(int type, String section, String key, int defValue) {
        ICloudConfigGetter getter = (ICloudConfigGetter) BinderServiceManager.getInstance().getService(
                ServiceRegistry.cloudConfigGetterName);
        if (getter != null) {
            try {
                // The remote side's own default handling decides the result when the key is
                // missing.
                return getter.getCloudConfigInt(type, section, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    protected static long getLongConfig(int type, String section, String key, long defValue) {
        ICloudConfigGetter getter = (ICloudConfigGetter) BinderServiceManager.getInstance().getService(
                ServiceRegistry.cloudConfigGetterName);
        if (getter != null) {
            try {
                // Falls back to the caller's default in the same way for long values.
                return getter.getCloudConfigLong(type, section, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    protected static boolean getBooleanConfig(int type, String section, String key, boolean defValue) {
        ICloudConfigGetter getter = (ICloudConfigGetter) BinderServiceManager.getInstance().getService(
                ServiceRegistry.cloudConfigGetterName);
        if (getter != null) {
            try {
                // Returns defValue when the service is absent or the call fails.
                return getter.getCloudConfigBoolean(type, section, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }
}
