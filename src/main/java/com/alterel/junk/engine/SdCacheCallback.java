package com.alterel.junk.engine;

import com.alterel.junk.callback.ScanCallback;

/**
 * Translates SD cache scan events. Type 0 posts empty message 5, type 1 reports the string payload
 * as SD cache status to the data manager, and type 2 forwards the payload as message 130 with zero
 * args.
 */
class SdCacheCallback implements ScanCallback {
    final ScanStarter owner;

    SdCacheCallback(final ScanStarter task) {
        owner = task;
    }

    @Override
    public void onScanEvent(int type, int flag, int subtype, Object obj) {
        switch (type) {
            case 0:
                owner.engine.handler.sendEmptyMessage(5);
                break;
            case 1:
                owner.engine.junkDataManager.reportStatus(IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE, (String) obj);
                break;
            case 2:
                owner.engine.handler.sendMessage(owner.engine.handler.obtainMessage(130, 0, 0, obj));
                break;
            default:
                break;
        }
    }
}
