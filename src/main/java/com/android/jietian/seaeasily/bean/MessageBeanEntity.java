/*
 * Holds one page of messages: the nested messages object carries the MessageBean list in data,
 * read as getMessages().getData(), and both levels are null until set.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * A page of messages.
 */
public class MessageBeanEntity {
    private Messages messages;

    public Messages getMessages() {
        return messages;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    public static class Messages {
        private List<MessageBean> data;

        public List<MessageBean> getData() {
            return data;
        }

        public void setData(List<MessageBean> data) {
            this.data = data;
        }
    }
}
