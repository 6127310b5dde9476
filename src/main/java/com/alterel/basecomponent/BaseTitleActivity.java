package com.alterel.basecomponent;

/**
 * A tracked screen with a title bar.
 */
public class BaseTitleActivity extends GATrackedBaseActivity {
}
