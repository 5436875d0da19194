/*
 * Backs a list of time points built from WindDataItem entries, one row per entry, and keeps one
 * entry as the current selection. getView shows each entry's text and draws it checked, with the
 * selected axis colour, when its select flag is set. It also shows a day label on a row when the
 * following entry falls on another day. Tapping any of four views in a row clears the flag on the
 * current entry, sets it on the tapped entry, redraws every row through notifyDataSetChanged, and
 * then reports the position to the OnTimePointClick callback. curwindDateItem must point at an
 * entry, set by getView or setSelelectItemPosition, before the first tap.
 */
package com.android.jietian.seaeasily.ui.seaarea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.WindDataItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 时间轴
 */

public class TimeLineAdapter extends BaseAdapter {

    /**
     * Entries held by reference. Only each entry's select flag is changed here.
     */
    private List<WindDataItem> dataTimes;

    private Context context;

    private boolean isFirst=true;

    private OnTimePointClick timePointClick;
    /**
     * getView records here any entry it draws as selected. Each tap clears this entry's flag
     * before moving the reference to the tapped entry.
     */
    private WindDataItem curwindDateItem;
    private SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH");
    private SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("HH:mm");
    /**
     * Reads the entries' day strings, written as month and day with Chinese markers.
     * simpleDateFormat3 rewrites them as MM-dd, so the numbers keep their values and only the
     * separators change.
     */
    private SimpleDateFormat simpleDateFormat2=new SimpleDateFormat("MM月dd日");
    private SimpleDateFormat simpleDateFormat3=new SimpleDateFormat("MM-dd");

    public TimeLineAdapter(Context context,List<WindDataItem> dataTimes,OnTimePointClick timePointClick){
        this.dataTimes=dataTimes;
        this.context=context;
        this.timePointClick=timePointClick;
    }

    @Override
    public int getCount() {
        return dataTimes.size();
    }

    @Override
    public Object getItem(int position) {
        return dataTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // Rows are inflated once and reused. The holder rides on the view's tag, so a recycled row
        // skips the id lookups.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.timeline_item_layout,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        // Reset first, because a recycled row may still show the label from an earlier position.
        viewHolder.dateTimeTv.setVisibility(View.GONE);
        // The last row has no following entry to compare with, so it never shows a day label.
        if(position!=dataTimes.size()-1){
            // The label marks a day boundary and shows the following entry's day, not this row's.
            if(!dataTimes.get(position).getDay().equals(dataTimes.get(position+1).getDay())){
                viewHolder.dateTimeTv.setVisibility(View.VISIBLE);
                String s= null;
                try {
                    s = simpleDateFormat3.format(simpleDateFormat2.parse(dataTimes.get(position + 1).getDay()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                viewHolder.dateTimeTv.setText(s);

            }
        }


        viewHolder.dateTimeId.setText(dataTimes.get(position).getTxt());

        // Visibility is set on every bind. The integral point button stays invisible and keeps its
        // space, while the text and the point button show.
        viewHolder.integralPointTv.setVisibility(View.INVISIBLE);
        viewHolder.dateTimeId.setVisibility(View.VISIBLE);
        viewHolder.dataTimePoint.setVisibility(View.VISIBLE);

        // The select flag drives both the checked state and the axis colour. Drawing a selected
        // entry also makes it the current one for later taps.
        if(dataTimes.get(position).isSelect()){
            curwindDateItem=dataTimes.get(position);
            viewHolder.dataTimePoint.setChecked(true);
            viewHolder.timeAxisView .setBackgroundColor(context.getResources().getColor(R.color.time_axis_selected_color));
        }else {
            viewHolder.dataTimePoint.setChecked(false);
            viewHolder.timeAxisView.setBackgroundColor(context.getResources().getColor(R.color.time_axis_normal_color));
        }



        // Listeners are set again on every bind, so a recycled row reports its current position.
        // The four handlers below are identical: clear the current entry's flag, select the tapped
        // entry, redraw all rows, then notify the callback if one was given.
        viewHolder.timeAxisLl.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curwindDateItem.setSelect(false);
                curwindDateItem=dataTimes.get(position);
                curwindDateItem.setSelect(true);
                notifyDataSetChanged();
                if(timePointClick!=null){
                    timePointClick.onClick(position);
                }
            }
        });
        viewHolder.dataTimePoint.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    curwindDateItem.setSelect(false);
                    curwindDateItem=dataTimes.get(position);
                    curwindDateItem.setSelect(true);
                    notifyDataSetChanged();
                    if(timePointClick!=null){
                        timePointClick.onClick(position);
                    }

            }
        });
        viewHolder.integralPointTv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curwindDateItem.setSelect(false);
                curwindDateItem=dataTimes.get(position);
                curwindDateItem.setSelect(true);
                notifyDataSetChanged();
                if(timePointClick!=null){
                    timePointClick.onClick(position);
                }
            }
        });

        viewHolder.dateTimeId.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curwindDateItem.setSelect(false);
                curwindDateItem=dataTimes.get(position);
                curwindDateItem.setSelect(true);
                notifyDataSetChanged();
                if(timePointClick!=null){
                    timePointClick.onClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Points the current entry at the given position without changing any select flag, so callers
     * set the flag themselves. It does nothing on a null or empty list; otherwise position must be
     * in range.
     */
    public void setSelelectItemPosition(int position){
        if(dataTimes!=null&&dataTimes.size()>0){
            curwindDateItem=dataTimes.get(position);
        }

    }

    /**
     * Holds one row's views. ButterKnife fills the annotated fields from the ids in
     * timeline_item_layout, and the holder keeps them for the life of the row.
     */
    static class ViewHolder {
        @BindView(R.id.date_time_id)
        TextView dateTimeId;
        @BindView(R.id.data_time_point)
        RadioButton dataTimePoint;
        @BindView(R.id.time_axis_view)
        View timeAxisView;
        @BindView(R.id.time_axis_ll)
        LinearLayout timeAxisLl;
        @BindView(R.id.right_ll)
        LinearLayout rightLl;
        @BindView(R.id.right_rl)
        RelativeLayout rightRl;
        @BindView(R.id.integral_point_tv)
        RadioButton integralPointTv;
        @BindView(R.id.date_time_tv)
        TextView dateTimeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
