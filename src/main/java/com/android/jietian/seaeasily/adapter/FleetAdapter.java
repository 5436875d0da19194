/*
 * Fills fleet list rows with the fleet name, leader ship, captain and ship count, plus a check
 * icon whose visibility depends on selectMode. The manage and phone areas of each row pass their
 * row position to a FleetActionListener through the notify helpers, which drop the click while no
 * listener is set. Default texts are written before each bind so a reused row never shows another
 * fleet's leader, captain or count.
 */
package com.android.jietian.seaeasily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseListAdapter;
import com.android.jietian.seaeasily.bean.JFleet;
import com.android.jietian.seaeasily.bean.JFleetLeaderShip;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.List;

/**
 * Description:船队列表适配器
 */
public class FleetAdapter extends BaseListAdapter<JFleet> {
	private FleetActionListener listener;
	/**
	 * 0 hides every check icon; any other value shows it, and 1 also hides it for the default
	 * fleet.
	 */
	private int selectMode = 0;

	public FleetAdapter(Context context, List<JFleet> items) {
		super(context, items);
	}

	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		FleetViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new FleetViewHolder();
			view = inflater.inflate(R.layout.adapter_fleet, null);
			rootView = view;
			viewHolder.checkIcon = (ImageView) findView(R.id.iv_fleet_check);
			viewHolder.fleetIcon = (ImageView) findView(R.id.iv_fleet_icon);
			viewHolder.fleetName = (TextView) findView(R.id.tv_fleet_name);
			viewHolder.infoLayout = (LinearLayout) findView(R.id.ll_fleet_info);
			viewHolder.leaderNameText = (TextView) findView(R.id.tv_fleet_name_a);
			viewHolder.shipCountText = (TextView) findView(R.id.tv_fleet_number_a);
			viewHolder.captainText = (TextView) findView(R.id.tv_fleet_caption_a);
			viewHolder.manageLayout = (LinearLayout) findView(R.id.ll_fleet_manage);
			viewHolder.phoneLayout = (LinearLayout) findView(R.id.ll_fleet_phone);
			view.setTag(viewHolder);
		} else {
			viewHolder = (FleetViewHolder) view.getTag();
		}
		// Visibility is set on every bind, before the null check, because rows are reused.
		if (selectMode == 0) viewHolder.checkIcon.setVisibility(View.GONE);
		else viewHolder.checkIcon.setVisibility(View.VISIBLE);

		viewHolder.checkIcon.setImageResource(R.drawable.fleet_normal);
		viewHolder.leaderNameText.setText("无");
		viewHolder.captainText.setText("无");
		viewHolder.shipCountText.setText("0艘");

		final JFleet fleet = items.get(position);
		if (fleet != null) {
			// Example: with selectMode 1 a default fleet's row has no check icon while the others
			// do; with selectMode 2 the default fleet keeps it.
			if (fleet.isDefault() && selectMode == 1) viewHolder.checkIcon.setVisibility(View.GONE);

			viewHolder.fleetName.setText(fleet.getName() == null ? "" : fleet.getName());

			JFleetLeaderShip leaderShip = fleet.getLeaderShip();
			if (leaderShip != null) {
				String name = leaderShip.getCnName();
				// Prefers the Chinese-name field and falls back to the plain name when that is
				// null or empty; only a null fallback shows 无.
				if (StringUtils.isEmpty(name)) name = leaderShip.getName();
				viewHolder.leaderNameText.setText(name == null ? "无" : name);
				viewHolder.captainText.setText(StringUtils.isEmpty(leaderShip.getCaptain())? "无": leaderShip.getCaptain());
			}

			// A count of 3 shows "3艘"; zero or a negative count shows "0艘".
			viewHolder.shipCountText.setText(fleet.getShipCount() > 0 ? fleet.getShipCount() + "艘" : "0艘");

			// The check image follows the fleet's isInFleetGroup flag, whether or not the icon is
			// visible.
			if (fleet.isInFleetGroup()) viewHolder.checkIcon.setImageResource(R.drawable.fleet_selected);
			else viewHolder.checkIcon.setImageResource(R.drawable.fleet_normal);
		}

		// Listeners are set again on every bind because the captured position changes when a row
		// is reused.
		viewHolder.manageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyManageClick(position);
			}
		});

		viewHolder.phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyPhoneClick(position);
			}
		});

		return view;
	}

	public void setListener(FleetActionListener listener) {
		this.listener = listener;
	}

	private void notifyPhoneClick(int position) {
		if (listener != null) {
			listener.onPhoneClick(position);
		}
	}

	private void notifyManageClick(int position) {
		if (listener != null) {
			listener.onManageClick(position);
		}
	}

	private static class FleetViewHolder {
		private ImageView checkIcon;
		private ImageView fleetIcon;
		private TextView fleetName;
		private LinearLayout infoLayout;
		private TextView leaderNameText;
		private TextView shipCountText;
		private TextView captainText;
		private LinearLayout manageLayout;
		private LinearLayout phoneLayout;
	}

	public interface FleetActionListener {
		public void onManageClick(int position);

		public void onPhoneClick(int position);
	}
}
