/*
 * Shows saved routes, each one a list of RoutePoint, using the first point's name and collection
 * flag to stand for the whole route.
 */
package com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter;

import android.content.Context;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.RoutePoint;

import java.util.List;

public class RoutePointAdapter extends
        BaseHistoryAdapter<List<RoutePoint>> {

    public RoutePointAdapter(List<List<RoutePoint>> models, Context context,
                             int type) {
        super(models, context, type);
    }

    @Override
    protected void onItemViewHolderCreated(ItemViewHolder holder) {
        holder.itemLayout.setOnClickListener(this);
        holder.moreImage.setOnClickListener(this);

    }

    @Override
    protected void onBindItem(ItemViewHolder holder, int position) {
        holder.itemLayout.setTag(position);
        holder.moreImage.setTag(position);
        // Each inner list must hold at least one point; a collection value of exactly 1 shows the
        // collected icon, and every other value shows the uncollected one.
        if (items.get(position).get(0).getCollection() == 1) {
            holder.stateImage.setImageResource(R.drawable.collection_default_icon);
        } else {
            holder.stateImage.setImageResource(R.drawable.uncollection_default_icon);
        }
        holder.contentText.setText(items.get(position).get(0).getName());
    }
}
