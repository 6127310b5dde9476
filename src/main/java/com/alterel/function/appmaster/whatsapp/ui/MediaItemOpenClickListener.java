/*
 * Opens a tapped media file in an outside app. It takes the MediaFile from the view's tag, which
 * is either an ItemTag or a bare MediaFile. It tells the adapter's callback to collapse, then
 * picks an open helper from the item's type. A tag of any other kind returns before the callback
 * is touched.
 */
package com.alterel.function.appmaster.whatsapp.ui;

import android.view.View;

import com.alterel.function.appmaster.whatsapp.scan.MediaFile;
import com.alterel.junk.files.FileOpenHelper;
import com.alterel.util.AppFilter;

import java.io.File;

/**
 * 打开点击事件监听器
 */
class MediaItemOpenClickListener implements View.OnClickListener {
    final MediaChildDataAdapter adapter;

    MediaItemOpenClickListener(MediaChildDataAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The tag may be either an ItemTag wrapper or a bare MediaFile; both lead to the same item.
     */
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        MediaFile item = null;
        if (tag != null && tag instanceof MediaChildDataAdapter.ItemTag) {
            item = ((MediaChildDataAdapter.ItemTag) tag).item;
        } else if (tag != null && tag instanceof MediaFile) {
            item = (MediaFile) tag;
        }
        if (item == null) {
            return;
        }
        // The collapse notice runs before the launch, and it runs even for a type that matches no
        // case.
        if (adapter.callback != null) {
            adapter.callback.onCollapse();
        }
        // Types 1 and 4 both use the image helper, 2 uses audio, and 3 uses video. Any other value
        // opens nothing.
        switch (item.type) { // 文件类型
            case 1: {
                AppFilter.launch(adapter.context, FileOpenHelper.forImage(adapter.context, new File(item.path)));
                break;
            }
            case 2: {
                AppFilter.launch(adapter.context, FileOpenHelper.forAudio(adapter.context, new File(item.path)));
                break;
            }
            case 3: {
                AppFilter.launch(adapter.context, FileOpenHelper.forVideo(adapter.context, new File(item.path)));
                break;
            }
            case 4: {
                AppFilter.launch(adapter.context, FileOpenHelper.forImage(adapter.context, new File(item.path)));
                break;
            }
        }
    }
}
