/*
 * Shows one news item, putting its title in a TextView and rendering its HTML content, including
 * images through HtmlImageGetter. The panel starts empty, since initData does nothing, and is
 * filled only when showNewsDetail is called. A tap on the left image reports code 0 through
 * dispatchItemClick.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseLinearLayout;
import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.util.HtmlImageGetter;
import com.android.jietian.seaeasily.util.StringUtils;

public class NewsDetailView extends BaseLinearLayout{
    private ImageView leftImage;
    private TextView titleText;
    private TextView contentText;

    public NewsDetailView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public NewsDetailView(Context context) {
        super(context);
    }

    public NewsDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        leftImage = (ImageView) findView(R.id.left_img);
        titleText = (TextView) findView(R.id.tv_title);
        contentText = (TextView) findView(R.id.tv_content);
    }

    @Override
    protected void initEvents() {
        leftImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img:
                dispatchItemClick(0);
                break;
        }
    }

    /**
     * An empty title or content leaves the text from an earlier call in place. A null message info
     * makes these calls throw NullPointerException.
     */
    public void showNewsDetail(JNewsDetail jNewsDetail){
        String title = jNewsDetail.getMessageInfo().getTitle();
        if(!StringUtils.isEmpty(title)){
            titleText.setText(title);
        }
        String content = jNewsDetail.getMessageInfo().getContent();
        if(!StringUtils.isEmpty(content)){
            Spanned span;
            // Passed as Html's ImageGetter, it supplies the drawable for each img tag in the
            // content; it is given the TextView that shows the result.
            HtmlImageGetter htmlImageGetter = new HtmlImageGetter(context, contentText);
            // API 24 added the flags overload, and FROM_HTML_MODE_LEGACY keeps the layout of the
            // older two-argument call used below.
            if (Build.VERSION.SDK_INT >= 24) {
                span = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, htmlImageGetter, null);
            }else{
                span = Html.fromHtml(content, htmlImageGetter, null);
            }
            contentText.setText(span);
        }
    }
}
