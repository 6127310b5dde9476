/*
 * Handles each request the CheckQueue's DelayedBatcher delivers: asks FileComparer whether the
 * request's path exists and reports the result with the path to the request's callback, if one was
 * given.
 */
package com.alterel.function.boost.util;

import com.ixvatra.security.batch.DelayedBatcher;

class CheckCallbackAdapter implements DelayedBatcher.Listener<CheckQueue.CheckRequest> {

    final CheckQueue owner;

    CheckCallbackAdapter(CheckQueue queue) {
        owner = queue;
    }

    @Override
    public void onBatch(CheckQueue.CheckRequest request) {
        boolean exists = FileComparer.exists(request.path);
        if (request != null && request.callback != null) {
            request.callback.onResult(exists, request.path);
        }
    }
}
