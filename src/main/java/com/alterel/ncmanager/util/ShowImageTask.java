/*
 * Runs on the main thread to show the ImageView held by its ImageViewCallback and fade the loaded
 * bitmap in from a transparent first layer over 250 ms.
 */
package com.alterel.ncmanager.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

class ShowImageTask
  implements Runnable
{
  final ImageViewCallback parent;
  final Bitmap bitmap;

  ShowImageTask(ImageViewCallback parent, Bitmap bp)
  {
    this.parent = parent;
    this.bitmap = bp;
  }

  public void run()
  {
    // 0 is View.VISIBLE, which undoes any earlier hide of this view.
    this.parent.imageView.setVisibility(0);
    Drawable[] layers = new Drawable[2];
    layers[0] = new ColorDrawable(0);
    layers[1] = new BitmapDrawable(Resources.getSystem(), this.bitmap);
    TransitionDrawable td = new TransitionDrawable(layers);
    this.parent.imageView.setImageDrawable(td);
    td.startTransition(250);
  }
}
