/*
 * Lists integer degree values, marking the selected row with an icon and the default row with a
 * label. Both markers start at position 5. setSelectedPosition moves only the icon, and the
 * default label stays fixed. A hidden default label uses INVISIBLE rather than GONE, so it still
 * takes up its space in the row.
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

public class SafeDegreeAdapter extends BaseListAdapter<Integer> {

    /**
     * Position 5 is the sixth row; with fewer than six items, no row is marked.
     */
    private int selectedPosition = 5;
    /**
     * No setter exists, so the default label always sits on position 5.
     */
    private int defaultPosition = 5;

    public SafeDegreeAdapter(Context context, List<Integer> items) {
        super(context, items);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SafeDegreeViewHolder holder;

        if (convertView == null) {
            holder = new SafeDegreeViewHolder();

            convertView = inflater.inflate(R.layout.adapter_safe_degree, null);
            // findView searches rootView, so rootView is pointed at the new row before the
            // lookups.
            rootView = convertView;

            holder.selectIcon = findView(R.id.iv_select);
            holder.text = findView(R.id.tv_text);
            holder.defaultLabel = findView(R.id.tv_default);

            convertView.setTag(holder);
        } else {
            holder = (SafeDegreeViewHolder) convertView.getTag();
        }

        if (position == selectedPosition) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

        if (position == defaultPosition) {
            holder.defaultLabel.setVisibility(View.VISIBLE);
        } else {
            holder.defaultLabel.setVisibility(View.INVISIBLE);
        }

        // For example, item 30 gives "30°" and a null item gives "null°"; the degree sign is
        // always appended, so content is never empty.
        String content = String.valueOf(items.get(position)) + "°";
        if (TextUtils.isEmpty(content)) {
            holder.text.setText("");
        } else {
            holder.text.setText(content);
        }


        return convertView;
    }

    private static class SafeDegreeViewHolder {
        private ImageView selectIcon;
        private TextView text;
        private TextView defaultLabel;
    }
}
