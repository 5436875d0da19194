/*
 * Renders a mixed list of offline map areas: type 1 items are section headers with an optional
 * button that queues every pending area, and type 0 items are areas showing a name, size and
 * download status. Header rows are made unclickable as list items through isEnabled. Tapping an
 * undownloaded area, or the header's button, first checks the network and shows a toast when
 * offline; otherwise it marks the status in OfflineDownloadStatus, dispatches the change, and asks
 * OfflineManager to fetch the files.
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
import com.android.jietian.seaeasily.http.offline.OfflineDownloadStatus;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.http.offline.OfflineStatusItem;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:离线区域适配器
 */
public class OfflineAreaAdapter extends BaseListAdapter<OfflineStatusItem> {

	public OfflineAreaAdapter(Context context, List<OfflineStatusItem> items) {
		super(context, items);
	}

	@Override
	public boolean isEnabled(int position) {
		// The bounds and null checks send an out-of-range position or a null item to the base
		// class instead of throwing.
		if (items != null && !items.isEmpty() && items.size() > position && position > -1
		        && items.get(position) != null && items.get(position).getType() == 1) return false;

		return super.isEnabled(position);
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		OfflineAreaViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new OfflineAreaViewHolder();
			view = inflater.inflate(R.layout.adapter_download_area_item, null);
			rootView = view;
			viewHolder.labelText = (TextView) findView(R.id.tv_label);
			viewHolder.dataLayout = (LinearLayout) findView(R.id.ll_data);
			viewHolder.nameText = (TextView) findView(R.id.tv_download_status_name);
			viewHolder.sizeText = (TextView) findView(R.id.tv_download_status_seamap_size);
			viewHolder.statusText = (TextView) findView(R.id.tv_download_status_status);
			viewHolder.statusIcon = (ImageView) findView(R.id.iv_download_status_status);
			viewHolder.statusLayout = (LinearLayout) findView(R.id.ll_download_status_status);
			viewHolder.allText = (TextView) findView(R.id.tv_all);
			view.setTag(viewHolder);
		} else {
			viewHolder = (OfflineAreaViewHolder) view.getTag();
		}

		// All three parts are hidden first and each bind shows only what the item type needs, so
		// an item of any other type, or a null item, shows an empty row.
		viewHolder.labelText.setVisibility(View.GONE);
		viewHolder.dataLayout.setVisibility(View.GONE);
		viewHolder.allText.setVisibility(View.GONE);

		final OfflineStatusItem item = items.get(position);

		if (item != null) {
			if (item.getType() == 0) {
				String name = item.getName();
				if (StringUtils.isEmpty(name)) name = "";
				viewHolder.nameText.setText(name);
				long size = item.getSize();
				// Example: a positive size shows the label with the formatted size; zero or less
				// hides it with INVISIBLE, which keeps its space in the layout.
				if (size > 0l) {
					viewHolder.sizeText.setText("海图及导航("+StringUtils.formatSize(size)+")");
					viewHolder.sizeText.setVisibility(View.VISIBLE);
				} else {
					viewHolder.sizeText.setVisibility(View.INVISIBLE);
				}
				// Status 0 shows the download icon with blank text; statuses 1, 2, 3, 7, 10 and 12
				// all share the in-progress text; the other listed statuses each have their own
				// text and hide the icon.
				switch (item.getStatus()) {
					case 0:// 未下载
						showStatusIcon(viewHolder, R.drawable.download_d);
						setStatusText(viewHolder, null);
						break;
					case 1:
					case 2:
					case 3:
					case 7:
					case 10:
					case 12:
						setStatusText(viewHolder, "正在下载");
						hideStatusIcon(viewHolder);
						break;
					case 4:// 下载完成
						setStatusText(viewHolder, "已下载");
						hideStatusIcon(viewHolder);
						break;
					case 5:// 更新
						setStatusText(viewHolder, "更新");
						hideStatusIcon(viewHolder);
						break;
					case 6:// 下载失败
						setStatusText(viewHolder, "下载失败");
						hideStatusIcon(viewHolder);
						break;
					case 8:// 等待加载
						setStatusText(viewHolder, "等待加载");
						hideStatusIcon(viewHolder);
						break;
					case 9:// 加载海图
						setStatusText(viewHolder, "加载海图");
						hideStatusIcon(viewHolder);
						break;
				}
				viewHolder.dataLayout.setVisibility(View.VISIBLE);
				viewHolder.dataLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!NetworkUtils.isConnected(AppContext.getContext())) {
							ToastUtil.showShortToast(AppContext.getContext().getString(R.string.net_disconnect));
						} else {
							// The status is read when the tap happens; only status 0 starts a
							// download, and a tap in any other status does nothing.
							if (item.getStatus() == 0) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("itemClick", item.getName());
								// Records an analytics event carrying the tapped area's name.
								MobclickAgent.onEvent(context, "SeaAreaClick", map);
								OfflineManager.getInstance().checkLoad();
								// The area is set to status 1 and the change is dispatched before
								// the file request is made, after checkLoad runs.
								OfflineDownloadStatus.getInstance().changState(item.getAdminId(), 1);
								OfflineDownloadStatus.getInstance().dispatchChanged();
								OfflineManager.getInstance().getAdminDownloadFile(item.getAdminId());
							}
						}
					}
				});
			} else if (item.getType() == 1) {
				viewHolder.labelText.setVisibility(View.VISIBLE);
				viewHolder.labelText.setText(item.getName() == null ? "" : item.getName());
				// The button is shown only when isShowAll is set, though its listener is attached
				// either way.
				if (item.isShowAll()) viewHolder.allText.setVisibility(View.VISIBLE);
				viewHolder.allText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!NetworkUtils.isConnected(AppContext.getContext())) {
							ToastUtil.showShortToast(AppContext.getContext().getString(R.string.net_disconnect));
						} else {
							List<OfflineDownloadStatus.DownloadStatus> datas = OfflineDownloadStatus.getInstance().getAll();
							if (datas != null && !datas.isEmpty()) {
								// 批量添加下载列表
								boolean hasChanged = false;
								List<OfflineDownloadStatus.DownloadStatus> batchList = new ArrayList<OfflineDownloadStatus.DownloadStatus>();
								for (OfflineDownloadStatus.DownloadStatus status : datas) {
									// Picks statuses 0, 6 and 5, labelled in the switch above as
									// not downloaded, failed and update, and sets each to 1 in
									// place.
									if (status != null && (status.status == 0
											|| status.status == 6
											|| status.status == 5)) {
										status.status = 1;
										batchList.add(status);
										hasChanged = true;
									}
								}
								// A single dispatch covers the whole batch, and only when at least
								// one status changed.
								if (hasChanged) OfflineDownloadStatus.getInstance().dispatchChanged();
								// 批量下载
								for (OfflineDownloadStatus.DownloadStatus status : batchList) {
									if (status != null) {
										// isUpdate decides whether the area gets an update request
										// or a full download request.
										if (status.isUpdate) {
											OfflineManager.getInstance().getAdminUpdateFile(status.adminId);
										} else {
											OfflineManager.getInstance().getAdminDownloadFile(status.adminId);
										}
									}
								}
							}
						}
					}
				});
			}
		}

		return view;
	}

	/**
	 * Showing sets the image and makes the whole status layout visible; hiding in hideStatusIcon
	 * uses GONE, so the layout takes no space.
	 */
	private void showStatusIcon(OfflineAreaViewHolder viewHolder, int res) {
		viewHolder.statusIcon.setImageResource(res);
		viewHolder.statusLayout.setVisibility(View.VISIBLE);
	}

	private void setStatusText(OfflineAreaViewHolder viewHolder, String text) {
		if (text != null) viewHolder.statusText.setText(text);
		else viewHolder.statusText.setText("");
	}

	private void hideStatusIcon(OfflineAreaViewHolder viewHolder) {
		viewHolder.statusLayout.setVisibility(View.GONE);
	}

	private static class OfflineAreaViewHolder {
		private TextView labelText;
		private LinearLayout dataLayout;
		private TextView nameText;
		private TextView sizeText;
		private TextView statusText;
		private ImageView statusIcon;
		private LinearLayout statusLayout;
		private TextView allText;
	}
}
