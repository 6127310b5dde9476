package com.alterel.cleancloud;

/**
 * A cloud query a scan may be handed to run its look-ups through; the scans of this app run theirs
 * through CleanCloud's database and manager, so none is handed.
 */
public interface CloudQuerier {
}
