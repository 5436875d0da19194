/*
 * Declares view callbacks for binding a third-party account to a phone: the ThirdUser and
 * BeforeVerCode results, a start signal, and separate string callbacks for register, bind, verify
 * and other errors.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: ThirdBindContract <br>
 * Description: 第三方账号绑定手机
 */
public interface ThirdBindContract {

    interface View2 extends Marker2 {
        void onThirdUserLoaded(ThirdUser thirdUser);
        void onBeforeVerCodeLoaded(BeforeVerCode beforeVerCode);
        void onBindStart();
        void onItemClick2(String errorMessage);
        void onRegisterError(String errorMessage);
        void onBindFailure(String errorMessage);
        void onVerifyError(String errorMessage);
        void onOtherError(String errorMessage);
    }
}
