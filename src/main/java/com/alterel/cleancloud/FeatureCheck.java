/*
 * Answers whether a feature, identified by an int, is enabled.
 */
package com.alterel.cleancloud;

public interface FeatureCheck {

	boolean isEnabled(int feature);
	
}
