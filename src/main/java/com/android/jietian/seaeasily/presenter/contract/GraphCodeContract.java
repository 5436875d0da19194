/*
 * Declares view callbacks for fetching a picture code: the GraphCode result, a start signal,
 * showing and hiding the loading state, and several string callbacks for errors.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: GraphCodeContract <br>
 * Description: 获得图形验证码
 */
public interface GraphCodeContract {

    interface View2 extends Marker2 {
        void onGraphCodeLoaded(GraphCode graphCode);
        void onCodeStart();
        void showLoading();
        void hideLoading();
        void onItemClick2(String errorMessage);
        void onFailure3(String errorMessage);
        void onVerifyError(String errorMessage);
    }
}
