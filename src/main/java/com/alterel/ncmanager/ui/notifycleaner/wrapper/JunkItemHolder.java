/*
 * Decodes the image file at the wrapper's cloudImageUrl and posts the bitmap with this holder,
 * which carries its ImageView, to messageHandler as a BitmapSetRunnable; a failed decode posts
 * null.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class JunkItemHolder implements Runnable
{
  final JunkNotificationWrapper wrapper;
  final ImageView imageView;
  
  JunkItemHolder(JunkNotificationWrapper paramJunkNotificationWrapper, ImageView paramImageView)
  {
    this.wrapper = paramJunkNotificationWrapper;
    this.imageView = paramImageView;
  }
  
  @Override
  public void run()
  {
    Bitmap localBitmap = BitmapFactory.decodeFile(this.wrapper.cloudImageUrl);
    this.wrapper.messageHandler.post(new BitmapSetRunnable(this, localBitmap));
  }
}
