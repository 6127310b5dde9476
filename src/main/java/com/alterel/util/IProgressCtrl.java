package com.alterel.util;

/**
 * Polled by long file walks: true once the walk should stop.
 */
public interface IProgressCtrl {

	boolean isStop();
}
