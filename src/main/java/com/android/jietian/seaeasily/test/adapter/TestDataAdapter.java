/*
 * Renders TestRecord rows into a list. getView inflates a new row or reuses an old one, and it
 * keeps the row's eight views in a ViewHolder stored as the view's tag. It then clears every text,
 * paints the highlight for the selected position and fills the texts from the record at that
 * position. setSelectedPosition only stores the index, and getView reads it only when a row is
 * drawn again, so the list must be redrawn before a new highlight shows.
 */
package com.android.jietian.seaeasily.test.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.base.BaseListAdapter;
import com.android.jietian.seaeasily.test.TitleRegistry;
import com.android.jietian.seaeasily.test.model.TestRecord;
import com.android.jietian.seaeasily.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 测试数据适配器
 */
public class TestDataAdapter extends BaseListAdapter<TestRecord> {

    /**
     * Formats timestamps as hour:minute:second in the default time zone, so rows show no date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * -1 matches no row because list positions start at 0, so by default nothing is highlighted.
     */
    private int selectedPosition = -1;

    public TestDataAdapter(Context context, List<TestRecord> dataList) {
        super(context, dataList);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_test_data, null);
            // rootView, inflater and findView come from BaseListAdapter; rootView is assigned here
            // ahead of the findView lookups below.
            rootView = convertView;
            vh.layout = (LinearLayout) findView(R.id.ll_test_holder);
            vh.description = (TextView) findView(R.id.tv_test_desp);
            vh.name = (TextView) findView(R.id.tv_test_name);
            vh.type = (TextView) findView(R.id.tv_test_type);
            vh.operate = (TextView) findView(R.id.tv_test_operate);
            vh.status = (TextView) findView(R.id.tv_test_status);
            vh.summary = (TextView) findView(R.id.tv_test_summary);
            vh.time = (TextView) findView(R.id.tv_test_time);
            // The holder kept in the tag lets a recycled row skip the inflate and the lookups, as
            // the else branch shows.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Every text is reset first because a recycled row still shows the previous record's text,
        // and a null record below would otherwise leave that old text on screen.
        vh.description.setText("");
        vh.name.setText("");
        vh.type.setText("");
        vh.operate.setText("");
        vh.status.setText("");
        vh.summary.setText("");
        vh.time.setText("");

        if (selectedPosition == position) {
            // 0xAA000000 is ARGB black at alpha 0xAA out of 0xFF, a partly see-through dark band.
            // Both branches set the colour, so a recycled row drops an old highlight.
            vh.layout.setBackgroundColor(0xAA000000);
        } else {
            vh.layout.setBackgroundColor(Color.TRANSPARENT);
        }

        TestRecord record = items.get(position);
        if (record != null) {
            // The record's description is passed through TitleRegistry.getTitle, and the result is
            // shown blank when StringUtils.isEmpty flags it.
            String description = TitleRegistry.getTitle(record.getDescription());
            description = StringUtils.isEmpty(description) ? "" : description;
            vh.description.setText(description);

            String name = record.getName();
            name = StringUtils.isEmpty(name) ? "" : name;
            vh.name.setText(name);

            String type = "";
            // Type codes 1 to 4 map to the labels listed on TestRecord.getType, and any other code
            // leaves the label blank.
            switch (record.getType()) {
                case 1:
                    type = "网络";
                    break;

                case 2:
                    type = "数据库";
                    break;

                case 3:
                    type = "语音";
                    break;

                case 4:
                    type = "文件";
                    break;

                default:
                    break;
            }
            vh.type.setText(type);

            String operate = record.getOperate();
            operate = StringUtils.isEmpty(operate) ? "" : operate;
            vh.operate.setText(operate);

            String status = record.getStatus();
            status = StringUtils.isEmpty(status) ? "" : status;
            vh.status.setText(status);

            String summary = record.getSummary();
            summary = StringUtils.isEmpty(summary) ? "" : summary;
            vh.summary.setText(summary);

            long startTime = record.getStartTime();
            long endTime = record.getEndTime();
            StringBuilder timeBuilder = new StringBuilder();
            timeBuilder.append("开始时间:").append(dateFormat.format(new Date(startTime)));
            // endTime stays 0 until a fail or complete call stamps it, so unfinished records show
            // only the start. Example: an end 12,500 ms after the start gives 12500 / 1000 = 12
            // seconds, because the integer division drops the fraction.
            if (endTime > 0) {
                timeBuilder.append("  结束时间:").append(dateFormat.format(new Date(endTime)));
                timeBuilder.append("  耗时:").append((endTime - startTime) / 1000).append("秒");
            }
            vh.time.setText(timeBuilder.toString());
        }
        return convertView;
    }

    private static class ViewHolder {
        private LinearLayout layout;
        private TextView description;
        private TextView name;
        private TextView type;
        private TextView operate;
        private TextView status;
        private TextView summary;
        private TextView time;
    }

}
