/*
 * Declares the view callbacks for the search key request: the SearchKey on success, or an error
 * message string otherwise.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.SearchKey;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: SearchKeyContract <br>
 * Description: 获取检索key
 */
public interface SearchKeyContract {

    interface View2 extends Marker2 {
        void onSearchKeyLoaded(SearchKey searchKey);
        void onSearchKeyError(String errorMessage);
    }
}
