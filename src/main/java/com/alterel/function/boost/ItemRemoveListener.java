/*
 * Click handler for removing a white list app. It posts message 1 to the adapter's handler, with
 * the row position in arg1 and the extra value in arg2, and leaves the removal to that handler.
 */
package com.alterel.function.boost;

import android.os.Message;
import android.view.View;

/**
 * 移除白名单App 监听
 */
class ItemRemoveListener implements View.OnClickListener {
    final int position;
    final int extra;
    final ProcessWhiteListAdapter adapter;

    ItemRemoveListener(ProcessWhiteListAdapter adapter, int position, int extra) {
        this.adapter = adapter;
        this.position = position;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        // Message.obtain reuses a pooled message instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = position;
        msg.arg2 = extra;
        adapter.handler.sendMessage(msg);
    }
}
