/*
 * Supplies the AIS device Wi-Fi settings (network name, password, IP, port) to a caller from one
 * of three sources: the copy cached by an earlier successful fetch, a POST to
 * seaBaseData/getAisWifi, or the values last saved in ConfigPreferences. A non-null network result
 * is cached in the aisWifi field and also written to preferences, so later offline calls return
 * the last fetched values. Every path ends in callback.onSuccess with code 0, and the reason
 * string, "网络数据" or "本地数据", is the only sign of which source answered; onFailed is never called on
 * the caller's callback.
 */
package com.android.jietian.seaeasily.http.request;

import android.text.TextUtils;

import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.request.callback.AisWifiCallback;
import com.android.jietian.seaeasily.http.request.vo.AisWifi;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class AisWifiRequest {

	/**
	 * volatile is needed by the double-checked locking in getInstance so another thread never sees
	 * a half-built instance.
	 */
	private volatile static AisWifiRequest instance;

	/**
	 * Set only from a non-null network result and never cleared in this class, so once filled
	 * every later call answers from memory without a request.
	 */
	private AisWifi aisWifi;

	private boolean isRequest = false;

	private AisWifiRequest() {

	}

	/**
	 * Checks once without the lock for speed, then again inside it so two threads racing on first
	 * use still create only one instance.
	 */
	public static AisWifiRequest getInstance() {
		if (instance == null) {
			synchronized (AisWifiRequest.class) {
				if (instance == null) {
					instance = new AisWifiRequest();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取WIFI配置
	 */
	public void getWifi(final AisWifiCallback callback) {
		FileLogger.debug("sMap", "请求当前用户AIS设备信息");
		// The cached answer is reported with the same "网络数据" reason as a fresh fetch.
		if (aisWifi != null) {
			FileLogger.debug("sMap", "已请求并缓存AIS设备信息，返回AIS信息");
			callback.onSuccess(0, "网络数据", aisWifi);
		} else {
			final String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
			// Without a network or a token there is nothing to send, so the values saved by the
			// last successful fetch are returned; before any fetch these are whatever defaults
			// getString2 and getInt2 return.
			if (!NetworkUtils.isNetworkAvailable(AppContext.getContext()) || TextUtils.isEmpty(token)) {
				FileLogger.debug("sMap", "网路或TOKEN问题，返回本地AIS信息");
				AisWifi aisWifi = new AisWifi();
				aisWifi.setWifiName(ConfigPreferences.getInstance(AppContext.getContext()).getString2("wifi_name"));
				aisWifi.setPassword(ConfigPreferences.getInstance(AppContext.getContext()).getString2("wifi_pwd"));
				aisWifi.setIp(ConfigPreferences.getInstance(AppContext.getContext()).getString2("ais_ip"));
				aisWifi.setPort(ConfigPreferences.getInstance(AppContext.getContext()).getInt2("ais_port"));
				callback.onSuccess(0, "本地数据", aisWifi);
			} else {
				FileLogger.debug("sMap", "请求网络AIS设备信息:" + ServerConfig.baseUrl + "seaBaseData/getAisWifi");
				RequestParams params = new RequestParams();
				params.addBodyParameter("token", token);
				// This inner callback inherits translate from AisWifiCallback, so decoding of the
				// result JSON is unchanged; it only decides between caching and fallback.
				BaseRequest.request(ServerConfig.baseUrl + "seaBaseData/getAisWifi", params, HttpRequest.HttpMethod.POST, new AisWifiCallback() {
					@Override
					public void onSuccess(int error_code, String reason, AisWifi result) {
						FileLogger.debug("sMap", "网络获取AIS设备信息成功");
						if (result != null) {
							AisWifiRequest.this.aisWifi = result;
							ConfigPreferences.getInstance(AppContext.getContext()).saveString("wifi_name", AisWifiRequest.this.aisWifi.getWifiName());
							// A null password is stored as an empty string; the other three fields
							// are saved as received.
							ConfigPreferences.getInstance(AppContext.getContext()).saveString("wifi_pwd", AisWifiRequest.this.aisWifi.getPassword() == null ? "" : AisWifiRequest.this.aisWifi.getPassword());
							ConfigPreferences.getInstance(AppContext.getContext()).saveInt("ais_port", AisWifiRequest.this.aisWifi.getPort());
							ConfigPreferences.getInstance(AppContext.getContext()).saveString("ais_ip", AisWifiRequest.this.aisWifi.getIp());
							callback.onSuccess(0, "网络数据", result);
						} else {
							// A successful envelope with no result body falls back to the saved
							// values, the same as the offline branch.
							AisWifi aisWifi = new AisWifi();
							aisWifi.setWifiName(ConfigPreferences.getInstance(AppContext.getContext()).getString2("wifi_name"));
							aisWifi.setPassword(ConfigPreferences.getInstance(AppContext.getContext()).getString2("wifi_pwd"));
							aisWifi.setIp(ConfigPreferences.getInstance(AppContext.getContext()).getString2("ais_ip"));
							aisWifi.setPort(ConfigPreferences.getInstance(AppContext.getContext()).getInt2("ais_port"));
							callback.onSuccess(0, "本地数据", aisWifi);
						}
					}

					// Reached for server error codes and for BaseRequest's local codes (-1000,
					// -2000, -3000); all are hidden from the caller, who still gets onSuccess with
					// saved values.
					@Override
					public void onFailed(int code, String message) {
						FileLogger.debug("sMap", "网络获取AIS设备信息失败");
						AisWifi aisWifi = new AisWifi();
						aisWifi.setWifiName(ConfigPreferences.getInstance(AppContext.getContext()).getString2("wifi_name"));
						aisWifi.setPassword(ConfigPreferences.getInstance(AppContext.getContext()).getString2("wifi_pwd"));
						aisWifi.setIp(ConfigPreferences.getInstance(AppContext.getContext()).getString2("ais_ip"));
						aisWifi.setPort(ConfigPreferences.getInstance(AppContext.getContext()).getInt2("ais_port"));
						callback.onSuccess(0, "本地数据", aisWifi);
					}
				});
			}
		}
	}

}
