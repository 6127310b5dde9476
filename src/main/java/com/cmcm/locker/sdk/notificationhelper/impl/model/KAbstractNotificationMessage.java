/*
 * Abstract notification message that is its own source and carries lazily created big-text and
 * line lists, rendered by toString into one summary string.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

import com.cmcm.locker.sdk.notificationhelper.impl.inter.NotificationCapable;
import com.cmcm.locker.sdk.notificationhelper.impl.inter.NotificationExtras;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class KAbstractNotificationMessage extends KAbstractMessage implements NotificationCapable {
    private NotificationExtras extras = null;
    private boolean autoCancel = false;
    private String summary = "";
    private int count = 0;
    private List<String> bigTexts = null;
    private List<String> lines = null;

    protected KAbstractNotificationMessage(int type) {
        super(type);
        // Registers this object as its own NotificationCapable source, which the class implements.
        setSource(this);
    }

    /**
     * Creates the list on first call and returns the live list, so callers add entries to it
     * directly.
     */
    public final List<String> getBigTexts() {
        if (bigTexts == null)
            bigTexts = new ArrayList<String>();
        return bigTexts;
    }

    public final List<String> getLines() {
        if (lines == null) {
            lines = new ArrayList<String>();
        }
        return lines;
    }

    @Override
    public final String toString() {
        // Joins subtitle, summary, big texts and lines with "； " separators; subtitle "Bob", empty
        // summary, no big texts and lines ["hi"] yield Bob； ； []； ["hi"]. Calling it also creates
        // both lists.
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(getSubtitle());
        msgBuilder.append("； ");
        if (summary != null) {
            msgBuilder.append(summary);
        }
        msgBuilder.append("； ");
        if (getBigTexts() != null) {
            JSONArray jsonArray = new JSONArray();
            for (String item : getBigTexts()) {
                jsonArray.put(item);
            }
            msgBuilder.append(jsonArray.toString());
        }
        msgBuilder.append("； ");
        if (getLines() != null) {
            JSONArray jsonArray = new JSONArray();
            for (String item : getLines())
                jsonArray.put(item);
            msgBuilder.append(jsonArray.toString());
        }
        return msgBuilder.toString();
    }
}
