/*
 * Declares the view callbacks for loading user info: a start signal, the UserInfo result, and an
 * error message string.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: UserInfoLoadContract <br>
 * Description: 获取用户信息
 */
public interface UserInfoLoadContract {

    interface View2 extends Marker2 {
        void onItemClick2(String errorMessage);
        void onUserInfoLoaded(UserInfo userInfo);
        void onLoadStart();
    }
}
