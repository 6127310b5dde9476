/*
 * Subclass of com.bumptech.glide.h that creates VpnRequestBuilder instances and converts any
 * options it receives into VpnRequestOptions. Its one-letter overrides route to named methods that
 * call super and cast the result.
 */
package com.alterel.vpn;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.f_2;

public class VpnRequestManager extends com.bumptech.glide.h {
  @Override
  public f_2 a(Class c) {
    return asType(c);
  }

  @Override
  public f_2 a(Object o) {
    return loadAny(o);
  }

  @Override
  public f_2 g() {
    return asBitmapRequest();
  }

  @Override
  public f_2 h() {
    return asDrawableRequest();
  }

  public VpnRequestManager(Glide glide, com.bumptech.glide.manager.i lifecycle, com.bumptech.glide.manager.m treeNode) {
    super(glide, lifecycle, treeNode);
  }

  public <ResourceType> VpnRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
    // Builds the VpnRequestBuilder directly, passing the inherited field a and this object.
    return new VpnRequestBuilder<>(a, this, resourceClass);
  }

  public VpnRequestBuilder<Bitmap> asBitmapRequest() {
    return (VpnRequestBuilder<Bitmap>) super.g();
  }

  public VpnRequestBuilder<Drawable> asDrawableRequest() {
    return (VpnRequestBuilder<Drawable>) super.h();
  }

  public VpnRequestBuilder<Drawable> loadAny(Object model) {
    return (VpnRequestBuilder<Drawable>) super.a(model);
  }

  @Override
  protected void a(com.bumptech.glide.request.d requestOptions) {
    // Options that are not already VpnRequestOptions are copied into a new one through
    // applyOptions, so super.a always receives a VpnRequestOptions.
    if (requestOptions instanceof VpnRequestOptions) {
      super.a(requestOptions);
    } else {
      super.a(new VpnRequestOptions().applyOptions(requestOptions));
    }
  }
}
