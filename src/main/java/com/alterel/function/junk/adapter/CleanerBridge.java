/*
 * Adapts the engine bridge to IgnoreListManager: runTask answers whether the given type, name and
 * scan result are ignored, and stopTask reloads the ignore list.
 */
package com.alterel.function.junk.adapter;

import com.alterel.ignorelist.IgnoreListManager;
import com.alterel.junk.bean.JunkScanResult;
import com.alterel.junk.host.EngineBridge;

/**
 * Description : 清理任务处理类.
 */
final class CleanerBridge implements EngineBridge {


    @Override public boolean runTask(int type, String name, JunkScanResult result) {
        return IgnoreListManager.getInstance().isIgnored(type, name, result);
    }

    @Override public void stopTask() {
        IgnoreListManager.getInstance().load();
    }
}
