/*
 * Declares view callbacks for third-party login: the ThirdUser and GraphCode results, a start
 * signal, and separate string callbacks for register, verify, bind and other errors, so each can
 * be shown apart.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.GraphCode;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: ThirdLoginContract <br>
 * Description: 第三方账号登录
 */
public interface ThirdLoginContract {

    interface View2 extends Marker2 {
        void onThirdUserLoaded(ThirdUser thirdUser);
        void onGraphCodeLoaded(GraphCode graphCode);
        void onLoginStart();
        void onItemClick2(String errorMessage);
        void onRegisterError(String errorMessage);
        void onVerifyError(String errorMessage);
        void onOtherError(String errorMessage);
        void onBindError(String errorMessage);
    }
}
