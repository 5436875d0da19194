/*
 * Declares the view callbacks for lock buoys: the RiverBuoy list once loaded, or an error message
 * string when loading fails.
 */
package com.android.jietian.seaeasily.presenter.contract;

import com.android.jietian.seaeasily.bean.RiverBuoy;
import com.android.jietian.seaeasily.ui.Marker2;

import java.util.List;

/**
 * Class: RiverBuoyContract <br>
 * Description: 岸基详细页面->船闸概况->浮标
 */
public interface RiverBuoyContract {

    interface View2 extends Marker2 {
        void onRiverBuoysLoaded(List<RiverBuoy> riverBuoys);
        void onItemClick2(String errorMessage);
    }
}
