/*
 * Runs the feature's process scan on its own named thread, so scanProcesses executes off the
 * thread that calls start.
 */
package com.alterel.function.main;

// Scan thread for MainBoostFeature
class BoostFeatureThread extends Thread {

    final MainBoostFeature feature;

    BoostFeatureThread(MainBoostFeature feature, String name) {
        super(name);
        this.feature = feature;
    }

    @Override
    public void run() {
        feature.scanProcesses();
    }
}
