/*
 * Callback that receives just the position of a clicked item.
 */
package com.android.jietian.seaeasily.View.swipeMenuRecyclerView.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
