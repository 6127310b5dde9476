package com.alterel.junk.host;

public interface ConfigReader {

	int getIntConfig(String s, String s1, int i);

	long getLongConfig(String s, String s1, long l);

	String getStringConfig(String s, String s1, String s2);

	boolean getBoolConfig(String s, String s1, boolean b);
}
