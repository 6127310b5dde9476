package com.alterel.junk.scan;

/**
 * What the engine tells the sdcard cache scan about the request: where it came from, whether it
 * is the smart test or the auto album scan (which pick the clean type), the cloud categories and
 * region to query, and whether the device has a SIM card (which picks the reported data type).
 */
public interface ScanSettings {

	int getSource();

	boolean isSmartTest();

	boolean isAutoAlbum();

	int getCategory();

	int getExtraCategory();

	int getRegion();

	boolean hasSimCard();
}
