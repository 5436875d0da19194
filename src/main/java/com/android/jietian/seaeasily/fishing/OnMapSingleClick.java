/*
 * Map tap callback with two overloads: one takes two AreaData lists plus forecast and warning
 * texts, the other takes forecast info and a station name.
 */
package com.android.jietian.seaeasily.fishing;

import java.util.List;

public interface OnMapSingleClick {
    void onSingleTip(List<AreaData> list, List<AreaData> list2, String forecast, String safetyWarning);

    void onSingleTip(AreaForcastText.ResultBean.InfosBean infosBean, String station);
}
