/*
 * Shows a banner's title and HTML body, passed through the launching Intent under the BANNER_NAME
 * and BANNER_CONTENT extras, with a back image that finishes the activity. Images inside the HTML
 * are fetched through an HtmlImageGetter bound to the content TextView.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.HtmlImageGetter;
import com.android.jietian.seaeasily.util.StringUtils;

public class BannerDetailActivity extends BaseActivity {


    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String bannerName = getIntent().getStringExtra("BANNER_NAME");
        // A missing name, or one StringUtils.isEmpty reports empty, falls back to a generic
        // details title.
        bannerName = StringUtils.isEmpty(bannerName) ? "详情" : bannerName;
        titleTv.setText(bannerName);
        String bannerContent = getIntent().getStringExtra("BANNER_CONTENT");
        // With no content, the TextView keeps whatever text the layout gives it.
        if (!StringUtils.isEmpty(bannerContent)) {
            HtmlImageGetter htmlImageGetter = new HtmlImageGetter(this, tvContent);
            Spanned htmlSpan = null;
            // From API 24 the overload with flags is used in legacy mode; older versions only have
            // the form without flags. The null tag handler leaves unknown tags unhandled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlSpan = Html.fromHtml(bannerContent, Html.FROM_HTML_MODE_LEGACY, htmlImageGetter, null);
            } else {
                htmlSpan = Html.fromHtml(bannerContent, htmlImageGetter, null);
            }
            tvContent.setText(htmlSpan);
        }
    }


    @Override
    protected String getPageKey() {
        return null;
    }
}
