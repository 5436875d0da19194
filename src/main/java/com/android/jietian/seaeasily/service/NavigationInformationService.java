/*
 * Polls the server every minute for navigation notices and stores each one with the bounding box
 * of its points. onCreate restores the last fetch time from preferences, and onStartCommand reads
 * the login token and starts a single Timer. Each tick POSTs the token, the current timestamp and,
 * if positive, the last fetch time. On any HTTP success that timestamp becomes the new last fetch
 * time, both in memory and in preferences. The body is then unwrapped as ResultData, a result
 * object and a "list" array, and each notice with at least one valid point is converted and saved
 * through NavigationInformationDao. onDestroy cancels the timer.
 */
package com.android.jietian.seaeasily.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.bean.DBNavigationInformation;
import com.android.jietian.seaeasily.bean.JNavigationInformation;
import com.android.jietian.seaeasily.database.NavigationInformationDao;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.request.vo.ResultData;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 航行通告信息服务
 */

public class NavigationInformationService extends Service {

	/**
	 * Stays null until a start command arrives with a non-empty token; it is cleared again in
	 * onDestroy.
	 */
	private Timer timer;
	private HttpUtils httpUtils;
	/**
	 * A value of 0 or below leaves lastGetTime out of the request; after each successful response
	 * it holds that request's timestamp.
	 */
	private long lastGetTime;
	/**
	 * Re-read on every start command; each tick reads this field, so a newer token is used by the
	 * next request.
	 */
	private String token;
	private RequestParams requestParams;

	@Override
	public void onCreate() {
		super.onCreate();
		this.httpUtils = new HttpUtils();
		ConfigPreferences preferences = ConfigPreferences.getInstance(AppContext.getContext());
		// Seeds the lastGetTime request parameter so it carries over across service restarts.
		lastGetTime = preferences.getLong2("NAVIGATION_INFORMATION_TIME");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != timer) {
			timer.cancel();
			timer = null;
		}

	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");

		// 获得token值
		if(StringUtils.isEmpty(token)) {
			FileLogger.error("sNavigation", "通航信息启动失败，token为空");
		} else {
			// Repeated start commands reuse the running timer instead of scheduling a second
			// polling loop.
			if(null == timer) {
				timer = new Timer();
				// The first fetch runs after 1 second, then one runs every 60 seconds on the
				// Timer's own thread.
				timer.schedule(new FetchTask(), 1 * 1000, 60 * 1000);
			}
		}
		// START_STICKY lets the system restart the service after it is killed; the intent is never
		// read, so a null one does no harm.
		return START_STICKY;
	}

	private class FetchTask extends TimerTask {
		@Override
		public void run() {
			// 获取最新的通航信息
			fetchNavigationInfo();
		}
	}

	private void fetchNavigationInfo() {
		// Captured as final so the callback saves the time the request was sent, not the time the
		// reply arrived.
		final long timestamp = System.currentTimeMillis();
		this.requestParams = new RequestParams();
		this.requestParams.addBodyParameter("token", token);
		this.requestParams.addBodyParameter("timestamp",
				timestamp + "");
		if(lastGetTime > 0L){
			this.requestParams.addBodyParameter("lastGetTime", lastGetTime + "");
		}
		// The token is masked as *** in the log, while the real token goes in the body.
		FileLogger.info("sNavigation", "获取通航信息:" + ServerConfig.baseUrl + "navigation/getNavigation"
				+ "?token=***&timestamp=" + timestamp
				+ "&lastGetTime=" + lastGetTime);
		this.httpUtils.send(HttpRequest.HttpMethod.POST,
				ServerConfig.baseUrl + "navigation/getNavigation", this.requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Advanced before the body is checked, so an empty or unparsable reply
						// still moves the window forward.
						lastGetTime = timestamp;
						ConfigPreferences.getInstance(AppContext.getContext()).saveLong(
								"NAVIGATION_INFORMATION_TIME", timestamp);
						if(responseInfo == null || responseInfo.result == null) {
							return;
						}
						try {
							FileLogger.info("sNavigation", "返回数据:" + responseInfo.result);
							ResultData resultData = com.alibaba.fastjson.JSON
									.parseObject(responseInfo.result, ResultData.class);
							if (resultData == null) {
								return;
							}
							// Notices are processed only when error_code is 0 and result is a
							// non-empty JSON string.
							if (resultData.getError_code() == 0
									&& !StringUtils.isEmpty(resultData.getResult())) {
								JSONObject json = com.alibaba.fastjson.JSON
										.parseObject(resultData
												.getResult());
								if (json == null) {
									return;
								}
								// 获取服务器推送过来的航行通告信息
								String naviInformationStr = json
										.getString("list");

								if (!StringUtils.isEmpty(naviInformationStr)) {
									List<JNavigationInformation> jNavigationInformations = com.alibaba.fastjson.JSON.parseArray(
											naviInformationStr, JNavigationInformation.class);
									if (jNavigationInformations == null || jNavigationInformations.isEmpty()) {
										return;
									}
									for (JNavigationInformation jNavigationInformation : jNavigationInformations) {
										if (jNavigationInformation == null
												|| StringUtils
												.isEmpty(jNavigationInformation
														.getPoint())) {
											continue;
										}
										String points = jNavigationInformation
												.getPoint();
										String[] pointArray = points
												.split(";");
										// -9999 marks a bound with no valid point yet; the first
										// valid point sets all four bounds.
										double minLat = -9999.0;//纬度
										double maxLat = -9999.0;//纬度
										double minLon = -9999.0;//经度
										double maxLon = -9999.0;//经度
										for (String point : pointArray) {
											if (!StringUtils.isEmpty(point)) {
												// 获取每个点的经纬度
												String[] latlon = point.split(",");
												// A point must have exactly three comma-separated
												// fields, with the first two positive decimals (e.g.
												// "12.5", "0.3", "7."); "0" and negative values
												// fail. Field 0 is the longitude, field 1 the
												// latitude, and field 2 is ignored.
												if(latlon.length == 3
														&& latlon[0].matches("^([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])$")
														&& latlon[1].matches("^([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])$")) {
													double lat = Double.parseDouble(latlon[1]);
													double lon = Double.parseDouble(latlon[0]);

													// 纬度
													if (minLat == -9999.0) {
														minLat = lat;
													} else if (minLat > lat) {
														minLat = lat;
													}
													if (maxLat == -9999.0) {
														maxLat = lat;
													} else if (maxLat < lat) {
														maxLat = lat;
													}
													// 经度
													if (minLon == -9999.0) {
														minLon = lon;
													} else if (minLon > lon) {
														minLon = lon;
													}
													if (maxLon == -9999.0) {
														maxLon = lon;
													} else if (maxLon < lon) {
														maxLon = lon;
													}
												}
											}
										}
										// A notice with no valid point keeps the sentinel and is
										// skipped without being saved.
										if(maxLat == -9999.0 || minLat ==-9999.0 || maxLon == -9999.0 || minLon == -9999.0) {
											continue;
										}
										DBNavigationInformation dbNavigationInformation = toDbNavigationInformation(jNavigationInformation);
										dbNavigationInformation.setMinLat(minLat);
										dbNavigationInformation.setMaxLat(maxLat);
										dbNavigationInformation.setMinLon(minLon);
										dbNavigationInformation.setMaxLon(maxLon);
										NavigationInformationDao.getInstance().save(dbNavigationInformation);
									}

								}
							}
						} catch(JSONException e) {
							// Only fastjson parse errors are caught here; any other exception from
							// the loop leaves the callback.
							FileLogger.error("sNavigation", "航行通告信息转换失败:" + responseInfo.result);
						}
					}

					@Override
					public void onFailure(HttpException error,
                                          String msg) {
						// lastGetTime is not advanced on failure, so the next tick sends the same
						// lastGetTime again.
						FileLogger.error("sNavigation", "请求通航信息错误:" + (msg == null ? "" : msg));
                    }
				});
	}

	/**
	 * Copies the notice fields one-to-one; the navigationInfo fields are copied only when that
	 * nested object is present.
	 */
	private DBNavigationInformation toDbNavigationInformation(JNavigationInformation jNavigationInformation){
		DBNavigationInformation dbNavigationInformation = new DBNavigationInformation();
		dbNavigationInformation.setNavigationId(jNavigationInformation.getNavigationId());
		dbNavigationInformation.setPubTime(jNavigationInformation.getPubTime());
		dbNavigationInformation.setStartTime(jNavigationInformation.getStartTime());
		dbNavigationInformation.setEndTime(jNavigationInformation.getEndTime());
		dbNavigationInformation.setId(jNavigationInformation.getId());
		dbNavigationInformation.setType(jNavigationInformation.getType());
		dbNavigationInformation.setLevel(jNavigationInformation.getLevel());
		dbNavigationInformation.setLineType(jNavigationInformation.getLineType());
		dbNavigationInformation.setPoint(jNavigationInformation.getPoint());
		if(jNavigationInformation.getNavigationInfo() != null) {
			// A valid value of exactly 1 maps to true; any other value maps to false.
			dbNavigationInformation.setNaviValid(jNavigationInformation.getNavigationInfo().getValid() == 1);
			dbNavigationInformation.setNaviNumber(jNavigationInformation.getNavigationInfo().getNumber());
			dbNavigationInformation.setNaviPubName(jNavigationInformation.getNavigationInfo().getPubName());
			dbNavigationInformation.setNaviUpdateDate(jNavigationInformation.getNavigationInfo().getUpdateDate());
			dbNavigationInformation.setNaviIndexNumber(jNavigationInformation.getNavigationInfo().getIndexnumber());
			dbNavigationInformation.setNaviId(jNavigationInformation.getNavigationInfo().getId());
			dbNavigationInformation.setNaviTitle(jNavigationInformation.getNavigationInfo().getTime());
			dbNavigationInformation.setNaviTitle(jNavigationInformation.getNavigationInfo().getTitle());
			dbNavigationInformation.setNaviType(jNavigationInformation.getNavigationInfo().getType());
			dbNavigationInformation.setNaviContent(jNavigationInformation.getNavigationInfo().getContent());
			// Only the string "1" maps to true.
			dbNavigationInformation.setNaviIsPub(jNavigationInformation.getNavigationInfo().getIsPub().equals("1"));
			dbNavigationInformation.setNaviCreateDate(jNavigationInformation.getNavigationInfo().getCreateDate());
		}
		return dbNavigationInformation;
	}
}
