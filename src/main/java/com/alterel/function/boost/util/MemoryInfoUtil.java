/*
 * Supplies memory figures for the boost code. getMemoryInfo answers from MemoryUtil in the local
 * process, otherwise over IPC from the IBoostDataManager service, launching the main process and
 * retrying once after 100 ms when the service is absent, and finally falls back to a
 * PhoneMemoryInfo built from MemoryUtil. reportMemoryChange pushes a MemoryChangeParam through the
 * same launch-and-retry path. getProcessesPss sums per-process PSS obtained from ActivityManager
 * through a cached reflective method, and logMemInfo copies the head of /proc/meminfo to the
 * operation log.
 */
package com.alterel.function.boost.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Debug;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alterel.boost.powerengine.PowerEngineConsts;
import com.alterel.boost.powerengine.data.DataManager;
import com.alterel.boost.powerengine.process.ProcessCollection;
import com.alterel.synipc.BinderServiceManager;
import com.alterel.synipc.IBoostDataManager;
import com.alterel.synipc.MemoryChangeParam;
import com.alterel.synipc.ServiceRegistry;
import com.alterel.util.AppFilter;
import com.alterel.util.OpLog;
import com.ixvatra.security.runtime.FeatureFlags;
import com.ixvatra.security.core.MoSecurityApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

public class MemoryInfoUtil {

    private static boolean useFallback = false;
    private static long cachedTotal = -1;
    private static Method reflectMethod;

    public static long getCurrentUsedMemory() {
        // Prefers the budget of the boost collection held by DataManager and asks for available
        // memory only when none is held.
        ProcessCollection collection = (ProcessCollection) DataManager.getInstance().getData(PowerEngineConsts.TYPE_BOOST);
        if (collection != null) {
            return collection.budget;
        }
        return getMemoryInfo().getAvailableMemory();
    }
    
    public static long getAvailableMemory() {
        return getMemoryInfo().getAvailableMemory();
    }

    public static long getTotalMemory() {

        // cachedTotal starts at -1, so the first call, or any after a cached 0 or 1, fetches;
        // later calls reuse the value.
        if (cachedTotal <= 1) {
            cachedTotal = getMemoryInfo().getTotalMemory();
        }

        return cachedTotal;
    }

    public static IPhoneMemoryInfo getMemoryInfo() {
    	if(FeatureFlags.isLocalProcess()){
    		return MemoryUtil.getInstance().getMemoryInfo();
    	}
    	
    	long begin = System.currentTimeMillis();
        
        IPhoneMemoryInfo result = null;
        // Looked up on every call; null means the service is not registered in this process yet.
        IBoostDataManager manager = (IBoostDataManager)BinderServiceManager.getInstance().getService(ServiceRegistry.boostDataManagerName);
        
        if (manager != null) {
            try {
                result = manager.getPhoneMemoryInfo();
                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 主进程未启动时先拉起主进程，稍后再取一次服务
            AppFilter.launchMainProcess(MoSecurityApplication.getInstance().getApplicationContext(), 0);
            
            // Blocks the caller for 100 ms after asking the main process to start; there is only
            // one retry, so a slower start ends in the fallback below.
            SystemClock.sleep(100);
            manager = (IBoostDataManager)BinderServiceManager.getInstance().getService(ServiceRegistry.boostDataManagerName);
            
            if (manager != null) {
                try {
                    result = manager.getPhoneMemoryInfo();
                    if (result != null) {
                        return result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Reached only when no service answered, since every successful path returns earlier; the
        // cache update below therefore sees only fallback values.
        if (result == null) {
            result = new PhoneMemoryInfo(MemoryUtil.getAvailableMemory(), MemoryUtil.getTotalMemory());
        }
        
        // Raises cachedTotal only to a larger positive total: -1 cached and 3000000 returned gives
        // 3000000, while a later 0 is ignored.
        if (cachedTotal < result.getTotalMemory() &&
                0 < result.getTotalMemory()) {
            cachedTotal = result.getTotalMemory();
        }
        
        return result;
    }

    /**
     * Returns 0 for a null param and also when the service is unreachable or throws, so callers
     * cannot tell those cases from a service result of 0.
     */
    public static int reportMemoryChange(MemoryChangeParam param) {
        if (param == null)
            return 0;
        
        long begin = System.currentTimeMillis();
        
        int result = 0;
        IBoostDataManager manager = (IBoostDataManager)BinderServiceManager.getInstance().getService(ServiceRegistry.boostDataManagerName);
        
        if (manager != null) {
            try {
                result = manager.applyMemoryChange(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 主进程未启动时先拉起主进程，稍后再取一次服务
            AppFilter.launchMainProcess(MoSecurityApplication.getInstance().getApplicationContext(), 0);
            
            SystemClock.sleep(100);
            manager = (IBoostDataManager)BinderServiceManager.getInstance().getService(ServiceRegistry.boostDataManagerName);
            
            if (manager != null) {
                try {
                    result = manager.applyMemoryChange(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        return result;
    }

    private static Method getProcessMemoryInfoMethod;
    private static Debug.MemoryInfo[] getProcessMemoryInfo(
            ActivityManager am, int[] pids) {
        Debug.MemoryInfo[] result = null;
        
        try {
            // The Method is looked up once and kept in a static field; any failure, in lookup or
            // invoke, yields null.
            if (getProcessMemoryInfoMethod == null)
                getProcessMemoryInfoMethod = ActivityManager.class.getMethod(
                        "getProcessMemoryInfo", int[].class);
            
            result = (Debug.MemoryInfo[])getProcessMemoryInfoMethod.invoke(am, new Object[]{pids});
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * 统计指定进程的 native、dalvik 与总 PSS 之和
     * @param pids 进程号
     * @return 三项 PSS 之和，无法获取时为 null
     */
    public static long[] getProcessesPss(int[] pids) {
        if (pids == null || pids.length <= 0)
            return null;
        
        // Slot 0 sums nativePss, slot 1 dalvikPss, slot 2 getTotalPss over all returned entries,
        // all in kilobytes; two processes with nativePss 100 and 50 give result[0] = 150.
        long[] result = new long[3];
        ActivityManager activityManager = (ActivityManager)MoSecurityApplication.getInstance().
                getApplicationContext().getSystemService(Activity.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] memoryInfos = getProcessMemoryInfo(activityManager, pids);
        
        if (memoryInfos == null)
            return null;
        
        for (Debug.MemoryInfo memoryInfo : memoryInfos) {
            result[0] += memoryInfo.nativePss;
            result[1] += memoryInfo.dalvikPss;
            result[2] += memoryInfo.getTotalPss();
        }
        
        return result;
    }

    public static void logMemInfo(String tag) {
        if (TextUtils.isEmpty(tag))
            tag = "";

        try {
            FileReader fr = new FileReader("/proc/meminfo");

            BufferedReader br = new BufferedReader(fr, 8192);

            String line;
            StringBuffer sb = new StringBuffer();
            int row = 0;
            // readLine runs before the row test, so at most 10 lines are kept and an 11th is read
            // but dropped; empty lines count toward the 10 without being appended.
            while (null != (line = br.readLine()) && row++ < 10) {

                if (!TextUtils.isEmpty(line)) {
                    sb.append("\n" + line);
                }
            }
            OpLog.logToFile("Memory" + tag, sb.toString());

            br.close();

        } catch (Exception e) {
            // Any read failure writes the exception text under the same tag instead of the memory
            // lines.
            OpLog.logToFile("Memory" + tag,
                    "MemoryInfo-->getTotalMem:" + e.toString());
        }
    }

}
