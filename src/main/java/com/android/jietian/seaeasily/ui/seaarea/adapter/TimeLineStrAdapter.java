/*
 * Shows a timeline of TimeBean entries in which some entries are day headers (isShowMonth) and the
 * rest are time points. Every entry carries its date as a yyyy-MM-dd HH:mm string: headers show it
 * as MM-dd and time points as HH:mm. Tapping a time point moves the select flag to it and reports
 * its position to OnTimePointClick. Tapping a header toggles its open flag and shows or hides
 * every entry sharing its index. State lives in the TimeBean objects, and each change ends with
 * notifyDataSetChanged so getView redraws rows from those flags.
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

import com.android.jietian.seaeasily.ui.seaarea.bean.TimeBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 扩展的时间轴
 */
public class TimeLineStrAdapter extends BaseAdapter {

    /**
     * Held by reference. Clicks change the select, visible and open flags on its entries in place.
     */
    private List<TimeBean> list;
    private Context context;
    /**
     * Set when getView draws a selected entry or when a time point is tapped. It can be null until
     * then, which the click handler checks.
     */
    private TimeBean curDateItem;
    private OnTimePointClick timePointClick;

    /**
     * Parses every entry's date string. The two formats below turn the parsed value into header
     * text and time text.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");

    public TimeLineStrAdapter(Context context, List<TimeBean> data,OnTimePointClick timePointClick){
        this.context=context;
        list=data;
        this.timePointClick=timePointClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // Rows are inflated once and reused, with the holder kept in the view's tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.timeline_item_layout,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }

        // Recording the selected entry while drawing lets the first tap clear it even when the
        // caller set the flag.
        if(list.get(position).isSelect()){
            curDateItem=list.get(position);
        }

        // Entries in a collapsed group stay in the list, but their content view is set to GONE.
        if(list.get(position).isVisiable()){
            viewHolder.contentView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.contentView.setVisibility(View.GONE);
        }


        // Header rows show the day through integralPointTv and hide the time text and point; time
        // rows do the reverse. In both cases s stays empty when the date string does not parse.
        if(list.get(position).isShowMonth()){
            viewHolder.integralPointTv.setVisibility(View.VISIBLE);
            viewHolder.dateTimeId.setVisibility(View.GONE);
            viewHolder.dataTimePoint.setVisibility(View.GONE);
            String s="";
            try {
                Date date = simpleDateFormat.parse(list.get(position).getDate());
                s = simpleDateFormat1.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            viewHolder.integralPointTv.setText(s);
        }else {
            viewHolder.integralPointTv.setVisibility(View.GONE);
            viewHolder.dateTimeId.setVisibility(View.VISIBLE);
            viewHolder.dataTimePoint.setVisibility(View.VISIBLE);
            String s="";
            try {
                // Only hours and minutes are kept: a date string ending in 08:30 shows 08:30.
                Date date = simpleDateFormat.parse(list.get(position).getDate());
                s = simpleDateFormat2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            viewHolder.dateTimeId.setText(s);
        }


        // The select flag drives both the checked state of the point and the axis colour.
        if(list.get(position).isSelect()){
            viewHolder.dataTimePoint.setChecked(true);
            viewHolder.timeAxisView.setBackgroundColor(context.getResources().getColor(R.color.time_axis_selected_color));
        }else {
            viewHolder.dataTimePoint.setChecked(false);
            viewHolder.timeAxisView.setBackgroundColor(context.getResources().getColor(R.color.time_axis_normal_color));
        }

        // Five views get their own listener carrying this position, so a tap anywhere on the row
        // takes the same path. New listeners on each bind keep recycled rows tied to their current
        // position.
        convertView.setOnClickListener(new OnItemClickListener(position));
        viewHolder.dataTimePoint.setOnClickListener(new OnItemClickListener(position));
        viewHolder.timeAxisLl.setOnClickListener(new OnItemClickListener(position));
        viewHolder.integralPointTv.setOnClickListener(new OnItemClickListener(position));
        viewHolder.dateTimeId.setOnClickListener(new OnItemClickListener(position));

        return convertView;
    }

    /**
     * Handles taps for one row by position. The branch depends on whether the entry is a header.
     */
    public class OnItemClickListener implements View.OnClickListener{
        private int position;
        public OnItemClickListener(int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            if(!list.get(position).isShowMonth()){//时间

                // Null until something has been selected, so the first tap selects without
                // clearing anything.
                if(curDateItem!=null){
                    curDateItem.setSelect(false);
                }
                curDateItem=list.get(position);
                curDateItem.setSelect(true);
                // The callback runs before the redraw, while the flags already show the new
                // selection.
                if(timePointClick!=null){
                    timePointClick.onClick(position);
                }
                notifyDataSetChanged();

            }else {//月份,

                // Every entry with the header's index, the header included, is hidden when the
                // header is open and shown when it is closed. The open flag flips afterwards. For
                // a closed header, a tap shows the group and marks it open, and the next tap hides
                // it again.
                TimeBean timeBean = list.get(position);
                for(TimeBean time:list){
                    if(timeBean.getIndex()==time.getIndex()){
                        if(list.get(position).isOpen()){
                            time.setVisiable(false);
                        }else {
                            time.setVisiable(true);
                        }
                    }
                }

                if(list.get(position).isOpen()){
                    list.get(position).setOpen(false);
                }else {
                    list.get(position).setOpen(true);
                }


                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取 指定日期的后一天
     */
    public static String getSpecifiedDayAfter(String specifiedDay){
        // Parses a yyyy-MM-dd HH:mm string and returns the following day as MM-dd. Calendar is
        // lenient by default, so raising the day past the month's end rolls into the next month:
        // day 31 of a 31-day month becomes day 1 of the next.
        Calendar c = Calendar.getInstance();
        Date date=null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day=c.get(Calendar.DATE);
        c.set(Calendar.DATE,day+1);

        String dayAfter=new SimpleDateFormat("MM-dd").format(c.getTime());
        return dayAfter;
    }

    /**
     * Holds one row's views, including contentView for collapsing. ButterKnife fills the fields
     * from the ids in timeline_item_layout.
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
        @BindView(R.id.content_view)
        RelativeLayout contentView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
