/*
 * Message type with id 1011 that also exposes a public, read-only set of the three package names
 * listed in the header comment.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/****************** Notification Information ******************
 * ID: 1011
 * NAME: Skype
 * PACKAGE_NAME: com.skype.raider,com.skype.polaris,com.skype.rover
 */
public final class KSkypeMessage extends KNotificationMessageHavingAppNotificationsClassBase {

    /**
     * Built once when the class loads; because it is unmodifiable, any add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final Set<String> packageNames;

    static {
        Set<String> localSet = new HashSet();
        localSet.add("com.skype.raider");
        localSet.add("com.skype.polaris");
        localSet.add("com.skype.rover");
        packageNames = Collections.unmodifiableSet(localSet);
    }

    public KSkypeMessage() {
        super(1011);
    }
}
