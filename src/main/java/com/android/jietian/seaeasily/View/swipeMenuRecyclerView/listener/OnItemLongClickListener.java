/*
 * Callback that receives the long-pressed view and its item position.
 */
package com.android.jietian.seaeasily.View.swipeMenuRecyclerView.listener;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
