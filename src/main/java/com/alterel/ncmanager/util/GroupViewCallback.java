/*
 * Takes a load result on the loader's worker thread and posts the matching view change to the main
 * thread: it hides the group when no usable bitmap arrived, and otherwise shows the bitmap in the
 * icon.
 */
package com.alterel.ncmanager.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class GroupViewCallback
  implements ImageLoader.LoadCallback
{
  final ImageLoader loader;
  final View target;

  GroupViewCallback(ImageLoader loader, View target)
  {
    this.loader = loader;
    this.target = target;
  }

  @Override
  public void onLoaded(Bitmap bitmap, String key, boolean result)
  {
    View groupView = loader.findViewByTag(target, "GroupTAG_" + key);
    ImageView iconView = loader
            .findImageViewByTag(target, "ImageTAG_" + key);
    // Without both views, for example after they were retagged for another key, the result is
    // dropped.
    if ((groupView == null) || (iconView == null))
      return;
    if ((bitmap == null) || (bitmap.isRecycled()))
      hideView(groupView); else
      loader.mainHandler
              .post(new ShowGroupImageTask(this, groupView, bitmap, iconView));
  }

  private void hideView(View target)
  {
    loader.mainHandler.post(new HideGroupViewTask(this, target));
  }
}
