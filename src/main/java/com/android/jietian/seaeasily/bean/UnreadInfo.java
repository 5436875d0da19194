/*
 * Wraps a list of UnreadItem entries in the field unreadInfo; the list is null until set, and the
 * getter returns the same reference.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * 未读消息Bean
 */
public class UnreadInfo {
    
    private List<UnreadItem> unreadInfo;

    public List<UnreadItem> getUnreadInfo() {
        return unreadInfo;
    }

    public void setUnreadInfo(List<UnreadItem> unreadInfo) {
        this.unreadInfo = unreadInfo;
    }
}
