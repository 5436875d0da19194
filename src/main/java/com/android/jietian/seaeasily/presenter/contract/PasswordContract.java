/*
 * Declares two view callbacks for the password check, each carrying only a message string.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: PasswordContract <br>
 * Description: 验证密码
 */
public interface PasswordContract {

    interface View2 extends Marker2 {
        void onItemClick2(String errorMessage);
        void onPasswordFailure(String errorMessage);
    }
}
