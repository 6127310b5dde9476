/*
 * Message type with id 1018 that also keeps a class-wide, read-only set of three fixed strings,
 * one of them "calling...".
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/****************** Notification Information ******************
 * ID: 1018
 * NAME: KakaoTalk
 */
public final class KKakaoTalkMessage extends KNotificationMessageClassBase {
    public KKakaoTalkMessage() {
        super(1018);
    }

    /**
     * The static block below fills this once at class load, and the unmodifiable wrapper makes any
     * add or remove throw UnsupportedOperationException.
     */
    private static final Set<String> callingStrings;

    static {
        Set<String> localSet = new HashSet();
        localSet.add("calling...");
        localSet.add("\u547C\u53EB\u4E2D...");
        localSet.add("\uBCF4\uC774\uC2A4\uD1A1 \uD574\uC694.");
        callingStrings = Collections.unmodifiableSet(localSet);
    }

}
