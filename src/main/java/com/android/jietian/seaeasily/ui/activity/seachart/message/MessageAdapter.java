/*
 * Shows a list of text messages in a RecyclerView where each row is either collapsed to one line
 * or expanded to all lines, and tapping a row toggles it. A boolean array parallel to the message
 * list holds the expanded flags. The click handler from createMessageHolder flips those flags
 * using the row index that bindMessage stored in a view tag, then rebinds every row. bindMessage
 * sets the line limit and arrow icon from the flags, fills the text after layout, shows the arrow
 * only when the text overflows, and picks the row background from the message type.
 */
package com.android.jietian.seaeasily.ui.activity.seachart.message;

import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.seachart.vo.Message;
import com.android.jietian.seaeasily.util.FileLogger;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter{
    private List<Message> messages;
    /**
     * Expanded flag per message, indexed like messages and reset to all false whenever the list is
     * replaced; the click handler keeps at most one entry true.
     */
    private boolean[] expanded;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MessageViewHolder instances.
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        bindMessage(messageViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent,viewType);
    }


    public MessageAdapter(List<Message> messages){
        this.messages=messages;
        expanded=new boolean[messages.size()];
        for (int i=0;i<messages.size();i++) expanded[i]=false;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
        expanded=new boolean[messages.size()];
        for (int i=0;i<messages.size();i++) expanded[i]=false;

    }


    public MessageViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_tem_layout,parent,false);
        final MessageViewHolder holder=new MessageViewHolder(view);
        //事件处理
        holder.holderLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The tag is the adapter position written by the latest bindMessage call for this
                // holder, so a recycled view reports the row it currently shows. Example: with
                // flags [false, true, false], tapping row 0 gives [true, false, false], and
                // tapping row 0 again gives all false.
                int position = (Integer) holder.downLayout.getTag();
                if (position>=0&&position<messages.size()){
                    FileLogger.debug("sMap", "处理消息点击事件:"+position);
                    expanded[position]=!expanded[position];//给当前索引取反
                    if (expanded[position]){//如果当前索引为真需要将其他索引改为假
                        for (int i=0;i<expanded.length;i++){
                            if (i!=position) expanded[i]=false;
                        }
                    }
                    // A full refresh is needed because expanding one row can collapse a different
                    // row than the one tapped.
                    notifyDataSetChanged();
                }
            }


        });
        return holder;
    }

    public void bindMessage(final MessageViewHolder holder, final int position){
        holder.downLayout.setTag(position);//将索引绑定在视图的标签上
        holder.downIcon.setTag(position);
        holder.messageText.setTag(position);
        // The arrow starts hidden on each bind, since a recycled view may still show it from
        // another row; the layout listener below turns it on only for overflowing text.
        holder.downIcon.setVisibility(View.GONE);

        if (position>=0&&position<messages.size()){
            if (expanded[position]){
                holder.downIcon.setImageResource(R.drawable.message_up);
                holder.messageText.setMaxLines(Integer.MAX_VALUE);
            }else{
                holder.downIcon.setImageResource(R.drawable.message_down);
                holder.messageText.setMaxLines(1);
            }
            ViewTreeObserver vto=holder.messageText.getViewTreeObserver();
            // A new listener is added on every bind; it removes itself after its first run, since
            // the setText below lays the row out again and would call it once more every frame.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                @Override
                public void onGlobalLayout(){
                    holder.messageText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    TextPaint textPaint=holder.messageText.getPaint();
                    if(textPaint!=null&&holder.messageText.getText()!=null){
                        textPaint.setTextSize(holder.messageText.getTextSize());
                    }
                    if (messages !=null&&textPaint!=null&& messages.size()>0&&messages.size()>position&&position>=0){
                        int textLength= (int) textPaint.measureText(messages.get(position).getMessage());

                        // Text is set only here, after the first layout pass, so until then a
                        // recycled row keeps whatever text its view last held.
                        holder.messageText.setText(messages.get(position).getMessage());
                        // This is the width the text needs on one line plus horizontal padding.
                        // For example, 560 px of text with 20 px padding on each side gives 600,
                        // which shows the arrow if the view measured less than 600.
                        int tvWidth=textLength
                                +holder.messageText.getPaddingRight()
                                +holder.messageText.getPaddingLeft();
                        if (tvWidth>holder.messageText.getMeasuredWidth()){
                            holder.downIcon.setVisibility(View.VISIBLE);
                        }
                    }else{
                        holder.messageText.setText("");
                    }
                }
            });
            // Types 1 and 2 pick the yellow and red backgrounds; 0 and any other value fall back
            // to green.
            switch (messages.get(position).getType()){
                case 0:{
                    holder.holderLayout.setBackgroundResource(R.drawable.message_green_corner_layerlist);
                }break;
                case 1:{
                    holder.holderLayout.setBackgroundResource(R.drawable.message_yellow_corner_layerlist);
                }break;
                case 2:{
                    holder.holderLayout.setBackgroundResource(R.drawable.message_red_corner_layerlist);
                }break;
                default:{
                    holder.holderLayout.setBackgroundResource(R.drawable.message_green_corner_layerlist);
                }break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder{

        TextView messageText;
        LinearLayout downLayout;
        ImageView downIcon;
        LinearLayout holderLayout;

        public MessageViewHolder(View view){
            super(view);
                holderLayout=(LinearLayout)view.findViewById(R.id.ll_holder);
            messageText=(TextView)view.findViewById(R.id.tv_message);
            downLayout=(LinearLayout)view.findViewById(R.id.ll_down);
            downIcon=(ImageView)view.findViewById(R.id.iv_down);

        }
    }
}
