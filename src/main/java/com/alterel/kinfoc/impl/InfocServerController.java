package com.alterel.kinfoc.impl;

import com.alterel.kinfoc.base.InfocServerControllerBase;

/**
 * The app's report server controller: no report server is reachable from this build, so reports
 * are kept on the device.
 */
public class InfocServerController extends InfocServerControllerBase {
}
