/*
 * Declares view callbacks for loading a user's info: the UserInfo result, a start signal, and
 * three string callbacks for failure, other errors and onItemClick2.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.UserInfo;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: UserInfoContract <br>
 * Description: 根据用户id获取用户信息
 */
public interface UserInfoContract {

    interface View2 extends Marker2 {
        void onUserInfoLoaded(UserInfo userInfo);
        void onUserInfoFailure(String errorMessage);
        void onItemClick2(String errorMessage);
        void onUserInfoStart();
        void onUserInfoOtherError(String errorMessage);
    }
}
