package com.alterel.junk.base;

import com.alterel.junk.host.ComponentFactory;
import com.alterel.junk.host.ConfigReader;
import com.alterel.junk.host.HostEnvironment;
import com.alterel.junk.host.LogSink;
import com.alterel.junk.host.PrefsStore;
import com.alterel.junk.host.SettingsStore;
import com.alterel.junk.host.StatsSink;

/**
 * Where the host registers the services the junk engine runs on (JunkComponents.init).
 */
public class JunkHostRegistry {

	private static volatile HostEnvironment environment;
	private static volatile LogSink logSink;
	private static volatile StatsSink statsSink;
	private static volatile ConfigReader configReader;
	private static volatile SettingsStore settingsStore;

	public static void register(HostEnvironment env, LogSink log, StatsSink stats, PrefsStore prefs, ConfigReader config,
			SettingsStore settings, ComponentFactory factory) {
		environment = env;
		logSink = log;
		statsSink = stats;
		configReader = config;
		settingsStore = settings;
	}

	public static HostEnvironment getEnvironment() {
		return environment;
	}

	public static LogSink getLogSink() {
		return logSink;
	}

	public static StatsSink getStatsSink() {
		return statsSink;
	}

	public static ConfigReader getConfigReader() {
		return configReader;
	}

	public static SettingsStore getSettingsStore() {
		return settingsStore;
	}

}
