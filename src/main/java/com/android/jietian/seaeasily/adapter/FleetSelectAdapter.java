/*
 * Renders fleets for a selection list with the same field rules as the fleet list, but with no
 * select mode and no click areas. The check icon is always visible and its image follows each
 * fleet's isInFleetGroup flag. Row views are inflated once and reused through a holder kept in the
 * view tag.
 */
package com.android.jietian.seaeasily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseListAdapter;
import com.android.jietian.seaeasily.bean.JFleet;
import com.android.jietian.seaeasily.bean.JFleetLeaderShip;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.List;

/**
 * Description:船队选择列表适配器
 */
public class FleetSelectAdapter extends BaseListAdapter<JFleet> {

	public FleetSelectAdapter(Context context, List<JFleet> items) {
		super(context, items);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FleetSelectViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new FleetSelectViewHolder();
			view = inflater.inflate(R.layout.adapter_fleet_select, null);
			rootView = view;
			viewHolder.checkIcon = (ImageView) findView(R.id.iv_fleet_check);
			viewHolder.fleetIcon = (ImageView) findView(R.id.iv_fleet_icon);
			viewHolder.fleetName = (TextView) findView(R.id.tv_fleet_name);
			viewHolder.leaderNameText = (TextView) findView(R.id.tv_fleet_name_a);
			viewHolder.shipCountText = (TextView) findView(R.id.tv_fleet_number_a);
			viewHolder.captainText = (TextView) findView(R.id.tv_fleet_caption_a);
			view.setTag(viewHolder);
		} else {
			viewHolder = (FleetSelectViewHolder) view.getTag();
		}

		// Defaults cover a null fleet and keep a reused row from showing the last fleet's leader,
		// captain or count.
		viewHolder.checkIcon.setImageResource(R.drawable.fleet_normal);
		viewHolder.leaderNameText.setText("无");
		viewHolder.captainText.setText("无");
		viewHolder.shipCountText.setText("0艘");

		final JFleet fleet = items.get(i);
		if (fleet != null) {
			// A null name becomes an empty string rather than leaving the old text.
			viewHolder.fleetName.setText(fleet.getName() == null ? "" : fleet.getName());

			JFleetLeaderShip leaderShip = fleet.getLeaderShip();
			if (leaderShip != null) {
				String name = leaderShip.getCnName();
				// Falls back from the Chinese-name field to the plain name when the first is null
				// or empty; a null result shows 无.
				if (StringUtils.isEmpty(name)) name = leaderShip.getName();
				viewHolder.leaderNameText.setText(name == null ? "无" : name);
				viewHolder.captainText.setText(StringUtils.isEmpty(leaderShip.getCaptain()) ? "无" : leaderShip.getCaptain());
			}

			// Example: 5 ships give "5艘"; 0 or less gives "0艘".
			viewHolder.shipCountText.setText(fleet.getShipCount() > 0 ? fleet.getShipCount() + "艘" : "0艘");

			if (fleet.isInFleetGroup()) viewHolder.checkIcon.setImageResource(R.drawable.fleet_selected);
			else viewHolder.checkIcon.setImageResource(R.drawable.fleet_normal);
		}
		return view;
	}

	private static class FleetSelectViewHolder {
		private ImageView checkIcon;
		private ImageView fleetIcon;
		private TextView fleetName;
		private TextView leaderNameText;
		private TextView shipCountText;
		private TextView captainText;
	}
}
