/*
 * Shows one news item whose id arrives in the launching intent. initViews injects the presenter,
 * then initData clears the title and content text and asks the presenter for the item. The
 * presenter answers through onNewsDetailLoaded, which fills the title and renders the content as
 * HTML with inline images.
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

import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.di.component.NewsDetailComponent;
import com.android.jietian.seaeasily.di.network.ChatServiceModule;
import com.android.jietian.seaeasily.presenter.NewsDetailPresenter;
import com.android.jietian.seaeasily.presenter.contract.NewsDetailContract;
import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.HtmlImageGetter;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;

public class NewsDetailActivity extends BaseActivity<NewsDetailPresenter>
        implements NewsDetailContract.View2 {
    @BindView(R.id.left_img) ImageView leftImg;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_content) TextView tvContent;

    @Override protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    /**
     * Injection must happen here, before initData runs, because initData calls the injected
     * presenter.
     */
    @Override protected void initViews() {
        NewsDetailComponent.builder()
                .chatServiceModule(new ChatServiceModule())
                .build().inject(this);
    }

    @Override protected void initData(Bundle savedInstanceState) {
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // Clears the title and content so the screen starts empty until onNewsDetailLoaded fills
        // it. Any placeholder text from the layout is replaced.
        tvTitle.setText("");
        tvContent.setText("");
        // A missing extra yields -1, and that value is still passed to the presenter. No request
        // is skipped.
        int newsId = getIntent().getIntExtra("news_id", -1);

        presenter.fetchNewsDetail(newsId);
    }

    @Override protected String getPageKey() {
        return "news_detail";
    }

    // ------------------------------------ implements NewsDetailContract.View2
    @Override public void onNewsDetailLoaded(JNewsDetail bean) {
        // A null result or a result without message info shows a toast and leaves both views
        // empty.
        if (bean == null || bean.getMessageInfo() == null) {
            ToastUtil.showShortToast("无详情");
            return;
        }

        String title = bean.getMessageInfo().getTitle();
        // An empty title leaves the cleared text in place. It does not overwrite it with an empty
        // string.
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        String content = bean.getMessageInfo().getContent();
        if (!StringUtils.isEmpty(content)) {
            // The getter is tied to tvContent so that images found in img tags can be drawn into
            // that view.
            HtmlImageGetter imageGetter = new HtmlImageGetter(this, tvContent);
            Spanned htmlSpanned;
            // From API 24 the flagged fromHtml overload is used with legacy mode. Older devices
            // use the three-argument form. The tag handler is null in both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlSpanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY,
                        imageGetter, null);
            } else {
                htmlSpanned = Html.fromHtml(content, imageGetter, null);
            }
            tvContent.setText(htmlSpanned);
        }
    }

    @Override public void onItemClick2(String item) {
        ToastUtil.showShortToast(item);
    }
}
