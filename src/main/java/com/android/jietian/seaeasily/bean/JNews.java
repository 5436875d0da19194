/*
 * Holds one page of news: the nested messages object carries the item list in data, so readers
 * walk getMessages().getData(), and both levels are null until set.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * A page of news items.
 */
public class JNews {
    private Messages messages;

    public Messages getMessages() {
        return messages;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    public static class Messages {
        private List<JNewsItem> data;

        public List<JNewsItem> getData() {
            return data;
        }

        public void setData(List<JNewsItem> data) {
            this.data = data;
        }
    }
}
