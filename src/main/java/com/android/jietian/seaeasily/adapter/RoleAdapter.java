/*
 * Renders a list of UserRole rows. The selected position gets a different background, and an arrow
 * icon appears when a role has child roles. getView reuses recycled rows through a holder stored
 * in the row's tag, and clears the name and icon before filling them. The selection lives only in
 * selectedPosition, and setting it does not redraw rows already on screen.
 */
package com.android.jietian.seaeasily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.base.BaseListAdapter;
import com.android.jietian.seaeasily.bean.UserRole;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.List;

public class RoleAdapter extends BaseListAdapter<UserRole> {

    /**
     * -1 matches no row, so at first nothing is highlighted.
     */
    private int selectedPosition = -1;

    public RoleAdapter(Context context, List<UserRole> items) {
        super(context, items);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoleViewHolder holder;

        if (convertView == null) {
            holder = new RoleViewHolder();

            convertView = inflater.inflate(R.layout.adapter_role, null);
            // findView looks up ids inside rootView, so rootView must point at the newly inflated
            // row before the lookups below.
            rootView = convertView;

            holder.holder = findView(R.id.ll_holder);
            holder.name = findView(R.id.tv_name);
            holder.moreIcon = findView(R.id.iv_more);

            convertView.setTag(holder);
        } else {
            holder = (RoleViewHolder) convertView.getTag();
        }


        if (selectedPosition == position) {
            holder.holder.setBackgroundResource(R.drawable.role_b_n);
        } else {
            holder.holder.setBackgroundResource(R.drawable.role_b_s);
        }

        // A recycled row still holds the previous item's text and icon, so both are reset first; a
        // null item or an empty name then shows a blank row with no icon.
        holder.name.setText("");
        holder.moreIcon.setVisibility(View.GONE);

        UserRole item = items.get(position);

        if (item != null) {
            String name = item.getName();
            if (!StringUtils.isEmpty(name)) {
                holder.name.setText(name);
            }

            // For example, a role with two children shows the icon, while a null or empty child
            // list keeps it hidden.
            if (item.getChildrens() != null && !item.getChildrens().isEmpty()) {
                holder.moreIcon.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    private static class RoleViewHolder {
        private LinearLayout holder;
        private TextView name;
        private ImageView moreIcon;
    }
}
