/*
 * Declares the view callbacks for one news item: the JNewsDetail once loaded, or an error message
 * as a string.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.JNewsDetail;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: NewsDetailContract <br>
 * Description: 新闻详情
 */
public interface NewsDetailContract {

    interface View2 extends Marker2 {
        void onNewsDetailLoaded(JNewsDetail jNewsDetail);
        void onItemClick2(String errorMessage);
    }
}
