package com.android.jietian.seaeasily.ui.fragment.message;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.badgeView.BadgeBuilder;
import com.android.jietian.seaeasily.View.badgeView.BadgeView;
import com.android.jietian.seaeasily.View.swipeMenuRecyclerView.MCheckBox;
import com.android.jietian.seaeasily.View.swipeMenuRecyclerView.ScrollLinearLayout;
import com.android.jietian.seaeasily.View.swipeMenuRecyclerView.SwipeMenuAdapter;
import com.android.jietian.seaeasily.View.swipeMenuRecyclerView.listener.OnItemClickListener;
import com.android.jietian.seaeasily.View.swipeMenuRecyclerView.listener.OnItemLongClickListener;
import com.android.jietian.seaeasily.bean.MessageBean;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.List;

public class MessageAdapter extends SwipeMenuAdapter {
    private List<MessageBean> messages;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public MessageAdapter(List<MessageBean> messages) {
        this.messages = messages;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private boolean editMode = false;

    public void exitEditMode() {
        editMode = false;
        notifyDataSetChanged();
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.message_item_layout, parent, false);
        return view;
    }

    @Override
    public ItemViewHolder newItemHolder(View parent, int viewType) {
        ItemViewHolder viewHolder = new ItemViewHolder(parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }


    public void bindItem(ItemViewHolder holder, int position) {
        holder.bind(messages.get(position));
        holder.setItemLongClickListener(itemLongClickListener);
        holder.setItemClickListener(itemClickListener);
        holder.setCheckListener(checkListener);
        if (editMode) {
            holder.showSelectBox();
        } else {
            holder.hideSelectBox();
        }
    }

    @Override
    public int getItemCount() {
        if (messages == null) {
            return 0;
        }
        return messages.size();
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ScrollLinearLayout scrollLayout;

        TextView titleView;
        TextView dateView;

        CheckBox collectionBox;
        MCheckBox selectBox;

        LinearLayout contentLayout;
        ImageView titleImage;
        private BadgeView badgeView;
        MessageBean message;

        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");


        OnItemClickListener itemClickListener;
        OnItemLongClickListener itemLongClickListener;
        CheckChangeListener checkListener;

        public ItemViewHolder(View itemView) {
            super(itemView);
            scrollLayout = (ScrollLinearLayout) itemView;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            selectBox = (MCheckBox) itemView.findViewById(R.id.select_box);
            collectionBox = (CheckBox) itemView.findViewById(R.id.collection_box);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            dateView = (TextView) itemView.findViewById(R.id.datetime_tv);
            titleImage = (ImageView) itemView.findViewById(R.id.title_img);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_ll);

            collectionBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (collectionBox.isChecked()) {

                        if (checkListener != null) {
                            checkListener.onChecked(true, getAdapterPosition());
                        }

                    } else {
                        if (checkListener != null) {
                            checkListener.onChecked(false, getAdapterPosition());
                        }

                    }

                }
            });

            selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectBox.isChecked()) {

                        message.setPreDelete(true);
                    } else {
                        message.setPreDelete(false);
                    }

                }
            });
        }

        public void showSelectBox() {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectBox.getLayoutParams();
            params.setMargins(DensityUtil.dip2px(0.0, scrollLayout.getContext()), 0, 0, 0);
        }

        public void hideSelectBox() {
            message.setPreDelete(false);

            selectBox.setChecked(false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectBox.getLayoutParams();
            params.setMargins(DensityUtil.dip2px(-30.0, scrollLayout.getContext()), 0, 0, 0);
        }


        public void setItemClickListener(OnItemClickListener itemClickListener) {

            this.itemClickListener = itemClickListener;
        }

        public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {

            this.itemLongClickListener = itemLongClickListener;
        }

        public void setCheckListener(CheckChangeListener listener) {
            this.checkListener = listener;
        }

        public void bind(MessageBean message) {

            this.message = message;
            Glide.with(itemView.getContext())
                    .load(message.getMsg().getTitleImage())
                    .into(titleImage);


            if (message.getReaded().equals("0")) {
                if (badgeView == null) {
                    badgeView = BadgeBuilder.create(itemView.getContext()).setTextColor(Color.WHITE)
                            .setPadding(10, 10)
                            .setBackgroundColor(Color.RED)
                            .setTextSize(10)
                            .setGravity(Gravity.TOP | Gravity.RIGHT)
                            .setShape(1)
                            .setMargin(0, 0, 0, 0)
                            .bind(titleImage);
                } else {
                    badgeView.bind(titleImage);
                }

            } else {
                if (badgeView != null) {
                    badgeView.unbind();
                }

            }

            titleView.setText(message.getMsg().getTitle());

            if (message.getCollectioned().equals("1")) {

                collectionBox.setChecked(true);
            } else {
                collectionBox.setChecked(false);
            }

            dateView.setText(dateFormat.format(Long.valueOf(message.getMsg().getPublishTime())));
        }


        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition());
            }

        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(v, getAdapterPosition());
                return true;
            } else {
                return false;
            }

        }
    }

    public interface CheckChangeListener {
        void onChecked(boolean checked, int position);
    }

    private CheckChangeListener checkListener;

}
