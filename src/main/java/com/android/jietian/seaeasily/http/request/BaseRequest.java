/*
 * Sends an HTTP request through one shared xUtils client, reads the body as a ResultData envelope
 * with fastjson, and routes the outcome to a Callback. An error_code of 0 passes the envelope's
 * result string through callback.translate and then to onSuccess; any other code goes to onFailed
 * with the server's code and reason. Local failures use fixed codes: -1000 for JSON errors, -2000
 * for any other exception, -3000 when the transport itself fails.
 */
package com.android.jietian.seaeasily.http.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.jietian.seaeasily.http.request.vo.ResultData;
import com.android.jietian.seaeasily.util.FileLogger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class BaseRequest {
	/**
	 * One static client is shared by every request in the app that goes through this method.
	 */
	private static HttpUtils httpUtils = new HttpUtils();

	public static void request(String url, RequestParams params, HttpRequest.HttpMethod method, final Callback callback) {
		FileLogger.debug("sMap", "获取版本信息");
		FileLogger.error("StoreDownloadService", url);
		httpUtils.send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String json = info.result;
				FileLogger.debug("sMap", "请求结果:" + json);
				try {
					ResultData resultData = JSON.parseObject(json, ResultData.class);
					if (resultData.getError_code() == 0) {
						// translate runs only for error_code 0, inside the try, so a JSONException
						// it throws becomes onFailed(-1000); an exception thrown by onSuccess
						// itself also lands in a catch and produces an onFailed call.
						callback.onSuccess(resultData.getError_code(), resultData.getReason(), callback.translate(resultData.getResult()));
					} else {
						callback.onFailed(resultData.getError_code(), resultData.getReason());
					}
				} catch (JSONException e) {
					FileLogger.debug("sMap", "请求转换JSON失败:" + e.getMessage());
					String message = e.getMessage();
					if (TextUtils.isEmpty(message)) {
						message = "返回JSON格式错误";
					}
					// -1000 marks a body or result that could not be parsed as JSON; an empty
					// exception message is replaced so the caller always gets text.
					callback.onFailed(-1000, message);
				} catch (Exception e) {
					FileLogger.debug("sMap", "IO错误:" + e.getMessage());
					String message = e.getMessage();
					if (TextUtils.isEmpty(message)) {
						message = "请求读写错误";
					}
					// -2000 covers every other exception raised while parsing or delivering the
					// result.
					callback.onFailed(-2000, message);
				}
			}

			@Override
			public void onFailure(HttpException e, String errorMessage) {
				String message = errorMessage;
				if (TextUtils.isEmpty(message)) {
					message = "请求失败";
				}
				// -3000 marks a failure before any body was received, such as no connection or an
				// HTTP error status.
				callback.onFailed(-3000, message);
			}
		});
	}
}
