/*
 * Wraps the list of MessageType tabs read through getMessageTypes(); it is null until a setter
 * fills it.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * The message types.
 */
public class MessageTypeEntity {
    private List<MessageType> messageTypes;

    public List<MessageType> getMessageTypes() {
        return messageTypes;
    }

    public void setMessageTypes(List<MessageType> messageTypes) {
        this.messageTypes = messageTypes;
    }
}
