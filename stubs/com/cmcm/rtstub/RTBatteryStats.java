// Stand-in for the root service's battery stats (com.cmcm.rtstub): the raw stats bytes.
package com.cmcm.rtstub;

public class RTBatteryStats {
	public byte[] data;
}
