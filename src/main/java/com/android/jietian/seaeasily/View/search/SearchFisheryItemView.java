/*
 * Shows one fishery search result. bindItem replaces a few HTML entities in the title and content
 * preview with their characters, then marks each literal occurrence of the search keyword in bold
 * on a yellow background, and sets the publish time as plain text. getLayout and the init methods
 * supply the layout, find the child views, attach the row click and blank the texts; bindItem
 * blanks them again, so a reused row does not keep text from a previous result. Tapping the row
 * passes the bound item's elasticsearch id, or null when none is bound, to the listener set
 * through setOnSearchFisheryItemClickListener.
 */
package com.android.jietian.seaeasily.View.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.SearchKeyFishery;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.FileLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 搜索结果渔业信息项view
 */
public class SearchFisheryItemView extends BaseLinearLayout {

    private LinearLayout holderLayout;
    private ImageView iconView;
    private TextView nameView, contentView, deptView, timeView;
    /**
     * Last item given to bindItem; it is read at click time, so a click reports whatever item is
     * bound at that moment.
     */
    private SearchKeyFishery fishery;
    /**
     * Public and also set through the setter; clicks are dropped while it is null.
     */
    public FisheryItemClickListener itemClickListener;

    public SearchFisheryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchFisheryItemView(Context context) {
        super(context);
    }

    public SearchFisheryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_search_fishery_v2;
    }

    @Override
    protected void initViews() {
        holderLayout = (LinearLayout) findView(R.id.ll_holder);
        iconView = (ImageView) findView(R.id.iv_search_icon);
        nameView = (TextView) findView(R.id.tv_search_name);
        contentView = (TextView) findView(R.id.tv_search_content);
        deptView = (TextView) findView(R.id.tv_search_dept);
        timeView = (TextView) findView(R.id.tv_search_time);
    }

    @Override
    protected void initEvents() {
        // The listener is on holderLayout, so only taps inside that child count as a row click.
        holderLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String elasticsearchId = fishery != null ? fishery.getElasticsearchId() : null;
                notifyItemClick(elasticsearchId);
            }
        });
    }

    @Override
    protected void initData() {
        // The texts are cleared at init and again on each bindItem call.
        clearTexts();
    }

    /**
     * Row clicks go through the listener on holderLayout, so this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    private void clearTexts() {
        nameView.setText("");
        contentView.setText("");
        deptView.setText("");
        timeView.setText("");
    }

    public void bindItem(SearchKeyFishery fishery, String keyword) {
        this.fishery = fishery;
        clearTexts();

        if (fishery != null && fishery.getFields() != null) {
            // 渔业公告title
            String title = fishery.getFields().getTitle();
            if (!TextUtils.isEmpty(title)) {
                title = escapeHtml(title);
                setHighlightedText(title, nameView, keyword);
            }

            // 渔业公告contentPreview
            String content = fishery.getFields().getContentPreview();
            if (!TextUtils.isEmpty(content)) {
                content = escapeHtml(content);
                setHighlightedText(content, contentView, keyword);
            }

            // The department line is hidden for every fishery item, whatever data the item holds.
            deptView.setVisibility(View.GONE);

            // 渔业公告pubTime
            String timeStr = fishery.getFields().getPubTime();
            // The time is shown as received, with no entity replacement or highlighting.
            if (!StringUtils.isEmpty(timeStr)) {
                timeView.setText(timeStr);
            }
        } else {
            // Logged when the item or its fields are null; all texts stay blank.
            FileLogger.info("sNavigation", "渔业公告信息为空");
        }
    }

    public void setOnSearchFisheryItemClickListener(FisheryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void notifyItemClick(String elasticsearchId) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(elasticsearchId);
        }
    }

    /*
     * 字符串提取：出现关键词keyword的字符串高亮，不改变原文中的样式
     * */
    private void setHighlightedText(String str_all, TextView tv_search, String str_key) {
        // 检查字符串是否合法
        if (StringUtils.isEmpty(str_key)) {
            tv_search.setText(str_all);
        } else {
            // 高亮
            Matcher matcher = Pattern.compile(Pattern.quote(str_key)).matcher(str_all);
            SpannableString spannableStr = new SpannableString(str_all);

            // Each non-overlapping match gets two spans: the bold span is exclusive at both ends
            // and the background span is inclusive at its start.
            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();
                // 匹配到关键字加粗
                spannableStr.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex,
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 匹配到关键字标黄
                spannableStr.setSpan(new BackgroundColorSpan(Color.YELLOW), startIndex, endIndex,
                        SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv_search.setText(spannableStr);
        }
    }

    /*
     * HTML转义，对API接口返回的字符串进行转义
     * */
    private String escapeHtml(String string) {
        String str_new = "";
        // Input that StringUtils.isEmpty accepts gives an empty string. replaceAll reads each
        // entity as a regex, which matches literally here because none contains metacharacters.
        if (StringUtils.isEmpty(string))
            return str_new;
        str_new = string.replaceAll("&quot;", "\"");
        str_new = str_new.replaceAll("&apos;", "'");
        // &amp; is decoded after &quot; and &apos;, so "&amp;quot;" becomes "&quot;" rather than a
        // quote. Reordering these lines changes the results for double-encoded input.
        str_new = str_new.replaceAll("&amp;", "&");
        // &lt; and &gt; are replaced after &amp;, so "&amp;lt;" becomes "&lt;" at the previous
        // step and then "<" here.
        str_new = str_new.replaceAll("&lt;", "<");
        str_new = str_new.replaceAll("&gt;", ">");
        return str_new;
    }

    /**
     * 对外公开的item点击事件接口
     */
    public interface FisheryItemClickListener {
        /**
         * Receives the bound item's elasticsearch id, or null when no item is bound.
         */
        void onItemClick(String elasticsearchId);
    }
}
