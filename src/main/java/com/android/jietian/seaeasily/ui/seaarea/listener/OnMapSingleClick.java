package com.android.jietian.seaeasily.ui.seaarea.listener;

import com.android.jietian.seaeasily.ui.seaarea.bean.AreaData;
import com.android.jietian.seaeasily.ui.seaarea.bean.AreaForcastText;

import java.util.List;

/**
 * 天气图等的点击
 */
public interface OnMapSingleClick {
    /**
     * 显示气象图
     */
    void onSingleTip(List<AreaData> areaDataList, List<AreaData> dataList, String pntName, String timeStr);

    /**
     * 显示渔文预报，风速预报
     */
    void onSingleTip(AreaForcastText.ResultBean.InfosBean infosBean, String pntName);

}
