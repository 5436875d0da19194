/*
 * Feeds a list of TimeBean entries to a timeline list. Each entry is drawn either as a group
 * header showing its month and day, or as a time point showing hour and minute, with a radio mark
 * when selected. Clicks go through OnItemClickListener. A click on a point moves the single
 * selection and reports the position through OnTimePointClick; a click on a header opens or closes
 * every entry that shares its index. The adapter changes the beans of the list it was given and
 * redraws with notifyDataSetChanged.
 */
package com.android.jietian.seaeasily.fishing;

import com.android.jietian.seaeasily.ui.seaarea.bean.TimeBean;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeLineStrAdapter extends BaseAdapter {

    private Context context;

    private List<TimeBean> list;
    private OnTimePointClick timePointClick;
    /**
     * The entry last seen as selected. A click clears its flag before selecting another entry,
     * which keeps the selection single.
     */
    private TimeBean curDateItem;

    /**
     * Dates arrive as yyyy-MM-dd HH:mm. Headers show the MM-dd part and points show the HH:mm
     * part.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");

    public TimeLineStrAdapter(Context context, List<TimeBean> list, OnTimePointClick timePointClick) {
        this.context = context;
        this.list = list;
        this.timePointClick = timePointClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses a recycled row and its holder when one is passed in. Visibility, header or point mode
     * and selection are set in both branches on every bind, because a recycled row still shows the
     * state of its previous entry.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.timeline_item_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Picks up the selected entry as rows are drawn, so curDateItem is set before any click
        // happens.
        if (list.get(i).isSelect()) {
            curDateItem = list.get(i);
        }

        if (list.get(i).isVisiable()) {
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }


        if (list.get(i).isShowMonth()) {
            holder.integralPointTv.setVisibility(View.VISIBLE);

            holder.dateTimeId.setVisibility(View.GONE);
            holder.dataTimePoint.setVisibility(View.GONE);

            String format = "";

            try {
                // If parsing fails, the stack trace is printed and the label is left blank.
                Date parse = simpleDateFormat.parse(list.get(i).getDate());
                format = simpleDateFormat1.format(parse);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.integralPointTv.setText(format);
        } else {
            holder.integralPointTv.setVisibility(View.GONE);

            holder.dateTimeId.setVisibility(View.VISIBLE);
            holder.dataTimePoint.setVisibility(View.VISIBLE);

            String format = "";

            try {
                Date parse = simpleDateFormat.parse(list.get(i).getDate());
                format = simpleDateFormat2.format(parse);
            } catch (ParseException e) {
                e.printStackTrace();
            }



            holder.dateTimeId.setText(format);
        }

        //选中
        if (list.get(i).isSelect()) {
            holder.dataTimePoint.setChecked(true);
            holder.timeAxisView.setBackgroundColor(context.getResources().getColor(R.color.time_axis_selected_color));
        } else {
            holder.dataTimePoint.setChecked(false);
            holder.timeAxisView.setBackgroundColor(context.getResources().getColor(R.color.time_axis_normal_color));
        }

        // New listeners are set on every bind so they carry this position, not the one the
        // recycled row had before.
        view.setOnClickListener(new OnItemClickListener(i));
        holder.dataTimePoint.setOnClickListener(new OnItemClickListener(i));
        holder.timeAxisLl.setOnClickListener(new OnItemClickListener(i));
        holder.integralPointTv.setOnClickListener(new OnItemClickListener(i));
        holder.dateTimeId.setOnClickListener(new OnItemClickListener(i));

        return view;
    }

    public class OnItemClickListener implements View.OnClickListener {

        private int position;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Time point: clear the old selection, select this entry, report its position, then
            // redraw.
            if (!list.get(position).isShowMonth()) {
                if (curDateItem != null) {
                    curDateItem.setSelect(false);
                }

                curDateItem = list.get(position);
                list.get(position).setSelect(true);

                if (null != timePointClick) {
                    timePointClick.onClick(position);
                }

                notifyDataSetChanged();
            } else {
                //展开或收起同一分组下的所有数据
                TimeBean parentBean = list.get(position);
                // Every entry with the header's index, the header itself included, gets the
                // opposite of the header's current open flag: an open header hides its group and a
                // closed one shows it. The flag is flipped only after the loop, because the loop
                // reads it.
                for (TimeBean temp : list) {
                    if (parentBean.getIndex() == temp.getIndex()) {
                        if (list.get(position).isOpen()) {
                            //设置不显示
                            temp.setVisiable(false);
                        } else {
                            //设置显示
                            temp.setVisiable(true);
                        }
                    }
                }

                //改变打开关闭的符号
                if (list.get(position).isOpen()) {
                    list.get(position).setOpen(false);
                } else {
                    list.get(position).setOpen(true);
                }
                notifyDataSetChanged();

            }
        }
    }


    /**
     * Filled from the row view by ButterKnife.bind in the constructor.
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


    /**
     * 获取指定日期的后一天
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        // Parses yyyy-MM-dd HH:mm and returns the next day as MM-dd. The lenient Calendar carries
        // the last day of a month over to the first day of the next month.
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day + 1);

        String dayAfter = new SimpleDateFormat("MM-dd").format(c.getTime());
        return dayAfter;
    }

}
