/*
 * Lists distance strings, marking the selected row with an icon and the default row with a label.
 * Both markers start at position 1, the second row. Only the selection can be changed afterwards.
 * Rows reuse a holder from the view tag, and each call resets icon, label and text so recycled
 * rows carry nothing over.
 */
package com.android.jietian.seaeasily.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.base.BaseListAdapter;

import java.util.List;

public class SafeDistanceAdapter extends BaseListAdapter<String> {

    /**
     * Position 1 is the second row; with a single item, neither marker appears.
     */
    private int selectedPosition = 1;
    private int defaultPosition = 1;

    public SafeDistanceAdapter(Context context, List<String> items) {
        super(context, items);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SafeDistanceViewHolder holder;

        if (convertView == null) {
            holder = new SafeDistanceViewHolder();

            convertView = inflater.inflate(R.layout.adapter_safe_distance, null);
            // findView searches rootView, so it must point at the new row before the lookups.
            rootView = convertView;

            holder.selectIcon = findView(R.id.iv_select);
            holder.text = findView(R.id.tv_text);
            holder.defaultLabel = findView(R.id.tv_default);

            convertView.setTag(holder);
        } else {
            holder = (SafeDistanceViewHolder) convertView.getTag();
        }

        if (position == selectedPosition) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        if (position == defaultPosition) {
            holder.defaultLabel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space in the row, unlike the GONE used for the icon.
            holder.defaultLabel.setVisibility(View.INVISIBLE);
        }

        String data = items.get(position);
        // TextUtils.isEmpty is true for null too, so a null entry clears the text of a recycled
        // row instead of leaving old text.
        if (TextUtils.isEmpty(data)) {
            holder.text.setText("");
        } else {
            holder.text.setText(data);
        }


        return convertView;
    }

    private static class SafeDistanceViewHolder {
        private ImageView selectIcon;
        private TextView text;
        private TextView defaultLabel;
    }
}
