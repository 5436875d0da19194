package com.android.jietian.seaeasily.http.request;

import com.alibaba.fastjson.JSONException;

/**
 * 回调接口
 */
public interface Callback<T> {

	/**
	 * 将返回的JSON转换为自己的类型
	 */
	T translate(String json) throws JSONException;

	/**
	 * 调用成功
	 */
	void onSuccess(int error_code, String reason, T result);

	/**
	 * 调用失败
	 */
	void onFailed(int code, String message);

}
