/*
 * Declares view callbacks for fetching a picture code before an SMS is sent: the GraphCode result,
 * showing and hiding loading, SMS start and failure signals, and verify errors as text.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: GraphCodeSmsContract <br>
 * Description: 获得图形验证码，然后发送短信到手机
 */
public interface GraphCodeSmsContract {

    interface View2 extends Marker2 {
        void onGraphCodeLoaded(GraphCode graphCode);
        void showLoading();
        void hideLoading();
        void onItemClick2(String errorMessage);
        void onSmsStart();
        void onSmsFailure(String errorMessage);
        void onVerifyError(String errorMessage);
    }
}
