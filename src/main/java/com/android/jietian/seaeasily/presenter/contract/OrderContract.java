/*
 * Declares the view callbacks for lock booking data: the JOrder once loaded, or an error message
 * as text.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.JOrder;
import com.android.jietian.seaeasily.ui.Marker2;

/**
 * Class: OrderContract <br>
 * Description: 获取预约船闸信息
 */
public interface OrderContract {

    interface View2 extends Marker2 {
        void onOrderLoaded(JOrder order);
        void onItemClick2(String errorMessage);
    }
}
