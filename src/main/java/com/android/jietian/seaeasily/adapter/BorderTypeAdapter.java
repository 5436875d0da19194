/*
 * Binds a list of border-type records to RecyclerView rows, each showing a name and a display
 * switch. Tapping a row's container flips the record's display flag in memory, writes the new
 * value through BorderDao keyed by type id, redraws every row and then tells the listener the row
 * position. The list is held by reference, so a caller that changes it must notify the adapter
 * itself.
 */
package com.android.jietian.seaeasily.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.SwitchButton;
import com.android.jietian.seaeasily.bean.DBBorderType;
import com.android.jietian.seaeasily.database.BorderDao;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.List;

/**
 * Description:边界类型别表适配器
 */
public class BorderTypeAdapter extends RecyclerView.Adapter<BorderTypeAdapter.BorderViewHolder> {
	private List<DBBorderType> borderTypes;
	/**
	 * Reuses the news adapter's click callback type; while it is null, a row tap does nothing at
	 * all, not even the toggle or the database write.
	 */
	private NewsAdapter.NewsItemClickListener listener;

	public BorderTypeAdapter(List<DBBorderType> borderTypes) {
		this.borderTypes = borderTypes;
	}

	@Override
	public BorderTypeAdapter.BorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_area_border,
		        parent, false);
		BorderViewHolder viewHolder = new BorderViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final BorderTypeAdapter.BorderViewHolder holder,
	        final int position) {
		final DBBorderType borderType = borderTypes.get(position);
		// Reset first because holders are recycled; a null record keeps the blank name and the
		// unchecked switch.
		holder.nameText.setText("");
		holder.displaySwitch.setChecked(false);
		if (borderType != null) {
			String name = borderType.getName();
			if (StringUtils.isEmpty(name)) name = "";
			holder.nameText.setText(name);
			holder.displaySwitch.setChecked(borderType.isDisplay());
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						boolean target = true;
						// The flag is read when the tap happens, not when the row was bound, so
						// repeated taps alternate true, false, true.
						if (borderType.isDisplay()) target = false;
						borderType.setDisplay(target);
						BorderDao.getInstance().updateBorderTypeDisplay(borderType.getTypeId(),
						        target);
						// Redraws all rows so the switch shows the new flag before the listener
						// runs.
						notifyDataSetChanged();
						listener.onItemClick(position);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return borderTypes.size();
	}

	public void setListener(NewsAdapter.NewsItemClickListener listener) {
		this.listener = listener;
	}

	class BorderViewHolder extends RecyclerView.ViewHolder {
		private TextView nameText;
		private SwitchButton displaySwitch;
		private LinearLayout container;

		public BorderViewHolder(View view) {
			super(view);
			container = (LinearLayout) view.findViewById(R.id.ll_name);
			nameText = (TextView) view.findViewById(R.id.tv_border);
			displaySwitch = (SwitchButton) view.findViewById(R.id.sb_border);
		}
	}
}
