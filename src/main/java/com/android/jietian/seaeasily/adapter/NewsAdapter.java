/*
 * Shows news items in a RecyclerView with a title, a publish date and a title image loaded by
 * Glide. Tapping a row passes its position to a NewsItemClickListener, an interface that the
 * border-type adapter reuses for its own rows. Each bind resets the title, date and image first,
 * so a reused holder never shows the previous item's content.
 */
package com.android.jietian.seaeasily.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.JNewsItem;
import com.android.jietian.seaeasily.util.StringUtils;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description:门户信息适配器
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
	private List<JNewsItem> items;
	private Context context;
	/**
	 * One formatter for all binds, giving year-month-day text in the China locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private NewsItemClickListener listener;

	public NewsAdapter(Context context, List<JNewsItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public NewsAdapter.NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_news, parent, false);
		NewsViewHolder viewHolder = new NewsViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final NewsAdapter.NewsViewHolder holder, final int position) {
		final JNewsItem item = items.get(position);
		holder.titleText.setText("");
		holder.timeText.setText("");
		// The placeholder image stays when the item has no image URL.
		holder.imageView.setImageResource(R.drawable.tran_bg);
		// The item itself is expected to be non-null; only its message part is checked, and rows
		// without a message stay blank.
		if (item.getMsg() != null) {
			String title = item.getMsg().getTitle();
			if (!StringUtils.isEmpty(title)) holder.titleText.setText(title);
			long date = item.getMsg().getPublishTime();
			// Publish time is read as epoch milliseconds; zero or a negative value leaves the date
			// blank.
			if (date > 0l) holder.timeText.setText(dateFormat.format(new Date(date)));
			String imageUrl = item.getMsg().getTitleImage();
			if (!StringUtils.isEmpty(imageUrl)) {
				// centerCrop scales the image to fill the view and crops what overflows.
				Glide.with(context).load(imageUrl).centerCrop().into(holder.imageView);
			}

			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap while no listener is set does nothing.
					if (listener != null) listener.onItemClick(position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setListener(NewsItemClickListener listener) {
		this.listener = listener;
	}

	class NewsViewHolder extends RecyclerView.ViewHolder {
		private TextView titleText;
		private TextView timeText;
		private ImageView imageView;
		private LinearLayout itemLayout;

		public NewsViewHolder(View view) {
			super(view);
			titleText = (TextView) view.findViewById(R.id.tv_title);
			timeText = (TextView) view.findViewById(R.id.tv_time);
			imageView = (ImageView) view.findViewById(R.id.iv_image);
			itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
		}
	}

	public interface NewsItemClickListener {
		void onItemClick(int position);
	}
}
