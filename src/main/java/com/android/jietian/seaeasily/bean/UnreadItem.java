package com.android.jietian.seaeasily.bean;

/**
 * Unread count of one message type.
 */
public class UnreadItem {
}
