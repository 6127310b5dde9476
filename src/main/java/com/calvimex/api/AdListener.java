package com.calvimex.api;

/** The listener a wall list hands to its rows. */
public interface AdListener extends AdEventListener {
}
