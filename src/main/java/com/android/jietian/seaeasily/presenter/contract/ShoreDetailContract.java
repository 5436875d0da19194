/*
 * Declares the view callbacks for shore base details: the list of DetailBean items nested in
 * ShoreBasedDetailResult, or an error message as a string.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.ShoreBasedDetailResult;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: ShoreDetailContract <br>
 * Description: 通过岸基类别id与岸基id获取岸基详细信息集合
 */
public interface ShoreDetailContract {

    interface View2 extends Marker2 {
        void onShoreDetailsLoaded(List<ShoreBasedDetailResult.DetailBean> details);
        void onItemClick2(String errorMessage);
    }
}
