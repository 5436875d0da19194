/*
 * Declares view callbacks for the combined login or register flow. These are countdown ticks with
 * the seconds as an int, the UserInfo, ThirdUser and BeforeVerCode results, and a start signal.
 * Bind, phone, verify, code and other errors each have their own string callback.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.BeforeVerCode;
import com.android.jietian.seaeasily.bean.ThirdUser;
import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: RegisterContract <br>
 * Description: 登录或注册,根据用户输入的内容判断
 */
public interface RegisterContract {

    interface View2 extends Marker2 {
        void onItemClick2(String errorMessage);
        void onCountdownTick(int second);
        void onUserInfoLoaded(UserInfo userInfo);
        void onThirdUserLoaded(ThirdUser thirdUser);
        void onBeforeVerCodeLoaded(BeforeVerCode beforeVerCode);
        void onOtherError(String errorMessage);
        void onRegisterStart();
        void onBindError(String errorMessage);
        void onPhoneError(String errorMessage);
        void onVerifyError(String errorMessage);
        void onCodeError(String errorMessage);
    }
}
