/*
 * Declares the view callbacks for a data query: the QueryDataResult on success, or an error
 * message string otherwise.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.ui.Marker2;
import com.android.jietian.seaeasily.ui.activity.query.bean.QueryDataResult;

/**
 * Class: QueryDataContract <br>
 * Description: 数据查询
 */
public interface QueryDataContract {

    interface View2 extends Marker2 {
        void onItemClick2(String errorMessage);
        void onQueryDataLoaded(QueryDataResult queryDataResult);
    }
}
