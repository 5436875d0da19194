/*
 * Models one entry of a member's message list: an id, a nested msg with title, title image and
 * publish time, the read and favourite flags as strings, and a local preDelete mark. Both classes
 * are Serializable, so an entry and its msg go through Java serialization together.
 */
package com.android.jietian.seaeasily.bean;

import java.io.Serializable;

/**
 * One message of the member's message list; readed and collectioned are "0" or "1", preDelete
 * marks it for deleting in the list.
 */
public class MessageBean implements Serializable {
    private int id;
    private Msg msg;
    /**
     * A string, so compare it with equals("1"); a null value matches neither flag value.
     */
    private String readed;
    private String collectioned;
    /**
     * Starts false, and only setPreDelete changes it here.
     */
    private boolean preDelete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }

    public String getCollectioned() {
        return collectioned;
    }

    public void setCollectioned(String collectioned) {
        this.collectioned = collectioned;
    }

    public boolean isPreDelete() {
        return preDelete;
    }

    public void setPreDelete(boolean preDelete) {
        this.preDelete = preDelete;
    }

    /**
     * Must stay Serializable, because MessageBean holds it as a field and serializing the outer
     * object would fail on a non-serializable msg.
     */
    public static class Msg implements Serializable {
        private String title;
        private String titleImage;
        private long publishTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleImage() {
            return titleImage;
        }

        public void setTitleImage(String titleImage) {
            this.titleImage = titleImage;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(long publishTime) {
            this.publishTime = publishTime;
        }
    }
}
