// Stand-in for the billing library (not served); see README, stubs. Told once billing is set up:
// 0 ready, any other code an error (1: billing not available).
package com.meditation.billing;

public interface BillingInitCallback {
    void onInitResult(int code);
}
