/*
 * Queues offline chart downloads keyed by adminId, starts them over HTTP, and unpacks each
 * finished archive. Entries come from OfflineDownloadStatus through add(); download() and
 * downloadNext() move entries from status 7 to 2 and start downloadTask while a static running
 * count is below MAX_DOWNLOADING. Each archive is unzipped on a new thread into a per-phone temp
 * directory, and its Pois files are copied out. The outcome goes to mHandler as SUCCESS or FAILED,
 * which reports it to the server and starts the next queued item. pause, resume and clear change
 * the status values or the isStop flag that these steps check.
 */
package com.android.jietian.seaeasily.http.offline;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.jietian.seaeasily.http.offline.OfflineDownloadStatus.DownloadStatus;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ZipUtil;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.lingala.zip4j.exception.ZipException;

public class OfflineDownloadManager {
	/**
	 * Lazily built by getInstance with double-checked locking; volatile so a thread never sees a
	 * half-built object. clear() sets it back to null.
	 */
	private volatile static OfflineDownloadManager instance;
	/**同时下载线程数**/
	private final static int MAX_DOWNLOADING = 3;
	/**当前下载线程数**/
	private static volatile int mCurrentRunningNumbers = 0;
	/**是否已停止**/
	private volatile boolean isStop = false;
	private HttpUtils httpUtils;
	public interface OnDownloadFinishListener{
		public void onFinish();
	}
	public interface OnMapUnzipListener{
		public void onZipSuccess(String adminId);
	}	
	private OnDownloadFinishListener mDownloadFinishListener;
	
	private OnMapUnzipListener mMapUnzipListener;
	/**
	 * Entries keyed by adminId, holding the status objects that add() takes from
	 * OfflineDownloadStatus. Status numbers as this class uses them: 7 is picked up to start, 2
	 * while downloading, 3 after pause, 10 while unzipping, 4 when done, 8 when a Maps folder was
	 * found, and 6 on failure.
	 */
	private Map<String,DownloadStatus> downloadStates = new HashMap<String,DownloadStatus>();
	
	/**
	 * Message codes for mHandler; onLoading sends PROGRESS, but handleMessage only acts on SUCCESS
	 * and FAILED.
	 */
	private static final int PROGRESS = 102;
	private static final int FAILED = 101;
	private static final int SUCCESS = 100;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
	 * Results posted from the unzip thread are therefore handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Reports "1" to the server before the unzip listener and the next download run,
				// so the entry still exists when updateServerDownloadMap reads chartIds and
				// isUpdate.
				updateServerDownloadMap("1", (String)msg.obj);
				dispatchZipSuccess((String)msg.obj);
				downloadNext();
				break;
			case FAILED:
				// After a failure the queue still moves on, so one bad archive does not stop the
				// rest.
				OfflineDownloadStatus.getInstance().disptachLoadFail((String)msg.obj);
				updateServerDownloadMap("0", (String)msg.obj);
				downloadNext();
				break;
			default:
				break;
			}
		};
	};

	private OfflineDownloadManager(){
		isStop = false;
		httpUtils = new HttpUtils();
	}
	
	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each building a manager.
	 */
	public static OfflineDownloadManager getInstance(){
		if(instance == null){
			synchronized(OfflineDownloadManager.class){
				if(instance == null){
					instance = new OfflineDownloadManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * After clear() this object stays stopped for good: add() and all callbacks return early, and
	 * getInstance() builds a new manager. The running count is static and is not reset: a task
	 * still running holds its slot until it ends, then frees it.
	 */
	public void clear() {
		// Nulling instance first makes the next getInstance build a fresh manager, while this
		// object keeps isStop set for any callbacks still running.
		instance = null;
		if(downloadStates!=null) {
			downloadStates.clear();
		}
		this.isStop = true;
	}
	
	/**
	 * 是否有等待或正在进行的下载
	 */
	public boolean hasDownload(){
		// Returns true only if some entry is in status 7 or 2. Status 3 and status 8 entries count
		// as no download.
		if(downloadStates== null || downloadStates.isEmpty()){
			return false;
		}
		boolean isHasDownload = false;
		for(DownloadStatus item : downloadStates.values()){
			if(item.status == 7 
					|| item.status == 2 ){
				isHasDownload = true;
				break;
			}
		}
		return isHasDownload;
	}
	
	/**
	 * 暂停下载
	 * @param adminId
	 */
	public void pause(String adminId){
		if(downloadStates.containsKey(adminId)){
			DownloadStatus item = downloadStates.get(adminId);
			// Only an entry in status 2 with a live handler can pause. Cancelling it frees a slot,
			// so the count is lowered and download() may start a status-7 entry in its place.
			if(item.status == 2 &&item.downloadHandler!=null){
				FileLogger.debug("sNMap", " 暂停下载<<<<<<<<--------------");
				item.downloadHandler.cancel();
				item.status = 3;
				OfflineDownloadStatus.getInstance().dispatchChanged();
				mCurrentRunningNumbers--;
				OfflineDownloadStatus.getInstance().pauseDownload(adminId);
				download();
			}
		}		
	}
	
	/**
	 * 恢复下载
	 * @param adminId
	 */
	public void resume(String adminId){
		if(downloadStates.containsKey(adminId)){
			DownloadStatus item = downloadStates.get(adminId);
			// Resume needs a status-3 entry that has either a handler or a url. It sets status 7,
			// and download() starts it as soon as the running count is below the limit.
			if(item.status == 3 &&(item.downloadHandler!=null || !StringUtils.isEmpty(item.url))){
				FileLogger.debug("sNMap", "恢复下载<<<<<<<<--------------");
				item.status = 7;
				OfflineDownloadStatus.getInstance().dispatchChanged();
				OfflineManager.getInstance().waitResume(item.adminId);
				download();
			}
		}
	}
	
	/**
	 * 添加下载
	 */
	void add(String adminId){
		/**判断是否已经被清除了**/
		if(isStop){
			return;
		}
		// Requires a status object with a non-empty url. Without one, download() could not build a
		// path.
		if(adminId==null || OfflineDownloadStatus.getInstance().getStatus(adminId)==null 
				|| StringUtils.isEmpty(OfflineDownloadStatus.getInstance().getStatus(adminId).url)){
			FileLogger.debug("sNMap", " 添加下载失败:下载信息不存在");
			return;
		}		
		// An entry that is already queued keeps its current object and status, so adding it twice
		// only triggers another download() pass.
		if(!downloadStates.containsKey(adminId)){			
			downloadStates.put(adminId, OfflineDownloadStatus.getInstance().getStatus(adminId));
		}
		FileLogger.debug("sNMap","添加下载--->状态:"+downloadStates.get(adminId).status);
		download(); 
	}
	
	/**
	 * 下载
	 */
	private void download(){
		/**如果当前下载队列已满**/
		if(mCurrentRunningNumbers >= MAX_DOWNLOADING){
			FileLogger.debug("sNMap","无空余线程启动下载:");
		}else if(!isStop){
			// The running count is checked once, before the loop. Inside the loop, each status-7
			// entry with a url and adminId is set to 2 and started.
			for(DownloadStatus item : downloadStates.values()){
				if(item==null || item.url==null || item.adminId==null || item.status !=7 ){
					continue;
				}
				mCurrentRunningNumbers++;
				FileLogger.debug("sNMap","启动下载--->下载地址:" + item.url+" ,下载线程:----->"+mCurrentRunningNumbers);
				item.status = 2;
				OfflineDownloadStatus.getInstance().dispatchChanged();
				OfflineManager.getInstance().downloadState(item.adminId,0);
				
				downloadTask(item);
			}
			// Logged after every pass, whether or not the loop started anything.
			FileLogger.debug("sNMap","下载状态不正确，未启动下载");			
		}
	}

	/**
	 * 开始下载任务
	 * @param item
	 */
	private void downloadTask(final DownloadStatus item){
		String url = item.url;
		// getZipPath returns null for a blank url, but add() has already refused entries with an
		// empty url.
		String path = getZipPath(url);
		item.downloadHandler = httpUtils.download(url,path, true, new RequestCallBack<File>(){
			@Override
			public void onSuccess(final ResponseInfo<File> info) {
				// Unzipping and copying files run on a new thread. The callback returns at once,
				// and results go back through mHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						/**下载线程减一**/
						mCurrentRunningNumbers--;
						// Clamped at zero so that extra decrements, from pause and a late
						// callback, cannot push the count below zero.
						if(mCurrentRunningNumbers<0){
							mCurrentRunningNumbers = 0;
						}
						/**下载结束**/
						if(isStop){
							return;
						}
						// A null result is treated like a network failure: status 6, progress 0,
						// FAILED posted.
						if(info == null || info.result == null){
							/**下载失败**/
							FileLogger.debug("sNMap","下载失败");
							item.status = 6;
							item.progress = 0;
							OfflineDownloadStatus.getInstance().dispatchChanged();
							OfflineManager.getInstance().failState(item.adminId);
							mHandler.sendMessage(mHandler.obtainMessage(FAILED, item.adminId));
						}else{
							/**下载成功**/
							FileLogger.debug("sNMap", "下载成功:"+info.result.getAbsolutePath());
							/**解压文件**/

							final String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
							// The phone number names both the download folder and the temp unzip
							// folder. Without it the archive cannot be placed, so the item fails.
							if(TextUtils.isEmpty(phone)){
								FileLogger.debug("sNMap", "海图压缩文件解压压缩错误:"+"用户手机号不存在");
								/**下载失败**/
								item.status = 6;
								item.progress = 0;
								OfflineDownloadStatus.getInstance().dispatchChanged();
								OfflineManager.getInstance().failState(item.adminId);
								mHandler.sendMessage(mHandler.obtainMessage(FAILED, item.adminId));
								return;
							}
							if(isStop){
								return;
							}
							final File temp = new File(info.result.getAbsolutePath());
							if(temp.exists()&&(!temp.isDirectory())){
								// The temp directory is made from the archive path and the phone
								// number. It is created here if missing, and a failed mkdirs fails
								// the item.
								String tmpPath = FileUtils.getTempUnzipDir(AppContext.getContext(), info.result.getAbsolutePath(), phone);
								FileLogger.debug("sNMap", "临时解压文件目录:"+tmpPath);
								//如果压缩包,解压到一个临时目录
								File file= new File(tmpPath);
								if(!file.exists()){
									boolean succ = file.mkdirs();
									if(!succ){
										FileLogger.debug("sNMap", "海图压缩文件解压压缩错误:"+"创建解压临时目录失败");
										/**清空临时目录**/
										FileUtils.deleteDirectory(file);
										/**下载失败**/
										item.status = 6;
										item.progress = 0;
										OfflineDownloadStatus.getInstance().dispatchChanged();
										OfflineManager.getInstance().failState(item.adminId);
										mHandler.sendMessage(mHandler.obtainMessage(FAILED, item.adminId));
										return;
									}
								}
								// Status 10 with progress 100 marks the time between download and
								// unzip. A listener sees the full bar while extraction runs.
								item.status = 10;
								item.progress = 100;
								OfflineDownloadStatus.getInstance().dispatchChanged();
								try
								{									
									// The archive is extracted with an empty password string and
									// then deleted, whatever the extraction returned.
									File[] result =ZipUtil.unzip(info.result.getAbsolutePath(), tmpPath, "");
									new File(info.result.getAbsolutePath()).delete();
									// An archive that extracts to nothing still counts as success:
									// status 4, the temp folder removed, and SUCCESS posted.
									if(result ==null||result.length == 0){
										FileLogger.debug("sNMap", "海图压缩文件解压压缩为空，返回成功");							
										FileUtils.deleteDirectory(file);
										/**下载完成**/
										item.status = 4;
										item.progress = 0;
										item.isDownload = true;
										item.isUpdate = false;
										OfflineDownloadStatus.getInstance().dispatchChanged();
										OfflineManager.getInstance().downloadDone(item.adminId,info.result.getAbsolutePath(),"");
										mHandler.sendMessage(mHandler.obtainMessage(SUCCESS, item.adminId));
										return;
									}
									/**复制POI文件**/
									File poiFolder = new File(tmpPath + File.separator + "Pois" + File.separator);
									// Each regular file under Pois is copied into the app's POI
									// folder, with isStop checked between files so clear() can
									// stop the copy.
									if(poiFolder.exists() &&  poiFolder.listFiles()!=null && poiFolder.listFiles().length>0){										
										for(File f : poiFolder.listFiles()){
											if(isStop){
												return;
											}
											if(f.exists() && f.isFile()){
												copyFileToPoiFolder(f);
											}
										}
									}
									if(isStop){
										return;
									}
									File mapFolder = new File(tmpPath + File.separator + "Maps" + File.separator);
									// With no Maps content, the item is finished at this point.
									// The status-4 paths clear isUpdate before posting SUCCESS, so
									// updateServerDownloadMap then sends operationType 21.
									if((!mapFolder.exists()) ||  mapFolder.listFiles()==null || mapFolder.listFiles().length<=0){
										/**没有Maps文件**/
										item.status = 4;
										item.progress = 0;
										item.isDownload = true;
										item.isUpdate = false;
										OfflineDownloadStatus.getInstance().dispatchChanged();
										OfflineManager.getInstance().downloadDone(item.adminId,info.result.getAbsolutePath(),"");
										mHandler.sendMessage(mHandler.obtainMessage(SUCCESS, item.adminId));
										return;
									}
									// When Maps are present, the item goes to status 8 and the
									// temp folder stays in place. OfflineManager.waitMap gets the
									// content length and the archive path.
									if(item.adminId!=null){
										item.status = 8;
										OfflineManager.getInstance().waitMap(item.adminId,info.contentLength, info.result.getAbsolutePath());
										OfflineDownloadStatus.getInstance().dispatchChanged();
										mHandler.sendMessage(mHandler.obtainMessage(SUCCESS, item.adminId));		
									}else{
										item.status = 6;
										item.progress = 0;
										OfflineDownloadStatus.getInstance().dispatchChanged();
										OfflineManager.getInstance().failState(item.adminId);
										mHandler.sendMessage(mHandler.obtainMessage(FAILED, item.adminId));
									}
									
								}catch (ZipException e) {
									FileLogger.debug("sNMap", "下载海图解压失败:"+e.getMessage());									
									/**清空临时目录**/
									FileUtils.deleteDirectory(file);									
									new File(info.result.getAbsolutePath()).delete();
									//下载失败
									item.status = 6;
									item.progress = 0;
									OfflineDownloadStatus.getInstance().dispatchChanged();
									OfflineManager.getInstance().failState(item.adminId);
									mHandler.sendMessage(mHandler.obtainMessage(FAILED, item.adminId));
									return;
								}
								catch (Exception e) {
									// Any other exception also deletes the temp folder and fails
									// the item with status 6.
									FileLogger.debug("sNMap", "下载海图解压失败:"+e.getMessage());
									/**清空临时目录**/
									FileUtils.deleteDirectory(file);									
									//下载失败
									item.status = 6;
									item.progress = 0;
									OfflineDownloadStatus.getInstance().dispatchChanged();
									OfflineManager.getInstance().failState(item.adminId);
									mHandler.sendMessage(mHandler.obtainMessage(FAILED, item.adminId));
									return;
								}
							}else{
								// Reached when the returned path is missing or is a directory.
								FileLogger.debug("sNMap", "海图压缩文件解压压缩错误:"+"海图ZIP文件不存在");
								//下载失败
								item.status = 6;
								item.progress = 0;
								OfflineDownloadStatus.getInstance().dispatchChanged();
								OfflineManager.getInstance().failState(item.adminId);
								mHandler.sendMessage(mHandler.obtainMessage(FAILED, item.adminId));
							}//if zip file exists handle		
						}
					}
				}).start();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				/**下载结束**/
				mCurrentRunningNumbers--;
				// This failure path does not check isStop, so it still posts FAILED after clear().
				if(mCurrentRunningNumbers<0){
					mCurrentRunningNumbers = 0;
				}
				FileLogger.debug("sNMap","下载失败:"+arg1);
				item.status = 6;
				item.progress = 0;
				OfflineDownloadStatus.getInstance().dispatchChanged();
				OfflineManager.getInstance().failState(item.adminId);
				mHandler.sendMessage(mHandler.obtainMessage(FAILED, item.adminId));
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// If total is zero, the method returns before dividing. Example: current 500 of
				// total 2000 gives 500*100/2000 = 25. Long arithmetic keeps current*100 from
				// overflowing for large files.
				if(total == 0){
					return;
				}
				int progress = (int) ((current * 100) / total);
				item.status = 2;
				item.progress = progress;
				OfflineDownloadStatus.getInstance().dispatchChanged();
				OfflineManager.getInstance().downloadState(item.adminId,progress);
				Message message = Message.obtain();
				message.obj = item.adminId;
				message.arg1 = progress;
				message.what = PROGRESS;
				mHandler.sendMessage(message);
			}
		});
	}
	
    /**
     * The name is appended straight to getPoiDir, so that path must already end with a separator.
     * An existing file of the same name is deleted first, so the copy replaces it.
     */
    private void copyFileToPoiFolder(File file){
		String name = file.getName();
		File storeFile = new File(FileUtils.getPoiDir(AppContext.getContext()) +name);
		if(storeFile.exists() && storeFile.isFile()){
			storeFile.delete();
		}
		FileUtils.copyFile(file.getAbsolutePath(), storeFile.getAbsolutePath());    	
    }
	
	/**
	 * 下载下一个
	 */
	private void downloadNext(){
		// Unlike download(), this starts at most one status-7 entry per call, the first one the
		// HashMap gives, with no set order.
		if(mCurrentRunningNumbers >= MAX_DOWNLOADING || isStop){
			return;
		}
		/**启动第一个等待中的任务**/
		for(DownloadStatus item : downloadStates.values()){
			if(item==null || item.status != 7){
				continue;
			}
			item.status = 2;
			OfflineDownloadStatus.getInstance().dispatchChanged();
			OfflineManager.getInstance().downloadState(item.adminId,0);
			mCurrentRunningNumbers++;
			downloadTask(item);
			break;
		}
		/**检查是否都完成了**/
		boolean isFinish = true;
		// Finished means no entry is in status 7, 2 or 6. A single failed item keeps the finish
		// listener from firing. Paused (3) and status-8 items do not.
		for(DownloadStatus item : downloadStates.values()){
			if(item.status == 7
					|| item.status == 2
					|| item.status == 6){
				isFinish = false;
				break;
			}
		}
		FileLogger.debug("dNMap", "检查是否已经全部下载完成");
		if(isFinish){
			FileLogger.debug("dNMap", "已经全部下载完成");
			dispatchFinishListener();
		}
	}
	
	/**获取文件路径**/
	private String getZipPath(String url){
		// Example: a url ending "a/b/chart.zip" gives mapDownloadDir + "/" + phone + "/chart.zip".
		// A url with no slash uses the whole string as the name, and an empty phone leaves an
		// empty folder segment.
		if(url==null || url.trim().equals("")){
			return null;
		}
		String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
		phone = StringUtils.isEmpty(phone)?"":phone;
		String name = url.substring(url.lastIndexOf("/")+1);
		String path = FileUtils.getMapDownloadDir(AppContext.getContext()) +File.separator+ phone + File.separator;
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		return path + name;
	}
	
	/**
	 * 更新服务器
	 */
	private void updateServerDownloadMap(String status,String adminId){
		if(StringUtils.isEmpty(adminId)){
			return;
		}
		// Defaults to type 21 and empty chartIds when the entry is gone, for example after
		// clear(). In that case OfflineManager.updateDone is skipped.
		String mapType = "21";
		String chartIds="";
		if(downloadStates.containsKey(adminId)){
			DownloadStatus item = downloadStates.get(adminId);
			chartIds = item.chartIds;
			mapType = item.isUpdate?"22":"21";
			OfflineManager.getInstance().updateDone(adminId);
		}
		String token = ConfigPreferences.getInstance(AppContext.getContext()).getString2("token");
		RequestParams params = new RequestParams();
		params.addBodyParameter("token",token);
		params.addBodyParameter("operationResults", status);
		params.addBodyParameter("operationType", mapType);
		params.addBodyParameter("chartIds", chartIds);
		
		// The request is only assembled here. OfflineManager.updateDownloadMap receives it along
		// with the adminId.
		OfflineManager.getInstance().updateDownloadMap(adminId,params);
		
	}
	
    public void setOnDownloadFinishListener(OnDownloadFinishListener listener){
    	this.mDownloadFinishListener = listener;
    }
    /**
     * Called from downloadNext, so it runs on the Handler thread after a SUCCESS or FAILED result.
     */
    private void dispatchFinishListener(){
    	if(mDownloadFinishListener!=null){
    		mDownloadFinishListener.onFinish();
    	}
    }
    
    public void setOnMapUnzipListener(OnMapUnzipListener listener){
    	this.mMapUnzipListener = listener;
    }
    public void removeOnMapUnzipListener(){
    	this.mMapUnzipListener = null;
    }
    /**
     * The listener is called only for SUCCESS messages, which include the status-4 and status-8
     * outcomes.
     */
    private void dispatchZipSuccess(String adminId){
    	if(this.mMapUnzipListener!=null){
    		this.mMapUnzipListener.onZipSuccess(adminId);
    	}
    }
}
