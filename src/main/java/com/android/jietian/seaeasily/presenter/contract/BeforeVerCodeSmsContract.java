/*
 * Declares view callbacks for the same picture-code check ending in an SMS: a BeforeVerCode
 * result, SMS start and failure signals, hiding the loading state, and verify and general error
 * strings.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: BeforeVerCodeSmsContract <br>
 * Description: 图形验证码之前将图片验证码传递给服务器，校验成功后服务器发送手机验证码
 */
public interface BeforeVerCodeSmsContract {

    interface View2 extends Marker2 {
        void onBeforeVerCodeLoaded(BeforeVerCode beforeVerCode);
        void hideLoading();
        void onItemClick2(String errorMessage);
        void onSmsStart();
        void onSmsFailure(String errorMessage);
        void onVerifyError(String errorMessage);
    }
}
