package com.alterel.ncmanager.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class ImageViewCallback
  implements ImageLoader.LoadCallback
{
  final ImageLoader loader;
  final ImageView imageView;

  ImageViewCallback(ImageLoader loader, ImageView imageView)
  {
    this.loader = loader;
    this.imageView = imageView;
  }

  @Override
  public void onLoaded(Bitmap bitmap, String key, boolean result) {
    // The view's tag is checked against the key, so a reused view does not receive a bitmap meant
    // for an earlier key.
    if (imageView == null)
      return;
    Object tag = imageView.getTag();
    if ((tag != null) && (!tag.equals(key)))
      return;

    // A failed load hides the image view.
    if ((bitmap == null) || (bitmap.isRecycled()))
      hideView(imageView); else
      loader.mainHandler.post(new ShowImageTask(this, bitmap));
  }

  private void hideView(View target)
  {
    loader.mainHandler.post(new HideImageViewTask(this, target));
  }
}
