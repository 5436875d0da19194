/*
 * Declares the view callbacks for the picture-code check: a BeforeVerCode result, a start signal,
 * hiding the loading state, and several separate string callbacks for errors.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: BeforeVerCodeContract <br>
 * Description: 图形验证码之前将图片验证码传递给服务器，校验成功后服务器发送手机验证码
 */
public interface BeforeVerCodeContract {

    interface View2 extends Marker2 {
        void onBeforeVerCodeLoaded(BeforeVerCode beforeVerCode);
        void onCodeStart();
        void hideLoading();
        void onItemClick2(String errorMessage);
        void onFailure4(String errorMessage);
        void onVerifyError(String errorMessage);
    }
}
