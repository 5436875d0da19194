package com.android.jietian.seaeasily.ui.seaarea.listener;

import com.android.jietian.seaeasily.ui.seaarea.bean.TimeBean;

import java.util.List;

/**
 * 时间轴监听
 */

public interface TimeaxisListener {

    /**
     * 更新时间
     */
    void onShowUpdateTime(String data);

    /**
     * 获取时间列表
     */
    void onGetTimeListSuccess(List<TimeBean> timeBeans);

    /**
     * 选中时间轴的点
     */
    void onSelectItem(int position);
}
