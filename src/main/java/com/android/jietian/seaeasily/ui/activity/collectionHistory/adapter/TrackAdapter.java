/*
 * Lists saved tracks, each one a list of TrackPoint, labelled by the first point's name.
 */
package com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter;

import android.content.Context;

import com.android.jietian.seaeasily.bean.TrackPoint;

import java.util.List;

public class TrackAdapter extends
        BaseHistoryAdapter<List<TrackPoint>> {

    public TrackAdapter(List<List<TrackPoint>> models, Context context,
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
        // Each track must hold at least one point; the icon and location text are never set here,
        // so they keep whatever the inflated layout shows.
        holder.contentText.setText(items.get(position).get(0).getName());
    }
}
