/*
 * Shows one ship search hit as a row. bindData puts the name and the hit's search id into text
 * lines with the keyword highlighted, and prefixes the update time with a fixed label. clearViews
 * runs on setup and on every bind, hiding the type line, the phone area and the separator, and
 * nothing here makes them visible again. Taps go to one ShipItemClickListener: the detail area
 * hands over the bound item, and the phone area hands over its call sign as text. initViews must
 * run before initEvents, which attaches listeners to the views initViews looks up.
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
import com.android.jietian.seaeasily.bean.SearchKeyShip;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchShipItemView extends BaseLinearLayout {

    private ImageView icon;
    private TextView nameView;
    private TextView typeView, infoView, timeView;
    private LinearLayout phoneLayout, detailLayout;
    private View separator;

    /**
     * Last bound item, read by both click handlers; it is null before the first bind or after
     * binding null.
     */
    private SearchKeyShip keyShip;

    private ShipItemClickListener itemClickListener;

    /*
     * 长条item点击听器
     * */
    public interface ShipItemClickListener {
        /**
         * Receives the bound item itself, which is null if no item was bound.
         */
        void onShipClick(SearchKeyShip searchKeyShip);

        /**
         * Receives the item's call sign as text, or "" when no item or fields are bound.
         */
        void onPhoneClick(String phone);
    }

    public SearchShipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchShipItemView(Context context) {
        super(context);
    }

    public SearchShipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        icon = findView(R.id.iv_search_icon);
        nameView = findView(R.id.tv_search_item_name);
        typeView = findView(R.id.tv_search_item_type);
        infoView = findView(R.id.tv_search_item_info);
        timeView = findView(R.id.tv_search_item_time);
        phoneLayout = findView(R.id.ll_search_item_phone);
        detailLayout = findView(R.id.ll_search_item_detail);

        separator = findView(R.id.v_search_item_sep);
    }

    @Override
    protected void initEvents() {
        detailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onShipClick(keyShip);
                }
            }
        });
        phoneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    String phone = "";
                    if (keyShip != null && keyShip.getFields() != null) {
                        // Concatenating with "" turns the call sign into a String; a null
                        // reference here becomes the text "null".
                        phone = keyShip.getFields().getCallsign() + "";
                    }
                    itemClickListener.onPhoneClick(phone);
                }
            }
        });
    }

    @Override
    protected void initData() {
        clearViews();
    }

    private void clearViews() {
        nameView.setText("");
        // Hidden rather than cleared; bindData never fills or shows this line.
        typeView.setVisibility(View.GONE);
        infoView.setText("");
        timeView.setText("");
        phoneLayout.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_search_ship_v2;
    }

    @Override
    public void onClick(View view) {
    }

    public void bindData(SearchKeyShip searchKeyShip, String keyword) {
        this.keyShip = searchKeyShip;
        clearViews();

        if (searchKeyShip != null && searchKeyShip.getFields() != null) {
            String name = searchKeyShip.getFields().getName();
            if (!TextUtils.isEmpty(name)) {
                // A null or empty name leaves the text empty, as clearViews runs on every bind.
                setHighlightText(name, nameView, keyword);
            }

            // The search id, not a field value, fills the info line and is highlighted like the
            // name.
            String subName = searchKeyShip.getElasticsearchId();
            if (!StringUtils.isEmpty(subName)) {
                setHighlightText(subName, infoView, keyword);
            }

            String timeString = searchKeyShip.getFields().getUpdateDate();
            // The label is written even when the time is empty, so after a bind with fields the
            // line shows at least "更新时间：".
            if (!TextUtils.isEmpty(timeString)) {
                timeView.setText("更新时间：" + timeString);
            } else {
                timeView.setText("更新时间：");
            }
        }
    }

    public void setOnShipItemClickListener(ShipItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Uses the same literal, case-sensitive, non-overlapping matching as the rescue row, but the
     * text is shown raw with no entity decoding, so "&amp;" stays as typed and a keyword "&"
     * highlights its first character.
     */
    private void setHighlightText(String originText, TextView target, String key) {
        // With no key the text is set plain, which replaces any earlier spans on the view.
        if (StringUtils.isEmpty(key)) {
            target.setText(originText);
        } else {
            Matcher m = Pattern.compile(Pattern.quote(key)).matcher(originText);
            SpannableString  spannableString = new SpannableString(originText);
            while (m.find()){
                int start =m.start();
                int end =m.end();
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                        start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new BackgroundColorSpan(Color.YELLOW),
                        start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            target.setText(spannableString);
        }
    }
}
