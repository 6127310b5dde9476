package com.alterel.vpn;

/**
 * Empty subclass; its own type is what marks this module.
 */
public final class VpnGlideModule extends com.bumptech.glide.c.a_2 {
}
