package com.alterel.basecomponent;

/**
 * A screen made of fragments whose visits are tracked.
 */
public class GATrackedBaseFragmentActivity extends GATrackedBaseActivity {
}
