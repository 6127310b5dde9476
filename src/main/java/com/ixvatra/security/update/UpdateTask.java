/*
 * Base for update tasks: it keeps a status and sub-status pair that subclasses set and push to
 * MonitorManager, tagged with the update type given at construction. downloadUrl streams a URL
 * body in 8 KB chunks into a caller-supplied DataReceiver. It also checks the declared size and,
 * when present, the MD5 of what was read, and folds every outcome into a small integer code.
 * needsUpdate gates on a minimum app version code from config and then compares the configured
 * data version with the current one.
 */
package com.ixvatra.security.update;

import com.ixvatra.security.core.AppInfo;
import com.ixvatra.security.core.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public abstract class UpdateTask implements Runnable {
    /**
     * 是否可以更新数据
     */
    public static boolean canUpdateData(int verseionSwitch) {
    	// Only the values 1, 2, 4, 6 and 8 return true. For example, 3 gives false here even
    	// though canAutoUpdate(3) gives true.
    	Logger.getInstance().log(" canUpdateData updateSwitch = " + verseionSwitch);
        if (verseionSwitch == 2 ||
                verseionSwitch == 4
                || verseionSwitch == 8
                || verseionSwitch == 6
                || verseionSwitch == 1)
            return true;
        return false;
    }


    /**
     * 是否自动更新数据
     */
    public static boolean canAutoUpdate(int switchConfig) {
        // The accepted set is 1, 2, 3, 7 and 8, which overlaps canUpdateData only on 1, 2 and 8.
        if (switchConfig == 2 ||
                switchConfig == 3
                || switchConfig == 7
                || switchConfig == 8
                || switchConfig == 1)
            return true;
        return false;
    }


    private int status = 0;
    private int subStatus = 0;
    /**
     * Volatile so that a stop() made from another thread is seen by the thread running the task.
     */
    private volatile boolean running = false;
    /**
     * Fixed at construction and sent with every status report.
     */
    private Integer updateType = 0;

    public boolean isRunning() {
        return running;
    }

    protected void stop() {
        running = false;
    }

    /**
     * 状态
     */
    public int getStatus() {
        return status;
    }

    protected void setStatus(int status) {
        this.status = status;
    }

    /**
     * 子状态
     */
    public int getSubStatus() {
        return subStatus;
    }

    protected void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    /**
     * 构造函数
     */
    protected UpdateTask(int type) {
        updateType = type;
    }

    /**
     * 上报状态
     */
    protected void reportStatus() {
        // Hands the task itself, together with updateType, to the monitor under TYPE_UPDATE.
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_UPDATE, updateType, this);
    }

    /**
     * 设置状态并上报
     */
    protected void setStatusAndReport(int status) {
        // Status is stored before reporting so the report carries the new value.
        setStatus(status);
        reportStatus();
    }


    /**
     * 运行标志已置位时将子状态设为 2 并返回 true
     */
    protected boolean abortIfRunning() {
        // The check and the sub-status write are not atomic; the result only reflects the flag at
        // the moment it is read.
        if (running) {
            setSubStatus(2);
            return true;
        }
        return false;
    }

    protected int downloadWithSuffix(String baseUrl, UpdateModel.UpdateItem item, DataReceiver receiver) {
        // item.path is appended with no separator added, so baseUrl must already end with whatever
        // the path expects.
        return downloadUrl(baseUrl + item.path, item, receiver);
    }

    /**
     * @return 0 成功, 9 md5 不符, 10 下载失败, 其他为接收方返回的错误码
     */
    protected int downloadUrl(String url, UpdateModel.UpdateItem item, DataReceiver receiver) {
        InputStream istr = null;
        try {
    		Logger.getInstance().log("abc:" + url);
            URL u = new URL(url);
            URLConnection con = u.openConnection();
            con.setConnectTimeout(50000);
            con.setReadTimeout(50000);
            con.setUseCaches(false);
            con.connect();
            // Only HTTP connections are status-checked; a code of 400 or more returns 10 before
            // any body is read.
            if (con instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) con).getResponseCode();
                if (code >= 400) // 错误
                    return 10;
            }
            istr = con.getInputStream();
            MessageDigest digest = null;
            // The digest is built only when an MD5 is given; DigestInputStream updates it as bytes
            // pass through read.
            if (item.md5 != null) { // 有校验
                digest = MessageDigest.getInstance("MD5");
                istr = new DigestInputStream(istr, digest);
            }

            byte[] buffer = new byte[8192];
            int received = 0;
            while (true) {
                int read = istr.read(buffer);
                // A read of zero or less is treated as the end of the body.
                if (read <= 0) // end of stream
                    break;

                received += read;
                // A non-zero receiver code is returned as-is and the stream is still closed in
                // finally, so a receiver returning 9 or 10 cannot be told apart from this method's
                // own codes.
                int error = receiver.receive(buffer, read);
                if (error != 0)
                    return error; // 接收失败
            }

            // A size of 0 skips the length check; with size 1000 and 998 bytes received the result
            // is 10. The MD5 is compared only after the length passes, ignoring case.
            if (item.size == 0 || item.size == received) {
                if (digest != null) {
                    String hexDigest = HexUtil.toHexString(digest.digest());
                    if (hexDigest.compareToIgnoreCase(item.md5) != 0) // md5 mismatch
                        return 9;
                }
            } else // size mismatch
                return 10;
        } catch (Exception e) {
            // Any exception, including a malformed URL or a missing MD5 provider, becomes 10.
            return 10;
        } finally {
            if (istr != null)
                try {
                    istr.close();
                } catch (IOException e) {
                }
        }

        return 0;
    }

    protected static boolean needsUpdate(ConfigReader config, String category, String curVerString) {
        // For category "virus" the key looked up is "virus_minvercode" in the "version" section.
        String minversion = config.getValue("version", category + "_minvercode");// 设备可更新的数据最小versionCode

        // A missing or non-numeric minimum stays -1, so any non-negative app version code passes
        // the gate.
        int minVersionCode = -1;
        try {
            if (minversion != null) {
                minVersionCode = Integer.parseInt(minversion);
            }
        } catch (NumberFormatException ex) {
        }
        int versionCode = AppInfo.getVersionCode(MoSecurityApplication.getInstance());
        // With a minimum of 120 and an app version code of 115 this returns false without looking
        // at data versions.
        if (versionCode < minVersionCode) {// 如果不满足最小的vercode
        	Logger.getInstance().log(" needToUpdate return false");
            return false;
        }
        String updateVersion = config.getValue("version", category);
        Logger.getInstance().log("updateVersion=" + updateVersion + " curVersion=" + curVerString + " fileId = " + category);
        // "1.2.10" against "1.2.9" compares 10 with 9 and returns true. A null configured version
        // with a non-null current one compares below it and gives false.
        return VersionUtils.compareVersions(updateVersion, curVerString) > 0;
    }

    /**
     * Implementations must consume only the first read bytes, because the same buffer is reused
     * for the next chunk.
     */
    protected interface DataReceiver {
        /**
         * @param data 接收缓存
         * @param read 缓存中有效的字节数
         * @return 0 接收成功, 其他为错误码
         */
        int receive(byte[] data, int read);
    }
}
