/*
 * Casts whatever Glide.b returns for the given context to VpnRequestManager, which throws
 * ClassCastException if the object has another type.
 */
package com.alterel.vpn;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {
  public static VpnRequestManager getRequestManager(Context context) {
    return (VpnRequestManager) Glide.b(context);
  }
}
