/*
 * Runs the getter's checkAndUpdate on a separate thread, away from the caller.
 */
package com.alterel.ncmanager.util.digest;

class ConfigLoadThread extends Thread {
    final DigestHeaderImageGetter getter;

    ConfigLoadThread(DigestHeaderImageGetter g) {
        getter = g;
    }

    @Override
    public void run() {
        getter.checkAndUpdate();
    }
}
