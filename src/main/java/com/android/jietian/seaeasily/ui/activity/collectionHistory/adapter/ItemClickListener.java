/*
 * Receives row positions from BaseHistoryAdapter clicks on the row or its more icon.
 */
package com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter;

public interface ItemClickListener {
    // 点击整个item布局触发
    void onItemClick3(int pos);

    // 点击item中的更多图标触发
    void onMoreClick(int pos);
}
