/*
 * Declares two view callbacks for sent messages; both carry only a string, and there is no success
 * payload.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: MessageStringContract <br>
 * Description: 已发出的消息集合
 */
public interface MessageStringContract {

    interface View2 extends Marker2 {
        void onItemClick2(String errorMessage);
        void onFailure2(String errorMessage);
    }
}
