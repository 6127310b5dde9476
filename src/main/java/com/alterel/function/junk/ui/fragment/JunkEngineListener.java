/*
 * Receives junk engine events and forwards them to the fragment's handler as messages with the
 * same code, updating running totals along the way. Event 16, an item cleaned, adds that item's
 * size to resultSize and cleanedSize before forwarding. The status event 1000000001 becomes a
 * message 35 carrying the selected size. lastSendMillis throttles item messages outside
 * accessibility cleaning and is reset by the finish event 13.
 */
package com.alterel.function.junk.ui.fragment;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.function.junk.adapter.ScanStatus;
import com.alterel.junk.bean.APKModel;
import com.alterel.junk.bean.AppJunkInfo;
import com.alterel.junk.bean.CacheJunkInfo;
import com.alterel.junk.bean.MediaFile;
import com.alterel.junk.engine.IJunkEngine;

class JunkEngineListener implements IJunkEngine.JunkEngineCallback {
    final JunkCleanFragment fragment;
    private long lastSendMillis;

    JunkEngineListener(JunkCleanFragment fragment) {
        this.fragment = fragment;
        this.lastSendMillis = 0;
    }

    @Override
    public void onEngineMessage(int eventId, int arg1, int arg2, Object obj) {
        switch (eventId) {
            case 10:
                // arg1 and arg2 are kept, since the handler's case 10 reads them as increment and
                // maximum.
                this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(eventId, arg1, arg2));
                return;
            case 13:
                // Finish is forwarded only without a pending header update. Clearing
                // lastSendMillis lets the first item of a later clean through at once.
                if (!this.fragment.pendingHeaderUpdate) {
                    this.lastSendMillis = 0;
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(eventId));
                    return;
                }
                return;
            case 14:
                this.fragment.handler.sendEmptyMessage(eventId);
                return;
            case 16:
                // Size is read by item type; an unknown type counts 0 but is still forwarded.
                long size = 0;
                if (obj instanceof CacheJunkInfo) {
                    size = ((CacheJunkInfo) obj).getSize();
                } else if (obj instanceof APKModel) {
                    size = ((APKModel) obj).getSize();
                } else if (obj instanceof AppJunkInfo) {
                    size = ((AppJunkInfo) obj).getSize();
                } else if (obj instanceof ProcessModel) {
                    size = ((ProcessModel) obj).getMemorySize();
                } else if (obj instanceof MediaFile) {
                    size = ((MediaFile) obj).getSize();
                }
                this.fragment.resultSize += size;
                this.fragment.cleanedSize += size;
                this.fragment.onSizeCleaned(size);
                // During accessibility cleaning every item is forwarded, without the 20 ms limit.
                if (this.fragment.isAccCleaning()) {
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(eventId, 0, 0, obj));
                    return;
                } else if (this.lastSendMillis == 0 || System.currentTimeMillis() - this.lastSendMillis >= 20) {
                    // Forward at most one item every 20 ms outside accessibility cleaning
                    this.lastSendMillis = System.currentTimeMillis();
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(eventId, 0, 0, obj));
                    return;
                } else {
                    return;
                }
            case 29:
                this.fragment.handler.sendEmptyMessage(eventId);
                return;
            case 31:
                this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(eventId, 0, 0, obj));
                return;
            case 81:
                // Path text is forwarded only while the engine or the accessibility clean is
                // running.
                if (this.fragment.cleaning || this.fragment.isAccCleaning()) {
                    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(eventId, 0, 0, obj));
                    return;
                }
                return;
            case 1000000001:
                if (obj != null) {
                    ScanStatus status = (ScanStatus) obj;
                    // Status type 0 is ignored, and other statuses count only while isClean()
                    // holds.
                    if (status.type != 0) {
                        if (this.fragment.isClean() && !this.fragment.isAccCleaning()) {
                            // Selected size is cleanSize minus pendingSize, for example 900 - 300
                            // = 600. During accessibility cleaning the status's totalSize replaces
                            // cleanSize.
                            this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(35, 0, 0, Long.valueOf(this.fragment.cleanSize - status.pendingSize)));
                            return;
                        } else if (this.fragment.isClean() && this.fragment.isAccCleaning()) {
                            this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(35, 0, 0, Long.valueOf(status.totalSize - status.pendingSize)));
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
