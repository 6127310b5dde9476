package com.alterel.junk.host;

import com.alterel.junk.base.ItemChecker;
import java.util.ArrayList;

public interface SettingsStore {

	boolean isConnected();

	long getCount(String s);

	void loadItems(String s, ItemChecker checker);

	boolean hasPending();

	long getSize(String s);

	ArrayList<String> getItemNames();

	boolean hasKey(String s);

	boolean isEnabled(String s);

	boolean isSet(String s);

	boolean isCached(String s);
}
