/*
 * Wraps a single news item: the outer object holds messageInfo, whose title and content are read
 * through getMessageInfo() and its getters, and every field starts null until a setter fills it.
 */
package com.android.jietian.seaeasily.bean;

/**
 * One news item with its text.
 */
public class JNewsDetail {
    private MessageInfo messageInfo;

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public static class MessageInfo {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
