/*
 * Shows a title and HTML-formatted text passed in the launching intent, with a back image that
 * closes the screen. Nothing is injected, so initInject does nothing.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;

public class HtmlActivity extends BaseActivity {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_html)
    TextView tvHtml;

    @Override
    protected String getPageName() {
        return "h5";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html;
    }

    @Override
    protected void initInject() {

    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        String tittle = getIntent().getStringExtra("html_title");
        // A missing "html_title" extra yields null, which TextUtils.isEmpty treats like an empty
        // string, so the default title is used.
        if (TextUtils.isEmpty(tittle)) {
            tittle = "信息";
        }
        tvTitle.setText(tittle);
        String content = getIntent().getStringExtra("html_content");
        // Html.fromHtml turns the markup into styled text; when there is no content, the text view
        // is not set here.
        if (!TextUtils.isEmpty(content)) {
            tvHtml.setText(Html.fromHtml(content));
        }
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
