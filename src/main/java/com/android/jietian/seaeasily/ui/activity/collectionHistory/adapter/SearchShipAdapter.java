/*
 * Binds ship entries to rows, showing the ship's name, or its MMSI when it has none, plus an icon
 * for its collection flag.
 */
package com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchShip;

import java.util.List;

public class SearchShipAdapter extends
        BaseHistoryAdapter<SearchShip> {

    public SearchShipAdapter(List<SearchShip> models, Context context,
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
        String str = items.get(position).getName();
        // TextUtils.isEmpty covers both null and "", and appending to "" turns the MMSI into text,
        // so a nameless ship with MMSI 412345678 shows "412345678".
        if (TextUtils.isEmpty(str)) {
            str = "";
            str += items.get(position).getMmsi();
        }
        holder.contentText.setText(str);
        // Only 0 shows the uncollected icon; any other value counts as collected.
        if (items.get(position).getCollection() == 0) {
            holder.stateImage
                    .setImageResource(R.drawable.uncollection_default_icon);
        } else {
            holder.stateImage
                    .setImageResource(R.drawable.collection_default_icon);
        }
    }
}
