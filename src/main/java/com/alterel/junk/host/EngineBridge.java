package com.alterel.junk.host;

import com.alterel.junk.bean.JunkScanResult;

public interface EngineBridge {

	boolean runTask(int type, String name, JunkScanResult result);

	void stopTask();
}
