/*
 * Abstract message base holding a mutable message list and a read-only view over that same list,
 * so additions to the list show through the view.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

import com.cmcm.locker.sdk.notificationhelper.impl.inter.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class KAbstractMultiMessage extends KAbstractMessage implements KMultiMessage {
    private List<IMessage> messages;
    private List<IMessage> unmodifiableMessages;

    protected KAbstractMultiMessage() {
        messages = new ArrayList<IMessage>();
        unmodifiableMessages = Collections.unmodifiableList(messages);
    }
}
