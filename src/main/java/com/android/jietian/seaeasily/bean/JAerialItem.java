package com.android.jietian.seaeasily.bean;

/**
 * One AIS Wi-Fi box of the antenna list.
 */
public class JAerialItem {
}
