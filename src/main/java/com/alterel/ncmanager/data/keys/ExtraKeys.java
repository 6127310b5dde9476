package com.alterel.ncmanager.data.keys;

/**
 * Intent extra names of the notification cleaner's screens.
 */
public class ExtraKeys {
    public static final String SOURCE = "source";
}
