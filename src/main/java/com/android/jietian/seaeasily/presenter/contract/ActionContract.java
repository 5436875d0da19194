/*
 * Declares the view callbacks for an action: one signals that it has started, the other carries a
 * message string.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: ActionContract <br>
 * Description: 用户经常关心的问题
 */
public interface ActionContract {

    interface View2 extends Marker2 {
        void onItemClick2(String errorMessage);
        void onActionStart();
    }
}
