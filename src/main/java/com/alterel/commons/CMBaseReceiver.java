package com.alterel.commons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public abstract class CMBaseReceiver extends BroadcastReceiver {

  /**
   * Implementation of the BroadcastReceiver onReceive
   * Do not implement actual onReceive in the subclasses.
   */
  @Override
  public final void onReceive(Context context, Intent intent) {

    // isValid always returns true, so the logging branch never runs as written.
    if( isValid() )
    {
      // Runs synchronously on the thread that delivered the broadcast, before any background work
      // is queued.
      onPreReceive( context, intent );

      Handler handler = BackgroundThread.getHandler();
      // Hands the heavy part to the shared background thread; tasks from all receivers run one at
      // a time in posting order.
      handler.post(new ReceiverRunnable(this, context, intent));
    }
    else
    {
      // Guards against a null intent when building the log message.
      String action =  ( intent!= null ) ? intent.getAction() : null;
      Log.e( "CMBaseReceiver", "CMBaseReceiver invalid " + action );
    }
  }
  
  /*
   ** Receivers are always treated as valid.
   */
  public final boolean isValid()
  {
    return true;
  }

  /**
   * Subclass should override this method for preprocess.
   */
  public abstract void onPreReceive (Context context, Intent intent);

  /**
   * subclass should override this method to implement the onReceive processing
   */
  public abstract void onAsyncReceive (Context context, Intent intent);
}
