/*
 * Shows one nautical-notice search result. The title, content preview and publisher name each have
 * HTML entities replaced and then have every literal, case-sensitive occurrence of the keyword
 * shown in bold on a yellow background, while the time is set as plain text. bindItem blanks all
 * four texts before filling them, so fields that are empty on a new notice do not keep text from
 * an earlier bind. The row click reads the notice that is currently bound and passes its
 * elasticsearch id, or null when none is bound, to the listener set through
 * setOnSearchNavigationItemClickListener.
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
import com.android.jietian.seaeasily.bean.SearchKeyNavigation;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 搜索结果航海通告项view
 */
public class SearchNavigationItemView extends BaseLinearLayout {

    private LinearLayout holderLayout;
    private ImageView iconView;
    /**
     * pubNameView is found through the tv_search_dept id in the layout.
     */
    private TextView nameView, contentView, pubNameView, timeView;
    private SearchKeyNavigation navigation;
    /**
     * Public and also set through the setter; clicks are dropped while it is null.
     */
    public NavigationItemClickListener itemClickListener;

    public SearchNavigationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchNavigationItemView(Context context) {
        super(context);
    }

    public SearchNavigationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_search_navigation_v2;
    }

    @Override
    protected void initViews() {
        holderLayout = (LinearLayout) findView(R.id.ll_holder);
        iconView = (ImageView) findView(R.id.iv_search_icon);
        nameView = (TextView) findView(R.id.tv_search_name);
        contentView = (TextView) findView(R.id.tv_search_content);
        pubNameView = (TextView) findView(R.id.tv_search_dept);
        timeView = (TextView) findView(R.id.tv_search_time);
    }

    @Override
    protected void initEvents() {
        holderLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read at click time, so the id belongs to whichever notice bindItem received
                // last.
                String elasticsearchId = navigation != null ? navigation.getElasticsearchId() : null;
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
     * Row clicks use the listener attached to holderLayout in initEvents; this override does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }

    private void clearTexts() {
        nameView.setText("");
        contentView.setText("");
        pubNameView.setText("");
        timeView.setText("");
    }

    public void bindItem(SearchKeyNavigation navigation, String keyword) {
        this.navigation = navigation;
        clearTexts();

        // A null notice or null fields leave all four texts blank, and nothing is logged.
        if (navigation != null && navigation.getFields() != null) {
            // 航海通告title
            String title = navigation.getFields().getTitle();
            if (!TextUtils.isEmpty(title)) {
                title = escapeHtml(title);
                setHighlightedText(title, nameView, keyword);
            }

            // 航海通告contentPreview
            String content = navigation.getFields().getContentPreview();
            if (!TextUtils.isEmpty(content)) {
                content = escapeHtml(content);
                setHighlightedText(content, contentView, keyword);
            }

            // 航海通告pubName
            String pubName = navigation.getFields().getPubName();
            // The publisher name takes the same entity-replacement and highlight path as the title
            // and content.
            if (!TextUtils.isEmpty(pubName)) {
                pubName = escapeHtml(pubName);
                setHighlightedText(pubName, pubNameView, keyword);
            }

            // 航海通告time
            String timeStr = navigation.getFields().getTime();
            // The time is shown as received, with no entity replacement or highlighting.
            if (!StringUtils.isEmpty(timeStr)) {
                timeView.setText(timeStr);
            }
        }
    }

    public void setOnSearchNavigationItemClickListener(NavigationItemClickListener listener) {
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
        // Returns an empty string for input that StringUtils.isEmpty accepts; otherwise five named
        // entities are replaced in turn.
        String str_new = "";
        if (StringUtils.isEmpty(string))
            return str_new;
        str_new = string.replaceAll("&quot;", "\"");
        str_new = str_new.replaceAll("&apos;", "'");
        // Order matters: decoding &amp; after the others leaves "&amp;lt;" as "&lt;" rather than
        // "<".
        str_new = str_new.replaceAll("&amp;", "&");
        // Because &lt; and &gt; are replaced after &amp;, "&amp;lt;" becomes "&lt;" at the
        // previous step and then "<" here.
        str_new = str_new.replaceAll("&lt;", "<");
        str_new = str_new.replaceAll("&gt;", ">");
        return str_new;
    }

    /**
     * Receives the bound notice's elasticsearch id, or null when nothing is bound.
     */
    public interface NavigationItemClickListener {
        void onItemClick(String elasticsearchId);
    }
}
