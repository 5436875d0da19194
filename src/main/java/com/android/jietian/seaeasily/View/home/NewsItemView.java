/*
 * Builds a news row entirely in code. The constructor lays out a text column and a fixed-size
 * image, and setNewsItem fills them from the item's msg fields. The click handler reads newsItem
 * and listener only when a click happens, so setOnItemClickListener and setNewsItem may be called
 * in any order after construction.
 */
package com.android.jietian.seaeasily.View.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jietian.seaeasily.bean.JNewsItem;
import com.android.jietian.seaeasily.util.DensityUtil;
import com.android.jietian.seaeasily.util.StringUtils;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One news row of the query page: title and publish date on the left, title image on the right;
 * a click hands the item to the listener.
 */
public class NewsItemView extends LinearLayout {

    public interface OnNewsItemClickListener {
        void onItemClick(JNewsItem item);
    }

    /**
     * Each row has its own formatter, used on the UI thread; dates show as year-month-day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final TextView titleText;
    private final TextView timeText;
    private final ImageView imageView;
    private JNewsItem newsItem;
    private OnNewsItemClickListener listener;

    public NewsItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dpToPx(10, context);
        setPadding(padding, padding, padding, padding);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setMaxLines(2);
        timeText = new TextView(context);
        texts.addView(titleText);
        texts.addView(timeText);
        // Zero width with weight 1 lets the text column take all the width the image leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image box is 100 by 70 dp, cropped to fill it.
        addView(imageView, new LayoutParams(DensityUtil.dpToPx(100, context), DensityUtil.dpToPx(70, context)));

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the item last given to setNewsItem, which is null if none was set or
                    // null was passed.
                    listener.onItemClick(newsItem);
                }
            }
        });
    }

    public void setNewsItem(JNewsItem item) {
        this.newsItem = item;
        // Cleared first so a reused row shows no text from its previous item when fields are
        // missing.
        titleText.setText("");
        timeText.setText("");
        if (item == null || item.getMsg() == null) {
            return;
        }
        if (!StringUtils.isEmpty(item.getMsg().getTitle())) {
            titleText.setText(item.getMsg().getTitle());
        }
        long date = item.getMsg().getPublishTime();
        // The time is read as milliseconds since the epoch; zero or a negative value leaves the
        // date blank.
        if (date > 0L) {
            timeText.setText(dateFormat.format(new Date(date)));
        }
        String imageUrl = item.getMsg().getTitleImage();
        if (!StringUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).into(imageView);
        }
    }

    public void setOnItemClickListener(OnNewsItemClickListener listener) {
        this.listener = listener;
    }
}
