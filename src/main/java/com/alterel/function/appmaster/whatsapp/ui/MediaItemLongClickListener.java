/*
 * Shows a short Toast with a media file's path on long press. The view's tag may be an ItemTag
 * wrapper or a bare MediaFile, and other tags show nothing.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.view.View;
import android.widget.Toast;

import com.alterel.function.appmaster.whatsapp.scan.MediaFile;

/**
 * 长按点击事件监听器
 */
class MediaItemLongClickListener implements View.OnLongClickListener {
    final MediaChildDataAdapter adapter;

    MediaItemLongClickListener(MediaChildDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof MediaChildDataAdapter.ItemTag) {
            MediaFile item = ((MediaChildDataAdapter.ItemTag) tag).item;
            // Concatenating with "" turns a null path into the text "null" rather than throwing.
            Toast.makeText(adapter.context, "" + item.path, Toast.LENGTH_SHORT).show();
        } else if (tag != null && tag instanceof MediaFile) {
            MediaFile item = (MediaFile) tag;
            Toast.makeText(adapter.context, "" + item.path, Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the long press even when no toast was shown, so no ordinary
        // click follows it.
        return true;
    }
}
