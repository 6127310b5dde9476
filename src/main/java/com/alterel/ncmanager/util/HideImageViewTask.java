/*
 * Posted to the main thread to hide an image view; 8 is View.GONE, so it takes no layout space.
 */
package com.alterel.ncmanager.util;

import android.view.View;

class HideImageViewTask
  implements Runnable
{
  final ImageViewCallback parent;
  final View view;

  HideImageViewTask(ImageViewCallback parent, View target)
  {
    this.parent = parent;
    this.view = target;
  }

  public void run()
  {
    this.view.setVisibility(8);
  }
}
