package com.android.jietian.seaeasily.fishing;

import com.android.jietian.seaeasily.bean.HttpResult;

/**
 * The text forecast of the fishing areas; this service sends error_code as a number, the forecast
 * itself has the shape of the sea area one.
 */
public class AreaForcastText extends HttpResult<AreaForcastText.ResultBean> {
    /**
     * Empty subclass so the result names a class of this package while keeping the sea area
     * fields.
     */
    public static class ResultBean extends com.android.jietian.seaeasily.ui.seaarea.bean.AreaForcastText.ResultBean {
    }
}
