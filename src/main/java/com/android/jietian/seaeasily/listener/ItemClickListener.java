/*
 * Callback the list code uses to report a tapped item view and its position.
 */
package com.android.jietian.seaeasily.listener;

import android.view.View;

/**
 * 列表点击事件回调接口
 */
public interface ItemClickListener {

    void onItemClick(View v, int position);
}
