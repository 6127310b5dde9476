/*
 * Runs on the main thread to make a group visible (0 is View.VISIBLE) and fade its icon from a
 * transparent layer to the loaded bitmap over 250 ms.
 */
package com.alterel.ncmanager.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

class ShowGroupImageTask
  implements Runnable
{
  final GroupViewCallback parent;
  final View view;
  final Bitmap bitmap;
  final ImageView imageView;

  ShowGroupImageTask(GroupViewCallback parent, View view, Bitmap bitmap, ImageView iconView)
  {
    this.parent = parent;
    this.view = view;
    this.bitmap = bitmap;
    this.imageView = iconView;
  }

  public void run()
  {
    this.view.setVisibility(0);
    Drawable[] layers = new Drawable[2];
    // Color 0 is fully transparent, so the fade starts from nothing rather than from a solid
    // color.
    layers[0] = new ColorDrawable(0);
    layers[1] = new BitmapDrawable(Resources.getSystem(), this.bitmap);
    TransitionDrawable td = new TransitionDrawable(layers);
    this.imageView.setImageDrawable(td);
    td.startTransition(250);
  }
}
