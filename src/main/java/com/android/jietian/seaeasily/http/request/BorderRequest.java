/*
 * Singleton that asks the server for boundary data by posting the user's token and the current
 * time to nav/getFisheriesAgreements. With no saved token it calls onFailed(90) at once and sends
 * nothing; otherwise BaseRequest parses the envelope and the BorderCallback's translate decodes
 * the result.
 */
package com.android.jietian.seaeasily.http.request;

import android.text.TextUtils;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.request.callback.BorderCallback;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class BorderRequest {

	private volatile static BorderRequest instance;

	private BorderRequest() {

	}

	public static BorderRequest getInstance() {
		if (instance == null) {
			synchronized (BorderRequest.class) {
				if (instance == null) {
					instance = new BorderRequest();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取边界数据
	 */
	public void requestBorder(final BorderCallback callback) {
		String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
		// Read fresh from preferences on every call, so a token saved after login is used without
		// recreating the singleton.
		if (TextUtils.isEmpty(token)) {
			callback.onFailed(90, "用户token错误");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		// This log line calls currentTimeMillis again, so the logged timestamp can differ slightly
		// from the one sent.
		FileLogger.debug("sBorder", "获取边界数据:" + ServerConfig.baseUrl + "nav/getFisheriesAgreements?timestamp=" + System.currentTimeMillis());
		// The caller's callback is passed straight through, so success and every failure code from
		// BaseRequest reach it unchanged.
		BaseRequest.request(ServerConfig.baseUrl + "nav/getFisheriesAgreements", params, HttpRequest.HttpMethod.POST, callback);
	}

}
