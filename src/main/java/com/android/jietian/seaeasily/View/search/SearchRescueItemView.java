/*
 * Shows one rescue search hit as a row. bindData writes the unescaped title and content preview,
 * with each literal keyword match in bold on yellow, adds the publish time, and hides the
 * department line. The other overrides are BaseLinearLayout hooks. initViews must run before
 * initEvents, because the click listener is attached to the holder view that initViews looks up.
 * The last bound item is kept so that a tap on the row can pass its search id to the
 * RescueItemClickListener.
 */
package com.android.jietian.seaeasily.View.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.android.jietian.seaeasily.bean.SearchKeyRescue;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchRescueItemView extends BaseLinearLayout {

    private ImageView icon;
    private TextView nameView;
    private TextView contentView, deptView, timeView;

    /**
     * Most recently bound item, or null before any bind or after binding null; the row click reads
     * its search id from here.
     */
    private SearchKeyRescue keyRescue;

    /**
     * Receives row taps and is set through setOnSearchFisheryItemClickListener; with no listener a
     * tap does nothing.
     */
    public RescueItemClickListener itemClickListener;

    /*
     * 长条item点击听器
     * */
    public interface RescueItemClickListener {
        void onItemClick(String id);
    }

    private LinearLayout holder;

    public SearchRescueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRescueItemView(Context context) {
        super(context);
    }

    public SearchRescueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        holder = findView(R.id.ll_holder);
        icon = findView(R.id.iv_search_icon);
        nameView = findView(R.id.tv_search_name);
        contentView = findView(R.id.tv_search_content);
        deptView = findView(R.id.tv_search_dept);
        timeView = findView(R.id.tv_search_time);
    }

    @Override
    protected void initEvents() {

        holder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null when nothing has been bound, so the listener can receive a null id.
                String id=null;
                if(keyRescue!=null) {
                    id = keyRescue.getElasticsearchId();
                }
                notifyItemClick(id);
            }
        });
    }

    @Override
    protected void initData() {
        // Starts every row blank; bindData also blanks every field before writing the non-empty
        // ones.
        clearText();
    }

    private void clearText() {
        nameView.setText("");
        contentView.setText("");
        deptView.setText("");
        timeView.setText("");
    }

    @Override
    protected int getLayout() {
        return R.layout.view_search_rescue;
    }

    /**
     * Left empty: row taps reach the listener through the holder's handler set in initEvents.
     */
    @Override
    public void onClick(View view) {
    }

    public void bindData(SearchKeyRescue searchKeyRescue, String keyword) {
        this.keyRescue = searchKeyRescue;
        clearText();

        if (searchKeyRescue != null && searchKeyRescue.getFields() != null) {
            String name = searchKeyRescue.getFields().getTitle();
            if (!TextUtils.isEmpty(name)) {
                // Entities are decoded before highlighting, so the keyword is matched against the
                // text as shown; for example "&lt;" first becomes "<", and a keyword "<" then
                // highlights it.
                setHighlightText(unescapeHtml(name), nameView, keyword);
            }

            String content = searchKeyRescue.getFields().getContentPreview();
            if(!TextUtils.isEmpty(content)){
                setHighlightText(unescapeHtml(content), contentView, keyword);
            }

            // clearText resets only text, so once hidden the department line stays hidden for
            // later binds too.
            deptView.setVisibility(View.GONE);// 隐藏发布单位

            String timeString = searchKeyRescue.getFields().getPubTime();
            if (!StringUtils.isEmpty(timeString)) {
                timeView.setText(timeString);
            }
        } else {
            // The fields stay blank from clearText; only a log entry records the empty item.
            FileLogger.info("sNavigation", "渔业公告信息为空");
        }
    }

    public void setOnSearchFisheryItemClickListener(RescueItemClickListener listener) {
        itemClickListener = listener;
    }

    private void notifyItemClick(String id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(id);
        }
    }

    /**
     * Pattern.quote makes the key match literally and case-sensitively, and matches do not
     * overlap: for "sea sea" with key "sea" the spans cover 0–3 and 4–7, while for "aaa" with key
     * "aa" only 0–2 is marked. An empty key sets the plain text with no spans.
     */
    private void setHighlightText(String originText, TextView target, String key) {
        if (StringUtils.isEmpty(key)) {
            target.setText(originText);
        } else {
            Matcher m = Pattern.compile(Pattern.quote(key)).matcher(originText);
            SpannableString spannableString = new SpannableString(originText);
            while (m.find()) {
                int start = m.start(); // 关键字开始下标
                int end = m.end(); // 关键字结束下标
                // 高亮显示关键字
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The inclusive start lets the yellow background grow over text inserted at the
                // match start, which the bold span does not do.
                spannableString.setSpan(new BackgroundColorSpan(Color.YELLOW), start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            target.setText(spannableString);
        }
    }

    // 转义含有特殊含义的字符
    private String unescapeHtml(String htmlStr) {
        // Empty input gives "", so the result can be set on a TextView directly.
        if (StringUtils.isEmpty(htmlStr)) {
            return "";
        }

        // replaceAll takes a regex, but these entity strings hold no regex metacharacters, so each
        // is replaced literally; "&lt;b&gt;" ends as "<b>".
        htmlStr = htmlStr.replaceAll("&quot;", "\"");
        htmlStr = htmlStr.replaceAll("&apos;", "'");
        // "&amp;" is decoded after "&quot;" and "&apos;", so "&amp;quot;" becomes "&quot;" and is
        // not decoded twice; moving this line first would change that result.
        htmlStr = htmlStr.replaceAll("&amp;", "&");
        htmlStr = htmlStr.replaceAll("&lt;", "<");
        htmlStr = htmlStr.replaceAll("&gt;", ">");
        return htmlStr;
    }
}
