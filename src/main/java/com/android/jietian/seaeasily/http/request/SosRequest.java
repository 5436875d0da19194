/*
 * Singleton for the SOS endpoints: the user's own rescue records, the rescue list for the current
 * location, and the message list for one SOS case. Each method rereads the token from
 * ConfigPreferences into the shared token field before use, so a token saved after construction is
 * picked up. Local preconditions fail synchronously through onFailed without any network call: 90
 * for a missing token, 1000 for an unknown location, 1001 for an empty sosCode. Passing requests
 * are POSTed through BaseRequest, which delivers the server's result or error to the same
 * callback.
 */
package com.android.jietian.seaeasily.http.request;

import android.location.Location;
import android.text.TextUtils;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.request.callback.SosMessageCallback;
import com.android.jietian.seaeasily.http.request.callback.SosMyRescueCallback;
import com.android.jietian.seaeasily.http.request.callback.SosSignalCallback;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.LocationService;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * SOS信息接口访问请求类
 */
public class SosRequest {

	private volatile static SosRequest instance;
	
	/**
	 * Shared by all three methods and overwritten at the start of each call, so it always holds
	 * the latest saved token rather than the one read at construction.
	 */
	private String token;

	private SosRequest() {
		token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
	}

	public static SosRequest getInstance() {
		if (instance == null) {
			synchronized (SosRequest.class) {
				if (instance == null) {
					instance = new SosRequest();
				}
			}
		}
		return instance;
	}

	/**
	 * 查询本人的救援记录
	 */
	public void requestMyRescue(SosMyRescueCallback callback) {
		token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
		if (TextUtils.isEmpty(token)) {
			callback.onFailed(90, "用户token错误");
			token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		BaseRequest.request(ServerConfig.baseUrl + "sos/myRescue", params, HttpRequest.HttpMethod.POST, callback);
	}

	/**
	 * 查询救援列表
	 */
	public void requestRescueList(SosSignalCallback callback) {
		token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
		if (TextUtils.isEmpty(token)) {
			callback.onFailed(90, "用户token错误");
			token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
			return;
		}
		// The location is checked only after the token, so a user without a token gets code 90
		// even when the position is also unknown.
		Location location = LocationService.getInstance().getCurrentLocation();
		if (location == null) {
			callback.onFailed(1000, "当前位置未知");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		// Coordinates are sent as decimal strings by string concatenation, so a latitude of 30.5
		// is posted as "30.5".
		params.addBodyParameter("lat", location.getLatitude() + "");
		params.addBodyParameter("lon", location.getLongitude() + "");
		BaseRequest.request(ServerConfig.baseUrl + "sos/sosList", params, HttpRequest.HttpMethod.POST, callback);
	}

	/**
	 * 获取救援消息列表
	 */
	public void requestSosMessage(String sosCode, String lastTime, SosMessageCallback callback) {
		token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
		if (TextUtils.isEmpty(token)) {
			callback.onFailed(90, "用户token错误");
			token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
			return;
		}
		// sosCode is required because it names the case whose messages are fetched; an empty or
		// null value ends with code 1001.
		if (TextUtils.isEmpty(sosCode)) {
			callback.onFailed(1001, "sosCode为空");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("sosCode", sosCode);
		// lastTime is optional: a null or empty value leaves the parameter out of the request
		// entirely instead of sending an empty one.
		if(!TextUtils.isEmpty(lastTime)) {
			params.addBodyParameter("lastTime", lastTime);
		}
		BaseRequest.request(ServerConfig.baseUrl + "sos/messages", params, HttpRequest.HttpMethod.POST, callback);
	}

}
