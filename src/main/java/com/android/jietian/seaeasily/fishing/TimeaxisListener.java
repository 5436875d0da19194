/*
 * Callbacks from a time axis: the loaded time list, the selected item's id and an update time to
 * show.
 */
package com.android.jietian.seaeasily.fishing;

import com.android.jietian.seaeasily.ui.seaarea.bean.TimeBean;

import java.util.List;

public interface TimeaxisListener {

    //获取时间列表成功
    void onGetTimeListSuccess(List<TimeBean> list);

    //选择时间某一项
    void onSelectItem(int seletedId);

    //显示更新时间
    void onShowUpdateTime(String time);

}
