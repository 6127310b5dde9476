/*
 * Subclass of d that exposes each base method it overrides under a readable name. Each one-letter
 * override calls its named method, and that method calls the superclass method through super and
 * casts the result to VpnRequestOptions. Chained calls therefore keep this type, and no call loops
 * back into an override. Each cast throws ClassCastException if the superclass method returns an
 * object of another type.
 */
package com.alterel.vpn;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.d;

public final class VpnRequestOptions extends d {

  public VpnRequestOptions setSizeMultiplier(float sizeMultiplier) {
    return (VpnRequestOptions) super.a(sizeMultiplier);
  }

  public VpnRequestOptions setDiskCacheStrategy(com.bumptech.glide.load.engine.h diskCacheStrategy) {
    return (VpnRequestOptions) super.b(diskCacheStrategy);
  }

  public VpnRequestOptions setPriority(Priority priority) {
    return (VpnRequestOptions) super.a(priority);
  }

  /**
   * Because value is an int, super.a(value) resolves to the a(int) overload. In setBooleanOption
   * the same text resolves to a(boolean), so the two methods reach different base methods.
   */
  public VpnRequestOptions setIntOption(int value) {
    return (VpnRequestOptions) super.a(value);
  }

  public VpnRequestOptions setBooleanOption(boolean value) {
    return (VpnRequestOptions) super.a(value);
  }

  /**
   * Both sizes go to the two-int overload, not to the single-int one behind setIntOption.
   */
  public VpnRequestOptions setSizeOption(int overrideWidth, int overrideHeight) {
    return (VpnRequestOptions) super.a(overrideWidth, overrideHeight);
  }

  public VpnRequestOptions setEncodeOption(com.bumptech.glide.load.c_2 encodeFormat) {
    return (VpnRequestOptions) super.b(encodeFormat);
  }

  public VpnRequestOptions cloneOptions() {
    // clone() below also routes here, so both cloning paths return the result of the no-argument
    // super.a().
    return (VpnRequestOptions) super.a();
  }

  public <T> VpnRequestOptions setOption(com.bumptech.glide.load.d<T> option, T value) {
    return (VpnRequestOptions) super.a(option, value);
  }

  public VpnRequestOptions setResourceClass(Class<?> resourceClass) {
    return (VpnRequestOptions) super.b(resourceClass);
  }

  public VpnRequestOptions setDownsampleStrategy(DownsampleStrategy strategy) {
    return (VpnRequestOptions) super.a(strategy);
  }

  public VpnRequestOptions fitCenterOption() {
    return (VpnRequestOptions) super.e();
  }

  public VpnRequestOptions centerCropOption() {
    return (VpnRequestOptions) super.f();
  }

  public VpnRequestOptions circleCropOption() {
    return (VpnRequestOptions) super.g();
  }

  public VpnRequestOptions dontAnimateOption() {
    return (VpnRequestOptions) super.h();
  }

  /**
   * setTransformation and setMultiTransformation take the same parameter type and differ only in
   * calling super.a or super.b.
   */
  public VpnRequestOptions setTransformation(com.bumptech.glide.load.i<Bitmap> transformation) {
    return (VpnRequestOptions) super.a(transformation);
  }

  public VpnRequestOptions setMultiTransformation(com.bumptech.glide.load.i<Bitmap> transformation) {
    return (VpnRequestOptions) super.b(transformation);
  }

  public <T> VpnRequestOptions setTypedTransformation(Class<T> resourceClass, com.bumptech.glide.load.i<T> transformation) {
    return (VpnRequestOptions) super.a(resourceClass, transformation);
  }

  /**
   * The override a(d) also routes here, so merging another options object returns a result cast
   * like the others.
   */
  public VpnRequestOptions applyOptions(d other) {
    return (VpnRequestOptions) super.a(other);
  }

  public VpnRequestOptions noTransitionOption() {
    return (VpnRequestOptions) super.i();
  }

  public VpnRequestOptions dontTransformOption() {
    return (VpnRequestOptions) super.j();
  }

  /**
   * The overrides from here down keep the base signatures that return d, while the named methods
   * above do the work. Changing a named method therefore changes both ways of calling it.
   */
  @Override public d a(float p0) {
    return setSizeMultiplier(p0);
  }

  @Override public d b(com.bumptech.glide.load.engine.h p0) {
    return setDiskCacheStrategy(p0);
  }

  @Override public d a(Priority p0) {
    return setPriority(p0);
  }

  @Override public d a(int p0) {
    // Reaches super.a(int) through setIntOption, the same method VpnRequestBuilder.setSizeOption
    // uses.
    return setIntOption(p0);
  }

  @Override public d a(boolean p0) {
    return setBooleanOption(p0);
  }

  @Override public d a(int p0, int p1) {
    return setSizeOption(p0, p1);
  }

  @Override public d b(com.bumptech.glide.load.c_2 p0) {
    return setEncodeOption(p0);
  }

  @Override public d a() {
    return cloneOptions();
  }

  @Override public <T> d a(com.bumptech.glide.load.d<T> p0, T p1) {
    return setOption(p0, p1);
  }

  @Override public d b(Class<?> p0) {
    return setResourceClass(p0);
  }

  @Override public d a(DownsampleStrategy p0) {
    return setDownsampleStrategy(p0);
  }

  @Override public d e() {
    return fitCenterOption();
  }

  @Override public d f() {
    // VpnRequestBuilder.centerCropOption calls the named method directly; callers holding only a d
    // reach it through this override.
    return centerCropOption();
  }

  @Override public d g() {
    return circleCropOption();
  }

  @Override public d h() {
    return dontAnimateOption();
  }

  @Override public d a(com.bumptech.glide.load.i<Bitmap> p0) {
    return setTransformation(p0);
  }

  @Override public d b(com.bumptech.glide.load.i<Bitmap> p0) {
    return setMultiTransformation(p0);
  }

  @Override public <T> d a(Class<T> p0, com.bumptech.glide.load.i<T> p1) {
    return setTypedTransformation(p0, p1);
  }

  @Override public d a(d p0) {
    return applyOptions(p0);
  }

  @Override public d i() {
    return noTransitionOption();
  }

  @Override public d j() {
    return dontTransformOption();
  }

  @Override public Object clone() {
    // Object.clone is redirected to cloneOptions, the same path that a() takes.
    return cloneOptions();
  }
}
