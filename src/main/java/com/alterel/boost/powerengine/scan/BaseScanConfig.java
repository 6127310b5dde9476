package com.alterel.boost.powerengine.scan;

/** Settings of one scan task. */
public class BaseScanConfig {
}
