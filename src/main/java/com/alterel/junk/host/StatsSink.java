package com.alterel.junk.host;

public interface StatsSink {

	void logEvent(String partId, String eventId);

	void logValue(String partId, String eventMap);

	void logFlag(String partIs, String eventId, boolean batching);
}
