package com.android.jietian.seaeasily.ui.seaarea.request;

/**
 * 接口父类
 *
 */

public abstract class BaseApi {
}
