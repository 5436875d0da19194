/*
 * Keeps the app's offline chart regions in step with the server and drives each region's download
 * state. init fetches the region list, stores it through OfflineDataManager, then asks which
 * downloaded regions have newer versions. getAdminDownloadFile and getAdminUpdateFile each run a
 * pre request for one region, whose answer is handed to OfflineDownloadStatus and
 * OfflineDownloadManager for the actual download. Region state lives in the database: each state
 * method reads the region by id, changes fields and writes it back, and the regions field is only
 * a cached copy. The two getDynamicArea methods fetch moving POI data and put the downloaded
 * content into the POI folder.
 */
package com.android.jietian.seaeasily.http.offline;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.bean.OfflineArea;
import com.android.jietian.seaeasily.database.OfflineDataManager;
import com.android.jietian.seaeasily.database.OfflineDataMapper;
import com.android.jietian.seaeasily.http.ServerConfig;
import com.android.jietian.seaeasily.http.offline.vo.JSONAdmin;
import com.android.jietian.seaeasily.http.offline.vo.JSONAdminAreaV2;
import com.android.jietian.seaeasily.http.offline.vo.JSONAdminUpdate;
import com.android.jietian.seaeasily.http.offline.vo.JSONAdminUpdateV2;
import com.android.jietian.seaeasily.http.offline.vo.JSONArea;
import com.android.jietian.seaeasily.http.offline.vo.JSONDynamicArea;
import com.android.jietian.seaeasily.http.offline.vo.JSONMap;
import com.android.jietian.seaeasily.http.offline.vo.JSONUpdateDownload;
import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.ApiEndpoints;
import com.android.jietian.seaeasily.test.model.TestDataCache;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ZipUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.exception.ZipException;

import mellerio.skia.YimaLib;

public class OfflineManager {

	/**
	 * Retry limit for the private region list request: the counter must exceed 1 to stop, so the
	 * first failure resends and the second reports onAdminFailed, two requests in all.
	 */
	private static final int MAX_ADMIN_RETRY_TIMES = 1;
	/**
	 * Retry limit shared by the update check and the downloaded-map report: counter values 1 to 3
	 * resend and 4 stops, so at most four requests before the loop gives up without telling
	 * anyone.
	 */
	private static final int MAX_ADMIN_UPDATE_RETRY_TIMES = 3;

	/**
	 * Single client used for every request and download in this class.
	 */
	private HttpUtils httpUtils;

	/**
	 * Cached copy of the region rows from OfflineDataManager, filled by init, updateAdmin and the
	 * public requestAdmin; hasDownloadUnloadMap and updateAdmins do nothing while it is null or
	 * empty.
	 */
	private List<OfflineAdminRegion> regions;

	/**
	 * Failure counts for the three retry loops; they are fields, not locals, so calls running at
	 * the same time add to the same count.
	 */
	private int mCurrentAdminRequest = 0;
	private int mCurrentAdminUpdateRequest = 0;
	private int mCurrentUpdateDownloadRequest = 0;
	/**
	 * volatile so the double-checked lock in getInstance never publishes a partly built object.
	 */
	private volatile static OfflineManager instance;

	/**
	 * In-flight pre requests keyed by region id; an entry is added after each send and removed on
	 * each final branch of its callback, which is what isPreRequest and isInPreDownLoad read.
	 */
	private Map<String, HttpHandler<String>> mPreRequests = new HashMap<String, HttpHandler<String>>();

	/**
	 * Sent as ymId; filled lazily from YimaLib.GetUsrID when unset.
	 */
	private String userKey;

	/**
	 * Set by cancelLoad, cleared by checkLoad and by isCancelLoad whenever OfflineDownloadManager
	 * reports a download.
	 */
	private boolean isCancelLoad = false;

	/**
	 * True only while stopPreRequest runs, so preAdmin and preAdminUpdate called meanwhile,
	 * including delayed resends, return without sending.
	 */
	private volatile boolean isStop = false;

	private OfflineManager() {
		// 10 * 1000 ms timeout for connections made by this client.
		httpUtils = new HttpUtils(10 * 1000);
		// Library retries are off, so every resend in this class comes from the counter logic.
		httpUtils.configRequestRetryCount(0);
	}

	/**
	 * The unsynchronized check keeps the common path lock free; the second check inside the lock
	 * stops two threads from each building an instance.
	 */
	public static OfflineManager getInstance() {
		if (instance == null) {
			synchronized (OfflineManager.class) {
				if (instance == null) {
					instance = new OfflineManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Drops the singleton so the next getInstance builds a fresh one with reset counters and an
	 * empty pre request map; the old object's cached list is also emptied for anyone still holding
	 * it.
	 */
	public void clear() {
		instance = null;
		if (regions != null) {
			regions.clear();
		}
	}

	/**
	 * Overrides the ymId sent with pre requests; without it the key falls back to
	 * YimaLib.GetUsrID.
	 */
	public void initUserKey(String userKey) {
		this.userKey = userKey;
	}

	/**
	 * 是否有未加载完成的海图
	 * 
	 * @return true 有
	 */
	public boolean hasDownloadUnloadMap() {
		// Needs the cached list from init or updateAdmin; with no cache the answer is false even
		// if the database holds regions.
		if (regions != null && !regions.isEmpty()) {

			// The phone number names the per-user folder under the map root where loaded charts
			// are looked up; without it nothing can be checked.
			String phone = ConfigPreferences.getInstance(AppContext.getAppContext()).getString2("user_phone");

			if (StringUtils.isEmpty(phone)) {
				FileLogger.debug("dNMap", "海图压缩文件解压缩错误:用户手机号不存在");
				return false;
			}

			if (isCancelLoad) {
				FileLogger.debug("dNMap", "海图压缩文件解压缩错误:取消加载");
				return false;
			}

			// Any active or pending download makes the answer false, so the check never reports
			// while something is downloading.
			if (OfflineDownloadManager.getInstance().hasDownload()) {
				FileLogger.debug("dNMap", "检查是否有未加载的海图：海图下载中");
				return false;
			}
			if (OfflineDownloadStatus.getInstance().hasDownloading()) {
				FileLogger.debug("dNMap", "检查是否有未加载的海图：海图下载中");
				return false;
			}
			// Reloads from the database so the status tests below see the latest values written by
			// the state methods.
			regions = OfflineDataManager.getInstance().getAdminRegions();

			if (regions != null) {
				for (OfflineAdminRegion region : regions) {
					if (region == null || StringUtils.isEmpty(region.getAdminId())) {
						continue;
					}

					// Statuses 1, 2, 3 and 6 are the values written by preState, resumeState,
					// pauseState and failState; one of them ends the scan with false. Regions are
					// scanned in list order, so an earlier region at status 8, the value written
					// by waitMap, may already have returned true.
					if (region.getStatus() == 6 || region.getStatus() == 1 || region.getStatus() == 2 || region.getStatus() == 3) {
						FileLogger.debug("dNMap", "检查是否有未加载的海图：海图下载中");
						return false;
					} else if (region.getStatus() == 8) {

						// Only the first non-empty map name is tested: the method returns true
						// when that file exists in the user folder, otherwise the region is reset
						// through clearState and the loop ends.
						if (!StringUtils.isEmpty(region.getDownloadMapNames())) {

							String[] maps = region.getMapNames().split(",");
							if (maps == null || maps.length <= 0) {
								continue;
							}
							File rootFile = new File(FileUtils.getMapRootDir() + phone + File.separator);
							FileLogger.debug("dNMap", "切换用户要加载的海图路径：" + rootFile.getAbsolutePath());
							for (String mapName : maps) {
								if (StringUtils.isEmpty(mapName)) {
									continue;
								}
								File file = new File(rootFile.getAbsolutePath() + File.separator + mapName);
								if (file.exists() && file.isFile()) {
									FileLogger.debug("dNMap", "切换用户要加载的用户海图文件存在:" + region.getName());
									return true;
								} else {
									FileLogger.debug("dNMap", "切换用户要加载的用户海图文件不存在:" + region.getName() + ",设置为未下载");
									clearState(region.getAdminId());
									break;
								}
							}
						}

						// Re-reads the region, since clearState may just have rewritten it; the
						// unzip path is derived from its stored zip file name and the phone.
						OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(region.getAdminId());
						String path = FileUtils.getMapUnzipPath(AppContext.getAppContext(), temp.getZipFile(), phone);

						// True only when the Maps subfolder of the unzip path holds at least one
						// regular file; a Maps folder with only subfolders is logged as empty and
						// the scan moves on.
						File file = new File(path + File.separator + "Maps" + File.separator);
						FileLogger.debug("dNMap", "有下载完成未加载的海图:" + path);
						if (file.exists() && !file.isFile()) {
							File[] files = file.listFiles();
							if (files == null || files.length <= 0) {
								FileLogger.debug("dNMap", "海图解压文件为空");
							} else {
								files = file.listFiles(new MapFileFilter());
								if (files == null || files.length <= 0) {
									FileLogger.debug("dNMap", "有下载完成未加载的海图: 文件为空");
								} else {
									FileLogger.debug("dNMap", "有下载完成未加载的海图: 提示对话框");
									return true;
								}
							}
						} else {
							FileLogger.debug("dNMap", "海图解压文件为空");
						}
					}
				}
				FileLogger.debug("dNMap", "没有下载完成未加载的海图");
				return false;
			}
		} else {
			FileLogger.debug("dNMap", "海图信息为空");
			return false;
		}
		return false;
	}

	/**
	 * @return the isCancelLoad
	 */
	public boolean isCancelLoad() {
		// An active download always clears an earlier cancel, so a cancel holds only while nothing
		// is downloading.
		if (OfflineDownloadManager.getInstance().hasDownload()) {
			isCancelLoad = false;
		}
		return isCancelLoad;
	}

	/**
	 * 取消加载
	 */
	public void cancelLoad() {
		// Makes hasDownloadUnloadMap answer false until checkLoad or a download clears the flag.
		isCancelLoad = true;
	}

	/**
	 * 检查加载
	 */
	public void checkLoad() {
		isCancelLoad = false;
	}

	/**
	 * The cache is loaded before the request so the failure path can still check updates for
	 * regions already stored; on success the list is reloaded after syncAdminRegions and then
	 * updateAdmins runs.
	 */
	public void init() {
		regions = OfflineDataManager.getInstance().getAdminRegions();

		RequestParams params = new RequestParams();
		String token = ConfigPreferences.getInstance(AppContext.getAppContext()).getString2("token");

		params.addBodyParameter("token", token);
		FileLogger.debug("sNMap", "获取行政区域列表");
		FileLogger.debug("sMap", "获取行政区域请求:" + ServerConfig.baseUrl + "navPoi/getAreaClass?token=***");
		requestAdmin(params, new OnAdminSuccess() {
			@Override
			public void onAdminFailed(String reason) {
				if (regions != null && !regions.isEmpty()) {
					// 访问行政区域更新信息
					updateAdmins();
				}

			}

			@Override
			public void onAdminSuccess(List<OfflineAdminRegion> data) {
				regions = OfflineDataManager.getInstance().getAdminRegions();
				// 访问行政区域更新信息
				updateAdmins();
			}
		});
	}

	/**
	 * Checks updates against the cached list only; nothing is reloaded first.
	 */
	public void update() {
		// 访问行政区域更新信息
		updateAdmins();
	}

	/**
	 * Refreshes the cache from the database without any request.
	 */
	public void updateAdmin() {
		regions = OfflineDataManager.getInstance().getAdminRegions();
	}

	/**
	 * Resending variant used by init; on error_code 0 the rows are synced only when the list is
	 * non-empty, so an empty answer keeps the stored regions.
	 */
	private void requestAdmin(final RequestParams params, final OnAdminSuccess listener) {
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "navPoi/getAreaClass", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				FileLogger.debug("sNMap", "行政区域列表返回结果:" + result);
				try {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("error_code") == 0) {
						String res = obj.getString("result");
						List<JSONAdmin> admins = JSON.parseArray(res, JSONAdmin.class);
						if (admins != null && !admins.isEmpty()) {
							List<OfflineAdminRegion> regions = OfflineDataMapper.fromJsonAdmins(admins);
							OfflineDataManager.getInstance().syncAdminRegions(regions);
						}
						// The local list is out of scope here, so the listener receives the field,
						// the cache as it stood before the sync.
						listener.onAdminSuccess(regions);
					} else {
						String reason = obj.getString("reason");
						FileLogger.debug("sNMap", "行政区域服务器返回错误信息:" + (reason == null ? "" : reason));
						// Server errors, JSON errors and transport failures all feed the same
						// counter; see MAX_ADMIN_RETRY_TIMES for how many requests that allows.
						mCurrentAdminRequest++;
						// 如果是服务器端返回的错误信息，则重试MAX_RETRY次
						if (mCurrentAdminRequest > MAX_ADMIN_RETRY_TIMES) {
							mCurrentAdminRequest = 0;
							listener.onAdminFailed("");
						} else {
							requestAdmin(params, listener);
						}
					}
				} catch (JSONException e) {
					FileLogger.debug("sNMap", "获取行政区域信息，json转换错误:" + e.getMessage());
					mCurrentAdminRequest++;
					// 如果是客户端返回的错误信息，则重试MAX_RETRY次
					if (mCurrentAdminRequest > MAX_ADMIN_RETRY_TIMES) {
						mCurrentAdminRequest = 0;
						listener.onAdminFailed("");
					} else {
						requestAdmin(params, listener);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String errMsg) {
				FileLogger.debug("sNMap", "获取行政区域失败:" + errMsg);
				mCurrentAdminRequest++;
				// 如果是客户端返回的错误信息，则重试MAX_RETRY次
				if (mCurrentAdminRequest > MAX_ADMIN_RETRY_TIMES) {
					mCurrentAdminRequest = 0;
					listener.onAdminFailed("");
				} else {
					requestAdmin(params, listener);
				}
			}
		});
	}

	/**
	 * Builds one check request for all downloaded regions; regions not yet downloaded are skipped,
	 * and with none downloaded no request is sent.
	 */
	private void updateAdmins() {
		if (regions == null || regions.isEmpty()) {
			return;
		}
		String token = ConfigPreferences.getInstance(AppContext.getAppContext()).getString2("token");

		StringBuilder admins = new StringBuilder();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);

		for (OfflineAdminRegion region : regions) {
			if (region == null || region.getAdminId() == null) {
				continue;
			}
			if (!region.isDownload()) {
				continue;
			}

			// Each entry is id:mapVersion:poiVersion with empty versions sent as 0, e.g. region 12
			// with map version 3 and no POI version gives 12:3:0; entries are comma joined and the
			// trailing comma is removed below.
			admins.append(region.getAdminId()).append(":").append(StringUtils.isEmpty(region.getMapVersionNum()) ? "0" : region.getMapVersionNum()).append(":").append(StringUtils.isEmpty(region.getPoiVersionNum()) ? "0" : region.getPoiVersionNum()).append(",");
		}

		if (admins.length() > 0) {
			admins.deleteCharAt(admins.length() - 1);
			params.addBodyParameter("areaIdAndVersionNums", admins.toString().trim().equals("") ? "0" : admins.toString());

			FileLogger.debug("sNMap", "行政区域请求更新:" + ServerConfig.baseUrl + "navPoi/checkUpdate?token=***" + "&areaIdAndVersionNums=" + admins.toString());
			updateAdmin(params);
		}

	}

	/**
	 * Applies the answer row by row; ids with no local region are skipped.
	 */
	private void updateAdmin(final RequestParams params) {
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "navPoi/checkUpdate", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				FileLogger.debug("sNMap", "行政区域更新返回结果:" + result);
				try {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("error_code") == 0) {
						String res = obj.getString("result");
						List<JSONAdminUpdate> updates = JSON.parseArray(res, JSONAdminUpdate.class);
						if (updates != null && !updates.isEmpty()) {
							for (JSONAdminUpdate update : updates) {
								if (update == null || update.getId() == null) {
									continue;
								}
								OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(update.getId());
								FileLogger.debug("sNMap", "需要更新的区域:" + temp);
								if (temp == null) {
									continue;
								}

								// Flagged regions get status 5 and the update flag. Others lose
								// the flag: downloaded ones go to status 4, and a region not
								// downloaded but left at 5 by an earlier check falls back to 0.
								// Progress is reset to 0 in every case.
								if (update.isUpdate()) {
									temp.setStatus(5);
									temp.setUpdate(true);
								} else {
									temp.setUpdate(false);
									if (temp.isDownload()) {
										temp.setStatus(4);
									} else {
										if (temp.getStatus() == 5) {
											temp.setStatus(0);
										}
									}
								}
								temp.setProgress(0);
								OfflineDataManager.getInstance().updateAdminRegion(temp);
							}
						}
					} else {
						String reason = obj.getString("reason");
						FileLogger.debug("sNMap", "行政区域更新服务器返回错误信息:" + (reason == null ? "" : reason));
						mCurrentAdminUpdateRequest++;
						// 如果是服务器端返回的错误信息，则重试MAX_RETRY次
						if (mCurrentAdminUpdateRequest > MAX_ADMIN_UPDATE_RETRY_TIMES) {
							mCurrentAdminUpdateRequest = 0;
						} else {
							updateAdmin(params);
						}
					}
				} catch (JSONException e) {
					FileLogger.debug("sNMap", "获取行政区域更新信息，json转换错误:" + e.getMessage());
					mCurrentAdminUpdateRequest++;
					// 如果是客户端返回的错误信息，则重试MAX_RETRY次
					if (mCurrentAdminUpdateRequest > MAX_ADMIN_UPDATE_RETRY_TIMES) {
						mCurrentAdminUpdateRequest = 0;
					} else {
						updateAdmin(params);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String errMsg) {
				FileLogger.debug("sNMap", "获取行政区域更新失败:" + errMsg);
				mCurrentAdminUpdateRequest++;
				// 如果是客户端返回的错误信息，则重试MAX_RETRY次
				if (mCurrentAdminUpdateRequest > MAX_ADMIN_UPDATE_RETRY_TIMES) {
					mCurrentAdminUpdateRequest = 0;
				} else {
					updateAdmin(params);
				}
			}
		});
	}

	/**
	 * Variant without resends: the cache is replaced by the freshly mapped list and synced even
	 * when empty, and each failure reaches the listener with the server reason or a default
	 * message.
	 */
	public void requestAdmin(final OnAdminSuccess listener) {
		RequestParams params = new RequestParams();
		String token = ConfigPreferences.getInstance(AppContext.getAppContext()).getString2("token");
		params.addBodyParameter("token", token);

		FileLogger.debug("sNMap", "离线下载界面-获取行政区域列表:" + ServerConfig.baseUrl + "navPoi/getAreaClass?token=***");
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "navPoi/getAreaClass", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				FileLogger.debug("sNMap", "行政区域列表返回结果:" + result);
				try {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("error_code") == 0) {
						// 加载服务器数据
						String res = obj.getString("result");
						List<JSONAdmin> admins = JSON.parseArray(res, JSONAdmin.class);
						regions = OfflineDataMapper.fromJsonAdmins(admins);
						OfflineDataManager.getInstance().syncAdminRegions(regions);
						listener.onAdminSuccess(regions);
					} else {
						String reason = obj.getString("reason");
						if (reason == null) {
							reason = "获取海图列表失败";
						}
						FileLogger.debug("sNMap", "行政区域服务器返回错误信息:" + reason);
						listener.onAdminFailed(reason);
					}
				} catch (JSONException e) {
					FileLogger.debug("sNMap", "获取行政区域信息，json转换错误:" + e.getMessage());
					listener.onAdminFailed("获取海图列表失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String errMsg) {
				FileLogger.debug("sNMap", "获取行政区域失败:" + errMsg);
				listener.onAdminFailed("获取海图列表失败");
			}
		});

	}

	/**
	 * A blank id is rejected before any state change; preState then runs before the request so the
	 * region shows status 1 at once.
	 */
	public void getAdminDownloadFile(final String adminId) {
		if (StringUtils.isEmpty(adminId)) {
			FileLogger.debug("sNMap", "下载海图失败，海图id为空");
			return;
		}
		preState(adminId);

		RequestParams params = new RequestParams();
		String token = ConfigPreferences.getInstance(AppContext.getAppContext()).getString2("token");

		params.addBodyParameter("token", token);
		params.addBodyParameter("areaId", adminId);
		if (userKey == null) {
			userKey = YimaLib.GetUsrID() + "";
		}
		params.addBodyParameter("ymId", userKey + "");
		params.addBodyParameter("isNew", "1");
		FileLogger.debug("sNMap", "请求预加载信息:" + ServerConfig.baseUrl + "navPoi/getAreaClassData?token=***" + "&areaId=" + adminId + "&ymId=" + (userKey + "") + "&isNew=1");
		preAdmin(adminId, params);
	}

	/**
	 * Resolves the download address of one region. A usable url moves it to status 7 and queues it
	 * in OfflineDownloadManager; a reply whose success flag is false is asked again after 10 s;
	 * every other outcome goes to status 6 through the same five steps.
	 */
	private void preAdmin(final String adminId, final RequestParams params) {
		if (isStop) {
			return;
		}
		HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "navPoi/getAreaClassData", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				FileLogger.debug("sNMap", "需要下载的详情:" + result);

				try {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("error_code") == 0) {
						String data = obj.getString("result");
						if (data == null || data.trim().equals("")) {
							FileLogger.debug("sNMap", "服务器返回信息为空");
							// Failure steps repeated in each branch: publish status 6 to
							// OfflineDownloadStatus and notify, drop its handler, persist status 6
							// with progress -1 through failState, and forget the pre request.
							OfflineDownloadStatus.getInstance().changState(adminId, 6);
							OfflineDownloadStatus.getInstance().dispatchChanged();

							OfflineDownloadStatus.getInstance().preHandler(adminId, null);
							failState(adminId);
							mPreRequests.remove(adminId);
						} else {
							JSONAdminAreaV2 area = JSON.parseObject(data, JSONAdminAreaV2.class);
							if (area != null && area.isSuccess() && area.getUrl() != null && !area.getUrl().trim().equals("")) {
								// Chart ids of maps that have one are comma joined, e.g. maps 101,
								// null and 102 give 101,102.
								StringBuilder chartIds = new StringBuilder();
								if (area.getMaps() != null && !area.getMaps().isEmpty()) {
									for (JSONMap map : area.getMaps()) {
										if (map == null || map.getChartId() == null) {
											continue;
										}
										chartIds.append(map.getChartId()).append(",");
									}
									if (chartIds.length() > 0) {
										chartIds.deleteCharAt(chartIds.length() - 1);
									}

								}
								OfflineDownloadStatus.getInstance().changState(adminId, 7);
								OfflineDownloadStatus.getInstance().dispatchChanged();

								// waitState writes status 7, the url and the chart ids to the
								// database before the in-memory status is filled.
								waitState(adminId, area.getUrl(), chartIds.toString());
								mPreRequests.remove(adminId);

								// The in-memory fields are filled and the region queued only if
								// OfflineDownloadStatus already tracks this id; otherwise the
								// region stays at status 7 without a download.
								OfflineDownloadStatus.DownloadStatus status = OfflineDownloadStatus.getInstance().getStatus(adminId);
								if (status != null) {
									status.chartIds = chartIds.toString();
									status.url = area.getUrl();
									status.size = area.getSize();
									status.progress = -1;
									status.isDownload = false;
									status.isUpdate = false;
									status.downloadJSON = area;

									downloadJson(adminId, JSON.toJSONString(area));
									OfflineDownloadManager.getInstance().add(adminId);
								}

							} else if (area != null && !area.isSuccess()) {
								// new Handler() binds to the looper of the thread running this
								// callback; the resend repeats until the flag turns true, the
								// reply changes, or isStop blocks it.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										preAdmin(adminId, params);
									}
								}, 10 * 1000);

							} else {
								FileLogger.debug("sNMap", "服务器返回失败");

								OfflineDownloadStatus.getInstance().changState(adminId, 6);
								OfflineDownloadStatus.getInstance().dispatchChanged();

								OfflineDownloadStatus.getInstance().preHandler(adminId, null);
								failState(adminId);
								mPreRequests.remove(adminId);

							}
						}

					} else {
						FileLogger.debug("sNMap", "服务器返回失败信息");
						OfflineDownloadStatus.getInstance().changState(adminId, 6);
						OfflineDownloadStatus.getInstance().dispatchChanged();

						OfflineDownloadStatus.getInstance().preHandler(adminId, null);
						failState(adminId);
						mPreRequests.remove(adminId);
					}
				} catch (final JSONException e) {
					FileLogger.debug("sNMap", "JSON详细信息转换错误");
					OfflineDownloadStatus.getInstance().changState(adminId, 6);
					OfflineDownloadStatus.getInstance().dispatchChanged();

					OfflineDownloadStatus.getInstance().preHandler(adminId, null);
					failState(adminId);
					mPreRequests.remove(adminId);
				}
			}

			@Override
			public void onFailure(final HttpException error, final String errMsg) {
				FileLogger.debug("sNMap", "获取详细信息错误:" + errMsg);
				OfflineDownloadStatus.getInstance().changState(adminId, 6);
				OfflineDownloadStatus.getInstance().dispatchChanged();

				OfflineDownloadStatus.getInstance().preHandler(adminId, null);
				failState(adminId);
				mPreRequests.remove(adminId);
			}
		});
		// Registered after send returns; both this map and OfflineDownloadStatus keep the handler
		// so stopPreRequest can cancel it.
		mPreRequests.put(adminId, handler);
		OfflineDownloadStatus.getInstance().preHandler(adminId, handler);
	}

	/**
	 * Reports the downloaded charts given in params; success clears the region's stored map ids,
	 * and each failure path goes to onUpdateFail.
	 */
	public void updateDownloadMap(final String adminId, final RequestParams params) {
		// 上传已经下载的海图集合
		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "seachart/putSeaChartLog", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				FileLogger.debug("sNMap", "下载成功上传结果:" + result);
				try {

					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("error_code") == 0) {
						String data = obj.getString("result");
						if (data == null || data.trim().equals("")) {
							onUpdateFail(adminId, params);
						} else {
							JSONUpdateDownload download = JSON.parseObject(data, JSONUpdateDownload.class);
							if (download.isSuccess()) {
								onUpdateSuccess(adminId);
							} else {
								onUpdateFail(adminId, params);
							}
						}
					} else {
						onUpdateFail(adminId, params);
					}
				} catch (final JSONException e) {
					onUpdateFail(adminId, params);
				}
			}

			@Override
			public void onFailure(final HttpException error, final String errMsg) {
				onUpdateFail(adminId, params);
			}
		});
	}

	/**
	 * Shares MAX_ADMIN_UPDATE_RETRY_TIMES: up to three resends with the same params, then the
	 * counter resets and the report is dropped.
	 */
	private void onUpdateFail(final String adminId, final RequestParams params) {
		mCurrentUpdateDownloadRequest++;
		if (mCurrentUpdateDownloadRequest > MAX_ADMIN_UPDATE_RETRY_TIMES) {
			mCurrentUpdateDownloadRequest = 0;
		} else {
			updateDownloadMap(adminId, params);
		}
	}

	/**
	 * Clearing map ids after a confirmed report keeps the same ids from being reported again.
	 */
	private void onUpdateSuccess(String adminId) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setMapIds("");
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	/**
	 * Needs an existing local region, because its stored versions are sent; versions missing
	 * locally go out as 0.
	 */
	public void getAdminUpdateFile(final String adminId) {

		if (StringUtils.isEmpty(adminId)) {
			FileLogger.debug("sNMap", "更新海图失败，海图id为空");
			return;
		}
		String token = ConfigPreferences.getInstance(AppContext.getAppContext()).getString2("token");
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp == null || temp.getAdminId() == null) {
			FileLogger.debug("sNMap", "更新海图失败，海图id本地不存在");
			return;
		}
		preState(adminId);

		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("areaId", adminId == null ? "" : adminId);

		params.addBodyParameter("poiVersionNum", StringUtils.isEmpty(temp.getPoiVersionNum()) ? "0" : temp.getPoiVersionNum());
		params.addBodyParameter("mapVersionNum", StringUtils.isEmpty(temp.getMapVersionNum()) ? "0" : temp.getMapVersionNum());
		// Unlike getAdminDownloadFile, an empty key is replaced as well, not only null.
		if (StringUtils.isEmpty(userKey)) {
			userKey = YimaLib.GetUsrID() + "";
		}
		params.addBodyParameter("ymId", userKey + "");
		params.addBodyParameter("isNew", "1");
		FileLogger.debug("sNMap", "海区更新请求:" + ServerConfig.baseUrl + "navPoi/updateAreaClassData?token=***" + "&areaId=" + adminId + "&poiVersionNum=" + (StringUtils.isEmpty(temp.getPoiVersionNum()) ? "0" : temp.getPoiVersionNum()) + "&mapVersionNum=" + (StringUtils.isEmpty(temp.getMapVersionNum()) ? "0" : temp.getMapVersionNum()) + "&ymId=" + userKey + "&isNew=1");
		preAdminUpdate(adminId, params);
	}

	/**
	 * Same outcomes as preAdmin plus one extra first case and the removal of deleted content.
	 */
	private void preAdminUpdate(final String adminId, final RequestParams params) {
		if (isStop) {
			return;
		}
		HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "navPoi/updateAreaClassData", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				FileLogger.debug("sNMap", "需要更新的详情:" + result);
				try {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("error_code") == 0) {
						String data = obj.getString("result");
						if (data == null || data.trim().equals("")) {
							FileLogger.debug("sNMap", "更新服务器返回信息为空");
							OfflineDownloadStatus.getInstance().changState(adminId, 6);
							OfflineDownloadStatus.getInstance().dispatchChanged();

							OfflineDownloadStatus.getInstance().preHandler(adminId, null);
							failState(adminId);
							mPreRequests.remove(adminId);
						} else {
							final JSONAdminUpdateV2 item = JSON.parseObject(data, JSONAdminUpdateV2.class);
							// When this flag is set the region is treated as finished without any
							// download: update flag cleared and status 4 in both
							// OfflineDownloadStatus and the database.
							if (item != null && item.isHaveUpdate()) {
								OfflineDownloadStatus.getInstance().changState(adminId, 4);
								OfflineDownloadStatus.getInstance().dispatchChanged();

								updateDone(adminId);
								OfflineAdminRegion done = OfflineDataManager.getInstance().getAdminRegion(adminId);
								if (done != null) {
									done.setStatus(4);
									OfflineDataManager.getInstance().updateAdminRegion(done);
								}
								mPreRequests.remove(adminId);
							} else if (item != null && item.isSuccess() && item.getUrl() != null && !item.getUrl().trim().equals("")) {
								StringBuilder chartIds = new StringBuilder();
								if (item.getMaps() != null && !item.getMaps().isEmpty()) {
									for (JSONMap map : item.getMaps()) {
										if (map == null || map.getChartId() == null) {
											continue;
										}
										chartIds.append(map.getChartId()).append(",");
									}
									if (chartIds.length() > 0) {
										chartIds.deleteCharAt(chartIds.length() - 1);
									}
								}
								// waitState
								OfflineDownloadStatus.getInstance().changState(adminId, 7);
								OfflineDownloadStatus.getInstance().dispatchChanged();

								waitState(adminId, item.getUrl(), chartIds.toString());

								// Deletions run on a new thread so file and database work stay out
								// of the callback; maps go through MapManager.removeMap and each
								// non-empty POI name through deleteMapByName.
								if ((item.getPoiDelete() != null && !item.getPoiDelete().isEmpty()) || (item.getMapDelete() != null && !item.getMapDelete().isEmpty())) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											// 删除已删除的海图 标志/聚合点

											if (item.getMapDelete() != null && !item.getMapDelete().isEmpty()) {
												MapManager.getInstance().removeMap(item.getMapDelete());
											}
											if (item.getPoiDelete() != null && !item.getPoiDelete().isEmpty()) {
												for (String str : item.getPoiDelete()) {
													if (!StringUtils.isEmpty(str)) {
														OfflineDataManager.getInstance().deleteMapByName(str);
													}
												}
											}

										}
									}).start();
								}
								mPreRequests.remove(adminId);

								OfflineDownloadStatus.DownloadStatus status = OfflineDownloadStatus.getInstance().getStatus(adminId);
								if (status != null) {
									status.chartIds = chartIds.toString();
									status.url = item.getUrl();
									status.size = item.getSize();
									status.progress = -1;
									status.isDownload = false;
									// isUpdate true plus updateJSON distinguish this from a first
									// download; updateJson also persists the item on the region
									// row.
									status.isUpdate = true;
									status.updateJSON = item;

									updateJson(adminId, JSON.toJSONString(item));
									OfflineDownloadManager.getInstance().add(adminId);
								}

							} else if (item != null && !item.isSuccess()) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										preAdminUpdate(adminId, params);
									}
								}, 10 * 1000);

							} else {
								FileLogger.debug("sNMap", "更新服务器返回失败");

								OfflineDownloadStatus.getInstance().changState(adminId, 6);
								OfflineDownloadStatus.getInstance().dispatchChanged();

								OfflineDownloadStatus.getInstance().preHandler(adminId, null);
								failState(adminId);
								mPreRequests.remove(adminId);
							}
						}
					} else {
						FileLogger.debug("sNMap", "更新服务器返回失败信息");

						OfflineDownloadStatus.getInstance().changState(adminId, 6);
						OfflineDownloadStatus.getInstance().dispatchChanged();

						OfflineDownloadStatus.getInstance().preHandler(adminId, null);
						failState(adminId);
						mPreRequests.remove(adminId);
					}
				} catch (final JSONException e) {
					FileLogger.debug("sNMap", "更新JSON详细信息转换错误");

					OfflineDownloadStatus.getInstance().changState(adminId, 6);
					OfflineDownloadStatus.getInstance().dispatchChanged();

					OfflineDownloadStatus.getInstance().preHandler(adminId, null);
					failState(adminId);
					mPreRequests.remove(adminId);
				}
			}

			@Override
			public void onFailure(final HttpException error, final String errMsg) {
				FileLogger.debug("sNMap", "更新获取详细信息错误:" + errMsg);

				OfflineDownloadStatus.getInstance().changState(adminId, 6);
				OfflineDownloadStatus.getInstance().dispatchChanged();

				OfflineDownloadStatus.getInstance().preHandler(adminId, null);
				failState(adminId);
				mPreRequests.remove(adminId);
			}
		});
		// Unlike preAdmin, the handler is stored only in this map, not in OfflineDownloadStatus.
		mPreRequests.put(adminId, handler);
	}

	/**
	 * True only for an id mapped to a non-null handler.
	 */
	public boolean isPreRequest(String adminId) {
		return mPreRequests.containsKey(adminId) && mPreRequests.get(adminId) != null;
	}

	public boolean isInPreDownLoad() {
		return !(mPreRequests == null || mPreRequests.size() == 0 || mPreRequests.size() <= 0);
	}

	/**
	 * isStop is raised while handlers are cancelled so a resend firing in that window sends
	 * nothing, then lowered before returning so later calls work normally;
	 * OfflineDownloadStatus.needInit runs in both branches.
	 */
	public void stopPreRequest() {
		isStop = true;
		if (mPreRequests != null && mPreRequests.size() > 0) {
			if (mPreRequests.values() != null && mPreRequests.values().size() > 0) {
				for (HttpHandler<String> handler : mPreRequests.values()) {
					if (handler != null) {
						handler.cancel();
					}
				}
			}
			mPreRequests.clear();
			FileLogger.debug("sNVoice", "停止预处理");
		} else {
			FileLogger.debug("sNVoice", "停止预处理为空");
		}
		OfflineDownloadStatus.getInstance().needInit();
		isStop = false;
	}

	/**
	 * Uses the stored area's id and version when the POI area is known locally, empty strings for
	 * missing fields; an unknown area sends the given id with an empty version. A null or empty id
	 * fails at once.
	 */
	public void getDynamicArea(String poiAreaId, final OnDynamicPoiListener listener) {

		if (poiAreaId == null || poiAreaId.isEmpty()) {
			listener.onFailed("区域id为空");
			return;
		}
		OfflineArea area = OfflineDataManager.getInstance().getPoiArea(poiAreaId);
		String areaId = "";
		String version = "";

		if (area != null) {
			if (area.getAreaId() != null) {
				areaId = area.getAreaId();
			}
			if (area.getVersionNum() != null) {
				version = area.getVersionNum();
			}
		} else {
			areaId = poiAreaId;
		}

		RequestParams params = new RequestParams();
		String token = ConfigPreferences.getInstance(AppContext.getAppContext()).getString2("token");
		params.addBodyParameter("token", token);
		params.addBodyParameter("gridId", areaId);
		params.addBodyParameter("gridVersionNum", version);
		params.addBodyParameter("isNew", "1");

		dynamicRequest(poiAreaId, params, listener);
	}

	/**
	 * Callback order on full success: onStartRequest, onStartModifyDir, onEndModifyDir,
	 * onEndRequest, onSuccess(true). A reply with no url or no POIs ends with onEndRequest and
	 * onSuccess(false).
	 */
	private void dynamicRequest(final String areaId, final RequestParams params, final OnDynamicPoiListener listener) {
		listener.onStartRequest();

		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "navPoi/getMovingPoiData", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				FileLogger.debug("sNMap", "需要下载的详情:" + result);
				try {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("error_code") == 0) {
						String data = obj.getString("result");

						if (data == null || data.trim().equals("")) {
							FileLogger.debug("sNMap", "服务器返回信息为空");
							listener.onFailed("服务器返回信息为空");
						} else {

							final JSONDynamicArea area = JSON.parseObject(data, JSONDynamicArea.class);
							if (area != null && area.getUrl() != null && area.getPois() != null && !area.getPois().isEmpty()) {
								final String url = getDynamicPath(area.getUrl());
								FileLogger.error("sNMap", area.getUrl());
								httpUtils.download(area.getUrl(), url, true, new RequestCallBack<File>() {

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {

										// The file is discarded when empty, or when the server
										// gave a positive size that differs, e.g. size 2048
										// against a 2000 byte file; a size of 0 or less skips the
										// length comparison.
										if (responseInfo != null && responseInfo.result != null && (responseInfo.result.length() == 0 || (area.getSize() > 0 && responseInfo.result.length() != area.getSize()))) {
											responseInfo.result.delete();
											FileLogger.debug("sNMap", "动态下载文件不正确:服务器文件大小" + area.getSize() + ",本地文件大小" + responseInfo.result.length());
										} else if (responseInfo != null && responseInfo.result != null) {
											FileLogger.debug("sNMap", "下载成功:" + responseInfo.result.getAbsolutePath());

											new Thread(new Runnable() {
												@Override
												public void run() {

													// Extraction goes into a new folder named by the
													// current time in milliseconds under the map root,
													// and that folder is deleted if unzip throws.
													String tempFile = FileUtils.getMapRootDir() + System.currentTimeMillis() + File.separator;
													File file = new File(tempFile);

													listener.onStartModifyDir();

													File[] files = null;
													try {
														files = ZipUtil.unzip(url, tempFile, "");
														// The zip is deleted only after a successful unzip;
														// each extracted regular file is then copied into
														// the POI folder.
														new File(url).delete();
													} catch (ZipException e) {
														FileLogger.debug("sNMap", "下载海图解压失败:" + e.getMessage());
														listener.onFailed("加压缩失败:" + e.getMessage());
														FileUtils.deleteDirectory(file);
														return;
													} catch (Exception e) {
														FileLogger.debug("sNMap", "下载海图解压失败:" + e.getMessage());
														listener.onFailed("加压缩失败:" + e.getMessage());
														FileUtils.deleteDirectory(file);
														return;
													}

													if (files != null && files.length > 0) {
														for (File unzipped : files) {
															if (!unzipped.exists() || !unzipped.isFile()) {
																continue;
															}

															copyFileToPoiFolder(unzipped);
														}

													}
													new File(FileUtils.getPoiDir(AppContext.getAppContext())).listFiles();

													// The area record is updated only after the copies,
													// so its version matches the files already in place.
													OfflineDataManager.getInstance().updateDynamicArea(area);
													listener.onEndModifyDir();
													listener.onEndRequest();
													listener.onSuccess(true);
													return;
												}
											}).start();
										} else {
											FileLogger.debug("sNMap", "下载失败");
											listener.onFailed("下载失败，文件不存在");
										}
									}

									@Override
									public void onFailure(HttpException error, String msg) {
										FileLogger.debug("sNMap", "下载失败:" + msg);
										listener.onFailed(msg);
										return;
									}
								});
							} else {
								FileLogger.debug("sNMap", "服务器返回失败");
								listener.onEndRequest();
								listener.onSuccess(false);
							}
						}
					} else {
						FileLogger.debug("sNMap", "服务器返回失败信息");
						listener.onFailed("服务器返回信息为空");
					}
				} catch (final JSONException e) {
					FileLogger.debug("sNMap", "JSON详细信息转换错误");
					listener.onFailed(e.getMessage());
				}
			}

			@Override
			public void onFailure(final HttpException error, final String errMsg) {
				FileLogger.debug("sNMap", "获取详细信息错误:" + errMsg);
				listener.onFailed(errMsg);

			}
		});
	}

	/**
	 * Keeps the last path segment of the url inside a dynamic subfolder, created when missing;
	 * e.g. a url ending in /files/p.zip maps to that folder plus p.zip. A null or blank url gives
	 * null.
	 */
	private String getDynamicPath(String url) {
		String path = null;
		if (url != null && !url.trim().equals("")) {
			String fName = url.substring(url.lastIndexOf("/") + 1);
			String common = FileUtils.getDynamicDir(AppContext.getAppContext()) + "dynamic" + File.separator;
			File file = new File(common);
			if (!file.exists()) {
				file.mkdirs();
			}
			path = common + fName;
		}
		return path;
	}

	/**
	 * Replaces any same-named file in the POI folder; the target takes the source file's name.
	 */
	private void copyFileToPoiFolder(File file) {

		String name = file.getName();
		File target = new File(FileUtils.getPoiDir(AppContext.getAppContext()) + name);

		if (target.exists() && target.isFile()) {
			target.delete();
		}

		FileUtils.copyFile(file.getAbsolutePath(), target.getAbsolutePath());
		FileLogger.debug("sNMap", "poi保存路径:" + target.getAbsolutePath());
	}

	/**
	 * Variant that reports by requestId; builds the request the same way as the other
	 * getDynamicArea.
	 */
	public void getDynamicArea(String poiAreaId, final String requestId, final OnDynamicPoiUpdateListener listener) {
		final long testTime = System.currentTimeMillis();
		// With DebugConfig.enabled, the start and each outcome are reported to TestDataCache under
		// the same testTime so their entries can be paired.
		if (DebugConfig.enabled) {
			// 开始请求移动点数据
			TestDataCache.startRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL);
		}

		String token = "";
		if (poiAreaId == null || poiAreaId.isEmpty()) {
			if (DebugConfig.enabled) {
				// 请求移动点数据成功，测试数据
				TestDataCache.succeedRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, null, "POI检测结果:区域ID为空");
			}
			listener.onFailed(requestId, "区域id为空");
			return;
		}
		OfflineArea area = OfflineDataManager.getInstance().getPoiArea(poiAreaId);
		String areaId = "";
		String version = "";

		if (area != null) {
			if (area.getAreaId() != null) {
				areaId = area.getAreaId();
			}
			if (area.getVersionNum() != null) {
				version = area.getVersionNum();
			}
		} else {
			areaId = poiAreaId;
		}

		RequestParams params = new RequestParams();
		token = ConfigPreferences.getInstance(AppContext.getAppContext()).getString2("token");
		params.addBodyParameter("token", token);
		params.addBodyParameter("gridId", areaId);
		params.addBodyParameter("gridVersionNum", version);
		params.addBodyParameter("isNew", "1");

		// 开始请求移动点数据
		if (DebugConfig.enabled) {
			Map<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("token", token);
			urlParams.put("gridId", areaId);
			urlParams.put("gridVersionNum", version);
			urlParams.put("isNew", "1");
			TestDataCache.updateRequestUrl("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, urlParams);
		}
		FileLogger.debug("sNMap", "动态更新:" + ServerConfig.baseUrl + "navPoi/getMovingPoiData?token=***" + "&gridId=" + areaId + "&gridVersionNum=" + version + "&isNew=1");
		dynamicRequest(testTime, requestId, params, listener);
	}

	/**
	 * Differs from the listener variant: the downloaded file is copied as is without unzip, its
	 * existence is checked, and a reply with no url or no POIs counts as onSuccess(requestId).
	 */
	private void dynamicRequest(final long testTime, final String requestId, final RequestParams params, final OnDynamicPoiUpdateListener listener) {

		httpUtils.send(HttpRequest.HttpMethod.POST, ServerConfig.baseUrl + "navPoi/getMovingPoiData", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				FileLogger.debug("sNMap", "需要下载的详情:" + result);
				try {
					JSONObject obj = JSON.parseObject(result);
					if (obj.getInteger("error_code") == 0) {
						final String data = obj.getString("result");

						if (data == null || data.trim().equals("")) {
							// 请求移动点数据成功，测试数据
							if (DebugConfig.enabled) {
								TestDataCache.succeedRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, data, "POI服务器返回为空");
							}
							FileLogger.debug("sNMap", "服务器返回信息为空");
							listener.onFailed(requestId, "服务器返回信息为空");
						} else {

							final JSONDynamicArea area = JSON.parseObject(data, JSONDynamicArea.class);
							if (area != null && area.getUrl() != null && area.getPois() != null && !area.getPois().isEmpty()) {
								// 请求移动点数据成功，测试数据
								if (DebugConfig.enabled) {
									TestDataCache.succeedRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, data, "POI更新，下载文件:" + area.getUrl());
								}
								final String url = getDynamicPath(area.getUrl());
								FileLogger.error("sNMap", area.getUrl());
								httpUtils.download(area.getUrl(), url, true, new RequestCallBack<File>() {

									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {

										// Same size rule as the other variant, and here the
										// listener is told through onFailed.
										if (responseInfo != null && responseInfo.result != null && (responseInfo.result.length() == 0 || (area.getSize() > 0 && responseInfo.result.length() != area.getSize()))) {
											responseInfo.result.delete();
											FileLogger.debug("sNMap", "动态下载文件不正确:服务器文件大小" + area.getSize() + ",本地文件大小" + responseInfo.result.length());
											// 请求移动点数据成功，测试数据
											if (DebugConfig.enabled) {
												TestDataCache.succeedRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, data, "POI下载文件大小为空");
											}
											listener.onFailed(requestId, "下载失败，服务器文件错误");
										} else if (responseInfo != null && responseInfo.result != null && responseInfo.result.exists()) {
											FileLogger.debug("sNMap", "下载成功:" + responseInfo.result.getAbsolutePath());

											new Thread(new Runnable() {
												@Override
												public void run() {
													FileLogger.debug("sNMap", "复制POI文件到指定目录:" + url);
													copyFileToPoiFolder(new File(url));
													OfflineDataManager.getInstance().updateDynamicArea(area);
													// 请求移动点数据成功，测试数据
													if (DebugConfig.enabled) {
														TestDataCache.succeedRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, data, "POI下载文件写入数据库");
													}
													listener.onSuccess(requestId);
													return;
												}
											}).start();
										} else {
											FileLogger.debug("sNMap", "下载失败");
											// 请求移动点数据成功，测试数据
											if (DebugConfig.enabled) {
												TestDataCache.succeedRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, data, "POI下载文件下载失败");
											}
											listener.onFailed(requestId, "下载失败，文件不存在");
										}

									}

									@Override
									public void onFailure(HttpException error, String msg) {
										FileLogger.debug("sNMap", "下载失败:" + msg);
										// 请求移动点数据成功，测试数据
										if (DebugConfig.enabled) {
											TestDataCache.succeedRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, data, "POI下载文件下载失败:" + msg);
										}
										listener.onFailed(requestId, msg);
										return;
									}
								});
							} else {
								FileLogger.debug("sNMap", "服务器返回失败");
								// 请求移动点数据成功，测试数据
								if (DebugConfig.enabled) {
									TestDataCache.succeedRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, data, "POI服务器返回为空");
								}
								listener.onSuccess(requestId);
							}
						}
					} else {
						FileLogger.debug("sNMap", "服务器返回失败信息");
						// 请求移动点数据失败，测试数据
						if (DebugConfig.enabled) {
							TestDataCache.failRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, "POI服务器返回为空");
						}
						listener.onFailed(requestId, "服务器返回信息为空");
					}
				} catch (final JSONException e) {
					FileLogger.debug("sNMap", "JSON详细信息转换错误");
					// 请求移动点数据失败，测试数据
					if (DebugConfig.enabled) {
						TestDataCache.failRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, "POI服务器返回JSON转换错误:" + e.getMessage());
					}
					listener.onFailed(requestId, e.getMessage());
				}
			}

			@Override
			public void onFailure(final HttpException error, final String errMsg) {
				FileLogger.debug("sNMap", "获取详细信息错误:" + errMsg);
				// 请求移动点数据失败，测试数据
				if (DebugConfig.enabled) {
					TestDataCache.failRequest("navigation", testTime, ApiEndpoints.MOVING_POI_DATA_URL, "IO错误:" + errMsg);
				}
				listener.onFailed(requestId, errMsg);
			}
		});
	}

	/**
	 * True when no regions are stored, or any region is not downloaded but needs an update check,
	 * or is downloaded with the update flag set.
	 */
	public boolean hasNewMap2() {
		List<OfflineAdminRegion> admins = OfflineDataManager.getInstance().getAdminRegions();
		if (admins == null || admins.isEmpty()) {
			return true;
		}
		for (OfflineAdminRegion region : admins) {
			if (region != null) {
				FileLogger.debug("sNMap", "海区信息:" + region);
			}

			if (region == null) {
				continue;
			}
			// 没下载的海区，有更新
			if (!region.isDownload() && region.isNeedCheckUpdate()) {
				FileLogger.debug("sMap", "需要提示更新:" + region.getName());
				return true;
			}

			// 下载并且更新
			if (region.isDownload() && region.isUpdate()) {
				FileLogger.debug("sMap", "需要提示更新:" + region.getName());
				return true;
			}

		}
		return false;
	}

	/**
	 * Stricter: false only when every stored non-null region is downloaded, not flagged for update
	 * and at status 4; any other region, or an empty store, gives true.
	 */
	public boolean hasNewMap() {
		List<OfflineAdminRegion> admins = OfflineDataManager.getInstance().getAdminRegions();
		if (admins == null || admins.isEmpty()) {
			return true;
		}
		for (OfflineAdminRegion region : admins) {
			if (region == null) {
				continue;
			}
			if (region.isDownload() && !region.isUpdate()) {
				if (region.getStatus() == 4) {
					continue;
				} else {
					return true;
				}

			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Largest update time among downloaded regions, or -1 when none is downloaded; e.g. times 100
	 * and 250 give 250.
	 */
	public long getMapUpdateTime() {
		List<OfflineAdminRegion> admins = OfflineDataManager.getInstance().getAdminRegions();

		long max = -1;
		if (admins == null || admins.isEmpty()) {
			max = -1;
		} else {

			for (OfflineAdminRegion region : admins) {
				if (region == null) {
					continue;
				}
				if (region.isDownload()) {
					if (region.getUpdateTime() > max) {
						max = region.getUpdateTime();
					}
				}
			}
			FileLogger.debug("sNMap", "海图更新时间:" + max);
		}
		return max;
	}

	/**
	 * The state methods below share one pattern: read the region by id, change fields, write it
	 * back, and do nothing when the id is unknown.
	 */
	public void preState(String adminId) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setStatus(1);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	/**
	 * Progress -1 is written together with status 6.
	 */
	public void failState(String adminId) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setStatus(6);
			temp.setProgress(-1);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	/**
	 * Stores the zip url and chart ids with status 7 so the download stage can find them in the
	 * database.
	 */
	public void waitState(String adminId, String url, String mapIds) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setStatus(7);
			temp.setMapIds(mapIds);
			temp.setZipUrl(url);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	public void updateJson(String adminId, String data) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setUpdateJson(data);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	/**
	 * Persists the JSON first, then parses it again on a new thread and inserts its areas into the
	 * POI voice table; a parse error is only logged.
	 */
	public void downloadJson(String adminId, final String data) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setDownloadJson(data);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONAdminAreaV2 area = JSON.parseObject(data, JSONAdminAreaV2.class);
					List<JSONArea> areas = area.getAreas();
					if (areas != null && !areas.isEmpty()) {
						OfflineDataManager.getInstance().insertPoiVoiceSql(areas);
					}
				} catch (JSONException e) {
					FileLogger.debug("sPoiVoice", "POI区域转换失败:" + (e == null ? "NULL" : e.getMessage()));
				}
			}
		}).start();
	}

	/**
	 * Returns to status 7 but keeps the url and ids already stored.
	 */
	public void waitResume(String adminId) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setStatus(7);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	/**
	 * Changes progress only; status stays as it is.
	 */
	public void downloadState(String adminId, int progress) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setProgress(progress);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	public void pauseState(String adminId) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setStatus(3);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	public void resumeState(String adminId) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setStatus(2);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	/**
	 * Adds size to the stored total for a non-update region that already has a total; an update or
	 * a zero total starts over, e.g. 100 plus 50 gives 150, but for an update it becomes 50.
	 */
	public void waitMap(String adminId, long size, String file) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setStatus(8);
			if (!temp.isUpdate() && temp.getTotalSize() > 0) {
				temp.setTotalSize(temp.getTotalSize() + size);
			} else {
				temp.setTotalSize(size);
			}
			temp.setZipFile(file);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	public void loadMap(String adminId) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setStatus(9);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	/**
	 * Resets the region to not downloaded: names, ids, map version, url, both JSON fields and the
	 * zip file are cleared and status becomes 0; the POI version is kept.
	 */
	public void clearState(String adminId) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setMapIds("");
			temp.setMapNames("");
			temp.setDownloadMapNames("");
			temp.setMapVersionNum("");
			temp.setDownload(false);
			temp.setUpdate(false);
			temp.setZipUrl("");
			temp.setMapVersionNum("");
			temp.setDownloadJson("");
			temp.setUpdateJson("");
			temp.setZipFile("");
			temp.setStatus(0);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	/**
	 * Appends mapId to the comma list, e.g. an empty list becomes 7, then 7,9 after a second call
	 * with 9.
	 */
	public void downloadDone(String adminId, String file, String mapId) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setStatus(4);
			temp.setZipFile(file);
			temp.setDownload(true);
			temp.setUpdate(false);
			if (temp.getDownloadMapNames() == null || temp.getDownloadMapNames().trim().equals("")) {
				temp.setDownloadMapNames(mapId);
			} else {
				temp.setDownloadMapNames(temp.getDownloadMapNames() + "," + mapId);
			}
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	/**
	 * Clears only the update flag; status is left unchanged.
	 */
	public void updateDone(String adminId) {
		OfflineAdminRegion temp = OfflineDataManager.getInstance().getAdminRegion(adminId);
		if (temp != null) {
			temp.setUpdate(false);
			OfflineDataManager.getInstance().updateAdminRegion(temp);
		}
	}

	/**
	 * 行政区域列表请求结果
	 */
	public interface OnAdminSuccess {
		/**
		 * The resending init path always passes an empty reason.
		 */
		public void onAdminFailed(String reason);

		public void onAdminSuccess(List<OfflineAdminRegion> regions);
	}

	/**
	 * Progress callbacks of the first getDynamicArea; see dynamicRequest for their order.
	 */
	public interface OnDynamicPoiListener {
		public void onStartRequest();

		public void onEndRequest();

		public void onStartModifyDir();

		public void onEndModifyDir();

		public void onSuccess(boolean isDynamic);

		public void onFailed(String reason);
	}

	/**
	 * Both callbacks carry the caller's requestId back so replies can be matched to requests.
	 */
	public interface OnDynamicPoiUpdateListener {
		public void onSuccess(String requestId);

		public void onFailed(String requestId, String reason);
	}

	/**
	 * Accepts only regular files, so a Maps folder holding only subfolders counts as empty.
	 */
	private class MapFileFilter implements FileFilter {
		@Override
		public boolean accept(File file) {
			return file.isFile();
		}
	}

}
