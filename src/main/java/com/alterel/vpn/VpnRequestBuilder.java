/*
 * Subclass of f_2 whose one-letter overrides forward to named methods. Each named method calls the
 * superclass version and casts its result back to VpnRequestBuilder, so chained calls keep this
 * type. setSizeOption and centerCropOption also replace field b with a VpnRequestOptions derived
 * from it.
 */
package com.alterel.vpn;

import com.bumptech.glide.Glide;
import com.bumptech.glide.f_2;
import com.bumptech.glide.request.d;

public class VpnRequestBuilder<TranscodeType> extends f_2<TranscodeType> {
  /**
   * The override calls the named method, which in turn calls super.a, so control never loops back
   * into this override.
   */
  @Override
  public f_2 a(com.bumptech.glide.k k) {
    return setTransitionOptions(k);
  }

  @Override
  public f_2 a(d d1) {
    return applyRequestOptions(d1);
  }

  @Override
  public f_2 a(Object o) {
    return setLoadModel(o);
  }

  @Override
  public f_2 b() {
    return cloneRequest();
  }

  @Override
  public Object clone() {
    return cloneRequest();
  }

  //controls on Request

  public VpnRequestBuilder<TranscodeType> setSizeOption(int value){
    // When a() already returns a VpnRequestOptions, setIntOption is applied to it directly.
    // Otherwise a new VpnRequestOptions first copies b through applyOptions. Either way the option
    // lands on a VpnRequestOptions, and the result is stored back into b.
    if (a() instanceof VpnRequestOptions) {
      com.bumptech.glide.request.d t = ((VpnRequestOptions)a()).setIntOption(value);
      this.b = t;
    } else {
      com.bumptech.glide.request.d t = new VpnRequestOptions().applyOptions(b)
              .setIntOption(value);
      this.b = t;
    }
    return this;
  }

  public VpnRequestBuilder<TranscodeType> centerCropOption(){
    if (a() instanceof VpnRequestOptions) {
      com.bumptech.glide.request.d t = ((VpnRequestOptions)a()).centerCropOption();
      this.b = t;
    } else {
      com.bumptech.glide.request.d t = new VpnRequestOptions().applyOptions(b)
              .centerCropOption();
      this.b = t;
    }
    return this;
  }

   /**
    * Package-private constructor; VpnRequestManager.asType creates instances by passing its field
    * a and itself.
    */
   VpnRequestBuilder(Glide glide, com.bumptech.glide.h requestManager, Class<TranscodeType> transcodeClass) {
    super(glide, requestManager, transcodeClass);
  }

   public VpnRequestBuilder<TranscodeType> applyRequestOptions(com.bumptech.glide.request.d requestOptions) {
     // The cast throws ClassCastException if super.a returns anything other than a
     // VpnRequestBuilder.
     return (VpnRequestBuilder<TranscodeType>) super.a(requestOptions);
   }

   public VpnRequestBuilder<TranscodeType> setTransitionOptions(com.bumptech.glide.k<?, ? super TranscodeType> transitionOptions) {
     return (VpnRequestBuilder<TranscodeType>) super.a(transitionOptions);
   }

   public VpnRequestBuilder<TranscodeType> setLoadModel(Object model) {
     return (VpnRequestBuilder<TranscodeType>) super.a(model);
   }

  public VpnRequestBuilder<TranscodeType> cloneRequest() {
    return (VpnRequestBuilder<TranscodeType>) super.b();
  }
}
