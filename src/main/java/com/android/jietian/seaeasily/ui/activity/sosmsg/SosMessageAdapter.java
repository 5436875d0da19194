/*
 * Shows an SOS conversation in a RecyclerView with three row kinds chosen by each message's
 * msgType: 0 uses the from-user layout, 1 the to-user layout, and 2 the system layout.
 * getItemViewType feeds that type to onCreateViewHolder, which inflates the matching layout and
 * holder. onBindViewHolder switches on the same type, so each holder is cast to the class created
 * for it. To-user rows show a progress bar or a resend icon depending on the message state, and
 * tapping resend reports the message through an OnResendListener registered with
 * setOnResendListener.
 */
package com.android.jietian.seaeasily.ui.activity.sosmsg;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.POSosMessage;

import java.util.List;

public class SosMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<POSosMessage> messages;
    /**
     * Optional; when null, resend taps do nothing.
     */
    private OnResendListener listener;

    public SosMessageAdapter(List<POSosMessage> messages) {
        this.messages = messages;
    }

    /**
     * Replaces the list reference only; it calls no notify method, so the displayed rows change
     * when the caller notifies.
     */
    public void setMessages(List<POSosMessage> messages) {
        this.messages = messages;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Only msgType values 0, 1 and 2 have a layout here.
        switch (viewType) {
            case 0: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sos_from_use_txt_item_layout, parent, false);
                holder = new FromUserViewHolder(view);
            }
            break;
            case 1: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sos_to_user_txt_item, parent, false);
                holder = new ToUserViewHolder(view);
            }
            break;
            case 2: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.system_txt_msg_layout, parent, false);
                holder = new SystemViewHolder(view);
            }
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                bindFromUser((FromUserViewHolder) holder, position);
            }
            break;
            case 1: {
                bindToUser((ToUserViewHolder) holder, position);
            }
            break;
            case 2: {
                bindSystem((SystemViewHolder) holder, position);
            }
            break;
        }

    }

    private void bindFromUser(FromUserViewHolder holder, int position) {
        holder.nameText.setText(messages.get(position).getName());
        holder.msgText.setText(messages.get(position).getMsg());
    }

    private void bindToUser(ToUserViewHolder holder, final int position) {
        holder.nameText.setText(messages.get(position).getName());
        holder.msgText.setText(messages.get(position).getMsg());
        // State 1 shows only the progress bar, state 3 only the resend icon, and any other state
        // hides both. Every branch sets both views because a recycled holder may carry the
        // previous row's visibility.
        int state = messages.get(position).getState();
        if (state == 1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.resendIcon.setVisibility(View.GONE);
        } else if (state == 3) {
            holder.progressBar.setVisibility(View.GONE);
            holder.resendIcon.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.resendIcon.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on every bind; when tapped, it reads the message at
        // the bound position and passes its messageCode and text.
        holder.resendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onResend(messages.get(position).getMessageCode(),messages.get(position).getMsg());
                }
            }
        });
    }

    private void bindSystem(SystemViewHolder holder, int position) {
        holder.text.setText(messages.get(position).getMsg());
    }

    @Override
    public int getItemViewType(int position) {
        // The message's msgType doubles as the RecyclerView view type, so rows of different types
        // never share a holder.
        return messages.get(position).getMsgType();
    }

    @Override
    public int getItemCount() {
        // Counts every message, including system rows.
        return messages.size();
    }

    class FromUserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView msgText;

        public FromUserViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.from_user_tv);
            msgText = (TextView) view.findViewById(R.id.from_msg_txt_tv);
        }
    }

    class ToUserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView msgText;
        public ProgressBar progressBar;
        public ImageView resendIcon;

        public ToUserViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.to_user_tv);
            msgText = (TextView) view.findViewById(R.id.to_msg_txt_tv);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_message_send);
            resendIcon = (ImageView) view.findViewById(R.id.iv_message_resend);

        }
    }

    class SystemViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public SystemViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.system_txt_tv);
        }
    }

    /**
     * Set before the first resend tap; a later call replaces the previous listener.
     */
    public void setOnResendListener(OnResendListener listener) {
        this.listener = listener;
    }

    public interface OnResendListener {
        /**
         * Receives the code and text of the message whose resend icon was tapped.
         */
        void onResend(String code,String msg);
    }
}
