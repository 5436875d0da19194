/*
 * Declares the view callbacks for the account check: the CheckUser result on success, or an error
 * message as text.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.CheckUser;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: CheckUserContract <br>
 * Description: 重置密码之前，检测该账号是否存在
 */
public interface CheckUserContract {

    interface View2 extends Marker2 {
        void onCheckUserLoaded(CheckUser checkUser);
        void onItemClick2(String errorMessage);
    }
}
