/*
 * Base RecyclerView adapter for the history and collection lists. It inflates one of two row
 * layouts, wraps each row in a holder of five views, and leaves listener wiring and data binding
 * to two abstract hooks. Subclasses set this adapter as the click listener on the row and its more
 * icon and tag both views with the row position; onClick reads that tag and passes it to the
 * ItemClickListener.
 */
package com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import java.util.List;

public abstract class BaseHistoryAdapter<T> extends
        RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The list is held by reference and its size is the item count, so changes to it show only
     * after the adapter is notified.
     */
    protected List<T> items;
    protected Context context;
    protected int viewType;//0代表历史列表，1代表收藏列表
    protected ItemClickListener itemClickListener;

    public BaseHistoryAdapter(List<T> models, Context context, int type) {
        items = models;
        this.context = context;
        viewType = type;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        // The cast holds because onCreateViewHolder only ever returns an ItemViewHolder.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout follows the field set at construction, not the viewType argument, so all rows
        // of one adapter share a layout: 0 gives the history row and any other value the
        // collection row.
        if (this.viewType == 0){
            view = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.history_item_layout,
                            parent, false);
        }else {
            view = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.collection_item,
                            parent, false);
        }

        ItemViewHolder holder = new ItemViewHolder(view);
        // The hook runs once per holder, so listeners set there survive recycling; data for each
        // row belongs in onBindItem.
        onItemViewHolderCreated(holder);
        return holder;
    }

    protected abstract void onItemViewHolderCreated(ItemViewHolder holder);
    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        onBindItem(holder, position);
    }
    protected abstract void onBindItem(ItemViewHolder holder,
                                       int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The tag holds the position written at bind time and is refreshed on every bind, so a
            // recycled view reports its current row.
            case R.id.item_ll:
                if (itemClickListener != null)
                    itemClickListener.onItemClick3((Integer) v.getTag());
                break;
            case R.id.more_img:
                if (itemClickListener != null)
                    itemClickListener.onMoreClick((Integer) v.getTag());
                break;
        }

    }

    /**
     * Both layouts must contain these ids; findViewById returns null for any that is missing, and
     * subclasses dereference these fields while binding.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;
        public ImageView stateImage;
        public ImageView moreImage;
        public TextView contentText;
        public TextView locationText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_ll);
            stateImage = (ImageView) itemView.findViewById(R.id.state_img);
            moreImage = (ImageView) itemView.findViewById(R.id.more_img);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            locationText = (TextView) itemView.findViewById(R.id.location_tv);
        }
    }
}
