package com.android.jietian.seaeasily.http.request.vo;

import com.android.jietian.seaeasily.bean.HttpResult;

/**
 * Answer whose result is plain text.
 */
public class ResultData extends HttpResult<String> {
}
