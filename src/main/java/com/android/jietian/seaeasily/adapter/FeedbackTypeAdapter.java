/*
 * Supplies the rows of a list of feedback type strings, one text view per row, inflating a row
 * only when none is offered for reuse and keeping its holder in the view tag.
 */
package com.android.jietian.seaeasily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.adapter.base.BaseListAdapter;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.List;

/**
 * Description:用户反馈类型适配器
 */
public class FeedbackTypeAdapter extends BaseListAdapter<String> {

	public FeedbackTypeAdapter(Context context, List<String> items) {
		super(context, items);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		FeedbackTypeViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new FeedbackTypeViewHolder();
			view = inflater.inflate(R.layout.adapter_feedback_type, null);
			// Set before the findView call below, which is given only an id.
			rootView = view;
			viewHolder.nameText = (TextView) findView(R.id.tv_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (FeedbackTypeViewHolder) view.getTag();
		}
		String item = items.get(i);
		// A null or empty string shows as blank, so a reused row never keeps the previous text.
		if (StringUtils.isEmpty(item)) viewHolder.nameText.setText("");
		else viewHolder.nameText.setText(item);
		return view;
	}

	private static class FeedbackTypeViewHolder {
		private TextView nameText;
	}
}
