/*
 * Renders the ships of one fleet, choosing a display name through a fallback chain and showing the
 * captain and the time of the last AIS position update. A selectMode switch shows or hides each
 * row's check icon, whose image follows the ship's checked flag. The document and phone areas pass
 * the row position to a FleetShipActionListener, and clicks are dropped while no listener is set.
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
import com.android.jietian.seaeasily.bean.JFleetShip;
import com.android.jietian.seaeasily.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description:船队内船舶列表适配器
 */
public class FleetShipAdapter extends BaseListAdapter<JFleetShip> {
	private FleetShipActionListener listener;
	/**
	 * 0 hides the check icon in every row; any other value shows it.
	 */
	private int selectMode = 0;

	public FleetShipAdapter(Context context, List<JFleetShip> items) {
		super(context, items);
	}

	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		FleetShipViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new FleetShipViewHolder();
			view = inflater.inflate(R.layout.adapter_fleet_ship, null);
			rootView = view;
			viewHolder.checkIcon = (ImageView) findView(R.id.iv_ship_check);
			viewHolder.shipIcon = (ImageView) findView(R.id.iv_ship_icon);
			viewHolder.shipName = (TextView) findView(R.id.tv_ship_name);
			viewHolder.stateText = (TextView) findView(R.id.tv_ship_state);
			viewHolder.captainText = (TextView) findView(R.id.tv_ship_caption);
			viewHolder.timeText = (TextView) findView(R.id.tv_ship_time);
			viewHolder.docLayout = (LinearLayout) findView(R.id.ll_ship_doc);
			viewHolder.phoneLayout = (LinearLayout) findView(R.id.ll_ship_phone);
			view.setTag(viewHolder);
		} else {
			viewHolder = (FleetShipViewHolder) view.getTag();
		}

		// Set on every bind, before the null check, because rows are reused.
		if (selectMode == 0) viewHolder.checkIcon.setVisibility(View.GONE);
		else viewHolder.checkIcon.setVisibility(View.VISIBLE);

		final JFleetShip ship = items.get(position);

		if (ship != null) {
			if (ship.isChecked()) viewHolder.checkIcon.setImageResource(R.drawable.fleet_selected);
			else viewHolder.checkIcon.setImageResource(R.drawable.fleet_normal);
			// Name chain: Chinese name, then plain name, then the AIS record's name, then the MMSI
			// as text. Example: a ship with both names empty, no AIS record and MMSI 412345678
			// shows "412345678".
			String shipName = ship.getCnName();
			if (StringUtils.isEmpty(shipName)) shipName = ship.getName();
			if (StringUtils.isEmpty(shipName) && ship.getAisShip() != null) shipName = ship.getAisShip().getName();
			if (StringUtils.isEmpty(shipName)) shipName = ship.getMmsi() + "";
			viewHolder.shipName.setText(shipName);
			String captain = ship.getCaptain();
			// A null captain shows as blank so a reused row drops the old captain.
			viewHolder.captainText.setText(captain == null ? "" : captain);
			// Only a positive AIS timestamp is shown; it is read as epoch milliseconds and
			// formatted as month, day and 24-hour time, such as "03月05日 14:07", in the device's
			// default time zone.
			if (ship.getAisShip() != null && ship.getAisShip().getUpdateDate() > 0L) {
				viewHolder.timeText.setText("最后位置更新时间:" + new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(ship.getAisShip().getUpdateDate())));
			} else viewHolder.timeText.setText("");
		}

		// Set on every bind so the click reports the position this row now shows.
		viewHolder.docLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyDocClick(position);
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

	public void setListener(FleetShipActionListener listener) {
		this.listener = listener;
	}

	private void notifyPhoneClick(int position) {
		if (listener != null) {
			listener.onPhoneClick(position);
		}
	}

	private void notifyDocClick(int position) {
		if (listener != null) {
			listener.onDocClick(position);
		}
	}

	private static class FleetShipViewHolder {
		private ImageView checkIcon;
		private ImageView shipIcon;
		private TextView shipName;
		private TextView stateText;
		private TextView captainText;
		private TextView timeText;
		private LinearLayout docLayout;
		private LinearLayout phoneLayout;
	}

	public interface FleetShipActionListener {
		public void onDocClick(int position);

		public void onPhoneClick(int position);
	}
}
