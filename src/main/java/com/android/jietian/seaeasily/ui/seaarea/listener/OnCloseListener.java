package com.android.jietian.seaeasily.ui.seaarea.listener;

/**
 * 关闭监听
 */
public interface OnCloseListener {

    /**
     * 绑定 onclick 返回方法
     */
    void onClick();

}
