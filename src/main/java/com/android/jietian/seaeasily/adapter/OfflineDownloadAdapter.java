/*
 * Shows a list of offline sea-chart regions with section label rows, drives each region through
 * download, pause, update, unpack, load and delete when the user taps it, and writes the result
 * back to the local region records. getView renders each row from its numeric status and attaches
 * a click handler that picks the action for the status current at tap time. Loading runs on
 * background threads: the zip for a region is unpacked through OfflineZipManager, progress and
 * state go to the shared OfflineDownloadStatus, and completion is posted to messageHandler.
 * messageHandler then parses the region's stored JSON and starts a worker that updates the
 * database. Status codes are the integers used in the switch statements, for example 4 for done
 * and 6 for failed.
 */
package com.android.jietian.seaeasily.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.adapter.base.BaseListAdapter;
import com.android.jietian.seaeasily.bean.OfflineAdminRegion;
import com.android.jietian.seaeasily.bean.OfflineMap;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.database.OfflineDataManager;
import com.android.jietian.seaeasily.dialog.MapProgressDialog;
import com.android.jietian.seaeasily.http.offline.OfflineDownloadManager;
import com.android.jietian.seaeasily.http.offline.OfflineDownloadStatus;
import com.android.jietian.seaeasily.http.offline.OfflineManager;
import com.android.jietian.seaeasily.http.offline.OfflineStatusItem;
import com.android.jietian.seaeasily.http.offline.OfflineZipManager;
import com.android.jietian.seaeasily.http.offline.vo.JSONAdminAreaV2;
import com.android.jietian.seaeasily.http.offline.vo.JSONAdminUpdateV2;
import com.android.jietian.seaeasily.http.offline.vo.JSONArea;
import com.android.jietian.seaeasily.http.offline.vo.JSONMap;
import com.android.jietian.seaeasily.listener.RetryCallback;
import com.android.jietian.seaeasily.listener.VoidCallback;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.NetworkUtils;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfflineDownloadAdapter extends BaseListAdapter<OfflineStatusItem> {
	
	/**
	 * Message codes handled by messageHandler; each message carries a String in obj (a JSON
	 * document or an admin id).
	 */
	private static final int MSG_LOAD_MAP_FINISH = 100;
	private static final int MSG_LOAD_MAP_FAIL = 101;
	private static final int MSG_LOAD_MAP = 103;
	private static final int MSG_APPLY_ADMIN_UPDATE = 104;
	private static final int MSG_APPLY_ADMIN_DOWNLOAD = 105;
	
	/**
	 * Decides whether a status-8 row starts loading on its own when rendered (true) or waits for a
	 * tap showing "点击加载" (false).
	 */
	private boolean dataLoaded = false;
	
	public OfflineDownloadAdapter(Context context,
			List<OfflineStatusItem> items) {
		super(context, items);
	}

	/**
	 * Nothing in this adapter resets the flag, so from this call on every status-8 row that gets
	 * rendered starts loading by itself.
	 */
	public void setDataLoaded(){
		dataLoaded = true;
	}
	
	@Override
	public boolean isEnabled(int position) {
		//标签行不可点击
		if(items!=null&&!items.isEmpty()){
			// Negative or too-large positions skip the label check and fall through to the base
			// adapter's answer.
			if(items.size()>position&&position>-1){
				OfflineStatusItem item = this.items.get(position);
				
				if(item!=null){
					// Type 1 rows are section labels, so only chart rows (type 0) can be tapped.
					if(item.getType()==1){
						return false;
					}
					
				}
			}
		}
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Standard view recycling: the holder is built once per inflated row and reused through
		// the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_download_status_item, null);
			rootView = convertView;
			holder.label = (TextView) findView(R.id.tv_label);
			holder.dataLayout = (LinearLayout) findView(R.id.ll_data);
			holder.nameText = (TextView) findView(R.id.tv_download_status_name);
			holder.sizeText = (TextView) findView(R.id.tv_download_status_seamap_size);
			holder.statusText = (TextView) findView(R.id.tv_download_status_status);
			holder.statusIcon = (ImageView) findView(R.id.iv_download_status_status);
			holder.progressText = (TextView) findView(R.id.tv_download_status_progress);
			holder.progressBar = findView(R.id.v_download_status_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both halves are hidden first because a recycled row may have shown the other row type
		// last time; each branch below turns on only the half it needs.
		holder.label.setVisibility(View.GONE);
		holder.dataLayout.setVisibility(View.GONE);
		final OfflineStatusItem item = this.items.get(position);
		if(item!=null){
			// Chart rows show name, size, a status label and icon chosen by status code, a
			// progress bar, and a click action.
			if(item.getType()==0){//海图
				String name = item.getName();
				if(StringUtils.isEmpty(name)){
					name = "";
				}
				holder.nameText.setText(name);
				
				long size = item.getSize();
				if(size>0){
					holder.sizeText.setText("海图及导航("+StringUtils.formatSize(size)+")");
					holder.sizeText.setVisibility(View.VISIBLE);
				}else{
					holder.sizeText.setVisibility(View.INVISIBLE);
				}
				
				// The icon depends on both the status and isUpdate. Pending, running, paused,
				// failed and ready states show the update icon when the item is an update.
				switch(item.getStatus()){
				case 1://等待下载
					setStatusText(holder, "预加载", Color.parseColor("#4FC8FD"));
					if(item.isUpdate()){
						setStatusIcon(holder,R.drawable.download_update);
					}else{
						setStatusIcon(holder,R.drawable.download_d);
					}
					break;
				case 2://下载中
					setStatusText(holder, "正在下载", Color.parseColor("#4FC8FD"));
					if(item.isUpdate()){
						setStatusIcon(holder,R.drawable.download_update);
					}else{
						setStatusIcon(holder,R.drawable.download_d);
					}
					break;
				case 3://暂停下载
					setStatusText(holder, "暂停下载", Color.parseColor("#EF5149"));
					if(item.isUpdate()){
						setStatusIcon(holder,R.drawable.download_update);
					}else{
						setStatusIcon(holder,R.drawable.download_pasue);
					}
					break;
				case 4://下载完成
					setStatusText(holder, "", Color.parseColor("#F2F2F2"));
					// A finished forced chart has no icon. The click handler also refuses to
					// delete it, so the row offers no delete action.
					if(item.isForce()){
						holder.statusIcon.setVisibility(View.INVISIBLE);
					}else{
						setStatusIcon(holder,R.drawable.download_delete);
					}
					break;
				case 5://更新
					setStatusText(holder, "", Color.parseColor("#F2F2F2"));
					setStatusIcon(holder,R.drawable.download_update);
					
					break;
				case 6://下载失败
					setStatusText(holder, "点击重试", Color.parseColor("#EF5149"));
					if(item.isUpdate()){
						setStatusIcon(holder,R.drawable.download_update);
					}else{
						setStatusIcon(holder,R.drawable.download_pasue);
					}
					break;
				case 7:// 可加载
					setStatusText(holder, "等待下载", Color.parseColor("#4FC8FD"));
					if(item.isUpdate()){
						setStatusIcon(holder,R.drawable.download_update);
					}else{
						setStatusIcon(holder,R.drawable.download_d);
					}
					break;
				case 8://等待加载
					// Rendering has a side effect here: once data is loaded, showing a status-8
					// row triggers the load instead of drawing a label.
					if(dataLoaded){
						//先检查状态的一致性
						OfflineDownloadStatus.DownloadStatus status = OfflineDownloadStatus.getInstance().getStatus(item.getAdminId());
						
						FileLogger.debug("sNMap", "更新状态为等待下载之前");
						if(status!=null){
							FileLogger.debug("sNMap", "更新状态为等待下载");
							// The shared status object is set to 12, which is drawn as "等待加载"
							// below, and the change is dispatched before the background load
							// starts.
							status.status = 12;
						}
						OfflineDownloadStatus.getInstance().dispatchChanged();
						
						downloadSeaMap(item);
						
					}else{
						setStatusText(holder, "点击加载", Color.parseColor("#4FC8FD"));
						setStatusIcon(holder,R.drawable.download_d);
					}
					break;
				case 9://加载中
					setStatusText(holder, "加载海图", Color.parseColor("#4FC8FD"));
					setStatusIcon(holder,R.drawable.download_d);
					break;
				case 10://解压缩
					setStatusText(holder, "解压缩", Color.parseColor("#4FC8FD"));
					setStatusIcon(holder,R.drawable.download_d);
					break;
				case 12://等待加载
					setStatusText(holder, "等待加载", Color.parseColor("#4FC8FD"));
					setStatusIcon(holder,R.drawable.download_d);
					break;
				default:
					break;
				}
				
				// Progress is truncated to an int. For values 1..100 the bar is scaled
				// horizontally, for example 45 gives scaleX 0.45 and "45%". Zero, negative or
				// above-100 values collapse the bar and clear the text.
				int progress = (int) item.getProgress();
				if(progress<=0){
					holder.progressBar.setScaleX(0.0f);
					holder.progressText.setText("");
				}else if(progress<=100){
					// This overrides the status colour that setStatusText applied to the bar, so
					// an in-range bar is always drawn in the blue tone.
					holder.progressBar.setScaleX(progress/100.0f);
					holder.progressText.setText(progress+"%");
					holder.progressBar.setBackgroundColor(Color.parseColor("#4FC8FD"));
					holder.progressBar.setVisibility(View.VISIBLE);
				}else{
					holder.progressBar.setScaleX(0.0f);
					holder.progressText.setText("");
				}
				
				// A new listener is attached on every bind, replacing the one left by a previous
				// item on a recycled row.
				holder.dataLayout.setVisibility(View.VISIBLE);
				holder.dataLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//获取当前状态.
						switch(item.getStatus()){
						// The switch reads item.getStatus() when the tap happens, so the action
						// follows the latest status rather than the one drawn at bind time.
						case 2://下载中
							OfflineDownloadManager.getInstance().pause(item.getAdminId());
							break;
						case 3://暂停下载
							OfflineDownloadManager.getInstance().resume(item.getAdminId());
							break;
						case 4://下载完成
							//删除
							if(!item.isForce()){ //非强制下载，可以删除
								// The delete path asks for confirmation first; nothing is removed
								// until the dialog callback runs.
								deleteOfflineMap(item);
							}
							break;
						case 5://更新
							//重新下载zip文件
							if (!NetworkUtils.isConnected(AppContext.getContext())) {
					            // Without a connection the tap only shows a toast and leaves the
					            // status unchanged.
					            ToastUtil.showShortToast(AppContext.getContext().getString(R.string.net_disconnect));
					            return;
					        }
							
							// State 1 is set and dispatched before the update file is requested,
							// so listeners see the pending state before any network work begins.
							OfflineDownloadStatus.getInstance().changState(item.getAdminId(), 1);
							OfflineDownloadStatus.getInstance().dispatchChanged();
							
							OfflineManager.getInstance().getAdminUpdateFile(item.getAdminId());
							
							break;
						case 6://下载失败
							//重新下载
							if (!NetworkUtils.isConnected(AppContext.getContext())) {
					            ToastUtil.showShortToast(AppContext.getContext().getString(R.string.net_disconnect));
					            return;
					        }
							
							// The shared status is read again after the state change to decide
							// between fetching an update file or a full download; if no status
							// exists for the id, no request is made.
							OfflineDownloadStatus.getInstance().changState(item.getAdminId(), 1);
							OfflineDownloadStatus.getInstance().dispatchChanged();
							
							//更新还是直接下载
							OfflineDownloadStatus.DownloadStatus newStatus = OfflineDownloadStatus.getInstance().getStatus(item.getAdminId());
							if(newStatus!=null){
								if(newStatus.isUpdate){
									OfflineManager.getInstance().getAdminUpdateFile(item.getAdminId());
								}else{
									OfflineManager.getInstance().getAdminDownloadFile(item.getAdminId());
								}
							}
						
							break;
						case 8://等待加载
							//手动加载海图.
							Map<String,String> paramets = new HashMap<String, String>();
							// The region name is attached to the analytics event before the manual
							// load starts.
							paramets.put("statusname", item.getName());
							MobclickAgent.onEvent(context, "StatusName", paramets);
							downloadSeaMap(item);
							break;
						default:
							break;
						}
					}
				});
			}else if(item.getType()==1){//标签
				// Label rows show only their text; a null name is shown as empty, and the progress
				// bar is hidden.
				holder.label.setVisibility(View.VISIBLE);
				holder.label.setText(item.getName()==null?"":item.getName());
				holder.progressBar.setVisibility(View.INVISIBLE);
			}
			
		}
		return convertView;
	}
	
	/**
	 * Visibility is set every time because the forced-complete case makes the icon INVISIBLE on a
	 * view that may be recycled.
	 */
	private void setStatusIcon(ViewHolder holder,int res){
		holder.statusIcon.setImageResource(res);
		holder.statusIcon.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null text becomes empty. The same colour also tints the progress bar, and getView may
	 * override that tint afterwards.
	 */
	private void setStatusText(ViewHolder holder,String text,int color){
		if(text!=null){
			holder.statusText.setText(text);
		}else{
			holder.statusText.setText("");
		}
		holder.statusText.setTextColor(color);
		holder.progressBar.setBackgroundColor(color);
	}

	/**
	 * Caches the row's child views so recycled rows skip the lookups.
	 */
	private static class ViewHolder {
		
		private TextView label;
		private LinearLayout dataLayout;
		private TextView nameText;
		private TextView sizeText;
		private TextView statusText; 
		private ImageView statusIcon;
		private TextView progressText;
		private View progressBar;
	}
	
	/**
	 * leftButton labels the confirm view, which runs retryCallback; rightButton labels the cancel
	 * view, which runs voidCallback. Empty labels keep the layout's default text, and each button
	 * dismisses the dialog before running its callback.
	 */
	private void showConfirmDialog(String msg, String leftButton, String rightButton, final RetryCallback retryCallback, final VoidCallback voidCallback) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        TextView titleView = (TextView)view.findViewById(R.id.title_tv);
        TextView confirmTvView = (TextView)view.findViewById(R.id.confirm_tv);
        TextView cancleTvView = (TextView)view.findViewById(R.id.cancle_tv);
        if(!TextUtils.isEmpty(leftButton)){
        	confirmTvView.setText(leftButton);
        }
        
        if(!TextUtils.isEmpty(rightButton)){
        	cancleTvView.setText(rightButton);
        }
        titleView.setText(msg);
        final Dialog dialog = new Dialog(context, R.style.alerm_dialog_style);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        
        cancleTvView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(voidCallback != null){
                	voidCallback.run();
                }
            }
        });
        
        confirmTvView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if(retryCallback != null){
                	retryCallback.retry();
                }
            }
        });
    }
	
	/**
	 * 删除海图.
	 */
	private void deleteOfflineMap(final OfflineStatusItem item){
		// "取消" goes on the confirm view with a no-op callback, and "确定" goes on the cancel view,
		// whose VoidCallback performs the deletion; the button order passed here depends on that
		// mapping.
		showConfirmDialog("是否确定要删除"+item.getName()+"?", "取消", "确定", new RetryCallback(){
			public void retry() {
				// do nothing
			}}, new VoidCallback(){
				public void run() {
					//先更改状态为删除
					OfflineDownloadStatus.getInstance().changState(item.getAdminId(), 0);
					OfflineDownloadStatus.getInstance().dispatchChanged();
					final MapProgressDialog progressDialog = new MapProgressDialog(context, R.style.loading_dialog);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setMapName(item.getName());
					progressDialog.show();
					// Created inside a click callback, this handler runs on the UI thread and lets
					// the worker thread below drive the dialog: what 0 updates progress, what 1
					// dismisses it.
					final Handler handler = new Handler(){
						public void handleMessage(android.os.Message msg) {
							switch (msg.what) {
							case 0://process
								progressDialog.setProgress(msg.arg1,msg.arg2);
								break;
							case 1://dismiss
								progressDialog.dismiss();
								break;
							default:
								break;
							}
						};
					};
					// File deletion and closing maps run off the UI thread. Every path here posts
					// message 1 to close the dialog, including the case where the region record is
					// missing.
					new Thread(new Runnable() {
						public void run() {
							OfflineAdminRegion region = OfflineDataManager.getInstance().getAdminRegion(item.getAdminId());
							if(region==null){
								handler.sendEmptyMessage(1);
							}
							if(region!=null){
								String names = region.getDownloadMapNames();
								if(names!=null){
									// The stored list is comma-separated; it is put into a set so
									// that repeated or blank names are deleted only once.
									String[] namesArray = names.split(",");
									if(namesArray==null||namesArray.length<=0){
										handler.sendEmptyMessage(1);
										return;
									}
									
									//去掉重复的.
									Set<String> mapNames = new HashSet<String>();
									for(String n:namesArray){
										if(!StringUtils.isEmpty(n)){
											mapNames.add(n);
										}
									}
									
									if(mapNames.size()>0){//删除海图文件.
										int i = 0;
										
										// The user's phone number names a per-user data folder
										// that may hold another copy of each chart file.
										String phone = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
										//删除文件夹下的海图文件.
										File userDir = null;
										if( !(phone==null||phone.trim().equals("")) ){
											userDir = new File(FileUtils.getUserDataRoot()+phone + File.separator);
										}
										
										for(String mapName:mapNames){
											if(mapName!=null&&mapName.length()>0&&!mapName.trim().equals("")){
												// The lookup name is the file name without its last
												// extension, for example "chart.dat" becomes
												// "chart".
												String libMapName = mapName.substring(0, mapName.lastIndexOf("."));
												
												// The map index comes from the primary library and
												// is used to close the map in both libraries, so
												// each open map is released before its file is
												// removed.
												int mapIndex = MapEngine.getInstance().getPrimaryLib().GetLibMapPosOfName(libMapName);
												FileLogger.debug("sNMap", "删除海图:"+libMapName+","+mapIndex);
		            							if(mapIndex>-1){
		            								MapEngine.getInstance().getPrimaryLib().CloseMap(mapIndex);
		            								MapEngine.getInstance().getSecondaryLib().CloseMap(mapIndex);
		            							}
												//释放掉海图后再删除.
												File file = new File(FileUtils.getSeaMapDir(AppContext.getContext())+mapName);
												// The shared chart copy is deleted first, then the
												// per-user copy when a phone number is set.
												if(file.exists()){
													if(file.isFile()){
														file.delete();
													}
												}
												if(!(phone==null||phone.trim().equals("")) ){
													if(userDir!=null&&userDir.exists()){
															File file3 = new File(userDir , mapName);
															if(file3.exists()&&file3.isFile()){
																file3.delete();//删除文件
															}
													}
												}
											}
											// Progress reports the number of files left and the
											// total. With three names the dialog gets 2/3, then
											// 1/3, then 0/3.
											i++;
											handler.sendMessage(handler.obtainMessage(0, (mapNames.size()-i), mapNames.size()));
										}
									}
								}
								// The dialog is closed and the state cleared even when the name
								// list is null. If the region is not found, only the dialog is closed.
								handler.sendEmptyMessage(1);
								
								//删除完成也做个标记.
								OfflineManager.getInstance().clearState(item.getAdminId());
								
							}
						}
					}).start();
					
				}
		});
	}
	
	/**
	 * Starts loading a region's downloaded zip on a new thread, keyed by the row's admin id. The
	 * work only happens when a shared status exists for that id; otherwise the thread does
	 * nothing.
	 */
	private void downloadSeaMap(final OfflineStatusItem item){
		MobclickAgent.onEvent(context, " LoadingSeaChart");
		new Thread(new Runnable() {
    		public void run() {
    			// The region record supplies the zip file name, the update flag and the JSON
    			// applied after a successful load.
    			final OfflineAdminRegion region = OfflineDataManager.getInstance().getAdminRegion(item.getAdminId());
				
				OfflineDownloadStatus.DownloadStatus status = OfflineDownloadStatus.getInstance().getStatus(item.getAdminId());
                if (status != null) {
                    try {

                        // The zip path is built from the user's phone number, so without one the
                        // load is marked failed (status 6, progress 0) and not attempted.
                        final String mPhoneNumever = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
                        if(TextUtils.isEmpty(mPhoneNumever)){
                            FileLogger.debug("sNMap", "海图压缩文件解压缩错误:用户手机号不存在");
                            status.status = 6;
                            status.progress = 0;
                            OfflineDownloadStatus.getInstance().dispatchChanged();

                            OfflineManager.getInstance().failState(region.getAdminId());
                            
                        }else{
                        	FileLogger.debug("sNMap", "--------解压文件信息:"+region.getZipFile());
                        	
                            // The listener moves the shared status through 9 on start, then 4 on
                            // success or 6 on failure, and dispatches each change.
                            OfflineZipManager.getInstance().mapLoad(item.getAdminId(),
                            		FileUtils.getZipFilePath(AppContext.getContext(), region.getZipFile(), mPhoneNumever), new OfflineZipManager.OnZipListener(){
    							@Override
    							public void onLoadStart() {
    								FileLogger.debug("sNMap", "下载信息开始解压");
    								
    								// loadMap is called only when the region has an admin id.
    								if(region.getAdminId()!=null){
    			                        status.status = 9;
    			                        OfflineDownloadStatus.getInstance().dispatchChanged();

    			                        OfflineManager.getInstance().loadMap(region.getAdminId());
    			                    }
    							}
    							@Override
    							public void onLoadSeaMapSuccess(String path){

    								FileLogger.debug("sNMap", "下载信息解压完成");
    								
    								// On success the status becomes done and isDownload is set;
    								// downloadDone records the zip and the unpacked path before
    								// listeners are told.
    								status.status = 4;
    								status.isDownload = true;
                                    OfflineManager.getInstance().downloadDone(region.getAdminId(),region.getZipFile(),path);
                                    
                                    OfflineDownloadStatus.getInstance().dispatchChanged();
                                    
                                    // An update region applies its stored update JSON, which
                                    // merges map names; otherwise the full download JSON replaces
                                    // them. Both are parsed on the handler thread.
                                    if(region.isUpdate()){
                                    	messageHandler.sendMessage(messageHandler.obtainMessage(MSG_APPLY_ADMIN_UPDATE
    		                                    , region.getUpdateJson()));
                                    }else{
                                    	messageHandler.sendMessage(messageHandler.obtainMessage(MSG_APPLY_ADMIN_DOWNLOAD
    		                                    , region.getDownloadJson()));
                                    }
                                    // The finish notice is posted after the apply message on the
                                    // same handler, so the apply step is handled first; its
                                    // database work still runs on its own thread.
                                    messageHandler.sendMessage(messageHandler.obtainMessage(MSG_LOAD_MAP_FINISH, region.getAdminId()));
    							}
    							@Override
    							public void onLoadProgress(int seaMapCount, int total) {
    								OfflineDownloadStatus.getInstance().disptachLoadProgress(seaMapCount, total);
    							}
    							@Override
    							public void onFailed(int type, String msg) {
    								// Any unpack failure resets progress to 0 and puts the region
    								// in the failed state, which the row draws as "点击重试".
    								status.status = 6;
    	                            status.progress = 0;
    	                            OfflineDownloadStatus.getInstance().dispatchChanged();

    	                            OfflineManager.getInstance().failState(region.getAdminId());
    								
    							}
    	            		});
                            
                        }
                    } catch (Exception e) {
                        // Exceptions thrown while starting the load are handled like a failure
                        // report: status 6, progress 0, and failState for the row's id.
                        FileLogger.debug("sNMap", "下载解压时错误:" + e.getMessage());
                        status.status = 6;
                        status.progress = 0;
                        OfflineDownloadStatus.getInstance().dispatchChanged();

                        OfflineManager.getInstance().failState(item.getAdminId());
                    }
                }
    		}
    	}).start();
	}
	
	
	/**
	 * Public entry that does the same unpack-and-load sequence as downloadSeaMap, but for an admin
	 * id the caller supplies instead of a row item.
	 */
	public void loadOfflineMap(final String adminId) {
		MobclickAgent.onEvent(context, " LoadingSeaChart");
		new Thread(new Runnable() {
    		public void run() {
    			final OfflineAdminRegion region = OfflineDataManager.getInstance().getAdminRegion(adminId);
				
				OfflineDownloadStatus.DownloadStatus status = OfflineDownloadStatus.getInstance().getStatus(adminId);
                if (status != null) {
                    try {

                        final String mPhoneNumever = ConfigPreferences.getInstance(AppContext.getContext()).getString2("user_phone");
                        if(TextUtils.isEmpty(mPhoneNumever)){
                            FileLogger.debug("sNMap", "海图压缩文件解压缩错误:用户手机号不存在");
                            status.status = 6;
                            status.progress = 0;
                            OfflineDownloadStatus.getInstance().dispatchChanged();

                            OfflineManager.getInstance().failState(region.getAdminId());
                            
                        }else{
                        	FileLogger.debug("sNMap", "--------解压文件信息:"+region.getZipFile());
                        	
                            OfflineZipManager.getInstance().mapLoad(adminId,FileUtils.getZipFilePath(AppContext.getContext(), region.getZipFile(), mPhoneNumever),new OfflineZipManager.OnZipListener(){
    							@Override
    							public void onLoadStart() {
    								FileLogger.debug("sNMap", "下载信息开始解压");
    								
    								if(region.getAdminId()!=null){
    			                        status.status = 9; //更新状态:加载海图,解压缩.
    			                        OfflineDownloadStatus.getInstance().dispatchChanged();

    			                        OfflineManager.getInstance().loadMap(region.getAdminId());
    			                    }
    							}
    							@Override
    							public void onLoadSeaMapSuccess(String path){

    								FileLogger.debug("sNMap", "下载信息解压完成");
    								
    								status.status = 4;
    								status.isDownload = true;
                                    OfflineManager.getInstance().downloadDone(region.getAdminId(),region.getZipFile(),path);
                                    
                                    OfflineDownloadStatus.getInstance().dispatchChanged();
                                    
                                    if(region.isUpdate()){
                                    	messageHandler.sendMessage(messageHandler.obtainMessage(MSG_APPLY_ADMIN_UPDATE
    		                                    , region.getUpdateJson()));
                                    }else{
                                    	messageHandler.sendMessage(messageHandler.obtainMessage(MSG_APPLY_ADMIN_DOWNLOAD
    		                                    , region.getDownloadJson()));
                                    }
                                    messageHandler.sendMessage(messageHandler.obtainMessage(MSG_LOAD_MAP_FINISH, region.getAdminId()));
    							}
    							@Override
    							public void onLoadProgress(int seaMapCount, int total) {
    								OfflineDownloadStatus.getInstance().disptachLoadProgress(seaMapCount, total);
    							}
    							@Override
    							public void onFailed(int type, String msg) {
    								status.status = 6;
    	                            status.progress = 0;
    	                            OfflineDownloadStatus.getInstance().dispatchChanged();

    	                            OfflineManager.getInstance().failState(region.getAdminId());
    								
    							}
    	            		});
                            
                        }
                    } catch (Exception e) {
                        FileLogger.debug("sNMap", "下载解压时错误:" + e.getMessage());
                        status.status = 6;
                        status.progress = 0;
                        OfflineDownloadStatus.getInstance().dispatchChanged();

                        OfflineManager.getInstance().failState(adminId);
                    }
                }
    		}
    	}).start();
    }
	
	/**
	 * Built when the adapter is created, so the creating thread needs a Looper; the unpack
	 * callbacks use it to hand results to that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
	        // Apply messages carry JSON text parsed with fastjson into the V2 value objects; the
	        // other codes carry an admin id or map id string.
	        switch (msg.what) {
	            case MSG_APPLY_ADMIN_UPDATE:
	                applyAdminUpdate(JSON.parseObject((String)msg.obj, JSONAdminUpdateV2.class));
	                break;
	            case MSG_APPLY_ADMIN_DOWNLOAD:
	                applyAdminArea(JSON.parseObject((String)msg.obj, JSONAdminAreaV2.class));
	                break;
                case MSG_LOAD_MAP_FINISH:
                    OfflineDownloadStatus.getInstance().dispatchLoadFinish();
                    break;
                case MSG_LOAD_MAP_FAIL:
                	OfflineDownloadStatus.getInstance().disptachLoadFail((String)msg.obj);
                	break;
                case MSG_LOAD_MAP:
                	Log.i("加载的时候", (String)msg.obj);
                	OfflineDownloadStatus.getInstance().dispatchLoadMap((String)msg.obj);
                	break;
	            default:
	                break;
	        }
	    };
	};
	
	/**
	 * Merges an update into the stored region on a new thread: the old and new map names are
	 * combined, each new map is saved, version numbers are refreshed and area grids are merged.
	 */
	private void applyAdminUpdate(final JSONAdminUpdateV2 info) {
		//更新数据库行政区域信息.
		new Thread(new Runnable(){
			public void run() {
				// A null result from parsing stops here after logging, so neither the region nor
				// the area grids are touched.
				if(info==null){
					FileLogger.debug("sNMap", "更新数据库行政区域信息失败:信息为空");
					return ;
				}
				long a = System.currentTimeMillis();
				
				List<JSONMap> files = info.getMaps();
				// When no region exists for the id, only the area merge and the final updateAdmin
				// call below still run.
				OfflineAdminRegion region = OfflineDataManager.getInstance().getAdminRegion(info.getId());
				if(region!=null){
					// Old names are put in the set first and new file names after, so updates
					// union with existing charts instead of replacing them. Set order is not kept,
					// so the joined string can come out in any order.
					Set<String> mapNames = new HashSet<String>();
					
					//首先将原来的加入到集合
					if(!StringUtils.isEmpty(region.getMapNames())){
						String[] oldNames = region.getMapNames().split(",");
						if(oldNames.length>0){
							for(String n:oldNames){
								if(!StringUtils.isEmpty(n)){
									mapNames.add(n);
								}
							}
						}
					}
					
					//将新增的加入到集合
					if(files!=null&&!files.isEmpty()){
						// Entries with no file name are skipped entirely, both from the name list
						// and from the map table.
						for(JSONMap file:files){
							if(file!=null&&!StringUtils.isEmpty(file.getFileName())){
								//region
								mapNames.add(file.getFileName());
								//region_map
								OfflineMap offlineMap = new OfflineMap();
								offlineMap.setVersionNum(file.getVersionNum());
                                offlineMap.setMapId(file.getChartId());
                                offlineMap.setUpdateTime(file.getUpdateDate());
								offlineMap.setName(file.getFileName());
								OfflineDataManager.getInstance().saveOrUpdateMap(offlineMap);
								
						        
							}
						}
					}
					
					//将最后集合中的名称转为以逗号分割的字符串
					StringBuilder sb = new StringBuilder();
					// Blank names are dropped and the trailing comma removed. For example the set
					// {a, b} becomes "a,b", and an empty set becomes "".
					for(String mapName:mapNames){
						if(!StringUtils.isEmpty(mapName)){
							sb.append(mapName).append(",");
						}
					}
					if(sb.length()>0){
						sb.deleteCharAt(sb.length()-1);
					}
					// The update marks the region as downloaded, not pending update, with status
					// 4, before the whole record is written back.
					region.setPoiVersionNum(info.getPoiVersionNum());
					region.setMapVersionNum(info.getMapVersionNum());
					
					//设置海图更新时间
                	region.setUpdateTime(info.getUpdateTime());
					
					
                	//region
					region.setDownload(true);
					region.setUpdate(false);//更新状态为下载完成
					
					region.setMapNames(sb.toString());
					region.setStatus(4);
					FileLogger.debug("sNMap", "更新数据库行政区域信息:"+info.getId()+","+info.getMapVersionNum()+","+info.getPoiVersionNum());
					OfflineDataManager.getInstance().updateAdminRegion(region);
					
				}
				
				List<JSONArea> areas = info.getAreas();
		        // Area grids are merged under the update's id and version numbers even when the
		        // region record was missing.
		        if(areas!=null&&!areas.isEmpty()){
		            OfflineDataManager.getInstance().mergeAreaGrids(info.getId(), areas, info.getMapVersionNum(), info.getPoiVersionNum());
		        }
				
		        OfflineManager.getInstance().updateAdmin();
		        
		        // The elapsed time is logged in whole seconds through integer division, so 2500 ms
		        // logs as 2.
		        long b = System.currentTimeMillis();
                FileLogger.debug("sPoiVoice", "POI数据更新耗时:"+(b-a)/1000+"秒");    //统计耗时
			}
		}).start();
	}
	
	/**
	 * Applies a first full download on a new thread: areas are saved, then the region's map names
	 * and ids are replaced, not merged, with those from the download JSON.
	 */
	private void applyAdminArea(final JSONAdminAreaV2 info) {
        //更新数据库行政区域信息.
        new Thread(new Runnable(){
			public void run() {
				FileLogger.debug("sPoiVoice", "加载海图成功，更新数据库POI地图和区域信息");
				long a = System.currentTimeMillis();
				// The start is logged before the null check, so a parse failure still leaves a
				// start entry followed by the failure entry.
				if(info==null){
					FileLogger.debug("sPoiVoice", "加载海图成功，更新数据库POI地图和区域信息失败，信息为空");
					return ;
				}
				
				List<JSONArea> areas = info.getAreas();
		        if(areas!=null&&!areas.isEmpty()){
		        	FileLogger.debug("sPoiVoice", "加载海图成功，更新数据库POI区域信息");
		            OfflineDataManager.getInstance().saveAreas(areas);
		        }
				
				List<JSONMap> files = info.getMaps();
				
				// Names and chart ids are built in parallel so that positions line up. A null
				// value becomes an empty slot rather than being skipped, for example files (a,1)
				// and (null,2) give names "a," and ids "1,2".
				StringBuilder sb = new StringBuilder();
				StringBuilder sb2 = new StringBuilder();
				if(files!=null&&!files.isEmpty()){
					for(JSONMap file:files){
						if(file!=null){
							sb.append(file.getFileName()==null?"":file.getFileName()).append(",");
							sb2.append(file.getChartId()==null?"":file.getChartId()).append(",");
						}
					}
					if(sb.length()>0){
						sb.deleteCharAt(sb.length()-1);
					}
					
					if(sb2.length()>0){
						sb2.deleteCharAt(sb2.length()-1);
					}
				}
				
                // With no file list, both strings stay empty and the region ends up with no maps
                // recorded.
                OfflineAdminRegion region = OfflineDataManager.getInstance().getAdminRegion(info.getId());
				if(region!=null){
					region.setMapIds(sb2.toString());
					region.setMapNames(sb.toString());
					// Total size and both version numbers come from the download JSON, and the
					// region is stored as downloaded with status 4 and no pending update.
					region.setTotalSize(info.getSize());
					region.setDownload(true);
					region.setUpdate(false);
					region.setPoiVersionNum(info.getPoiVersionNum());
					region.setMapVersionNum(info.getMapVersionNum());
					
					region.setStatus(4);
					FileLogger.debug("sNMap", "下载数据库行政区域信息:"+info.getId()+","+info.getMapVersionNum()+","+info.getPoiVersionNum());
					
					OfflineDataManager.getInstance().updateAdminRegion(region);
				}
				FileLogger.debug("sPoiVoice", "加载海图成功，更新数据库POI区域地图信息");
	            // updateAdmin runs whether or not a region record was found.
	            OfflineManager.getInstance().updateAdmin();
	            long b = System.currentTimeMillis();
                FileLogger.debug("sPoiVoice", "POI数据加载耗时:"+(b-a)/1000+"秒");    //统计耗时
        	}
        }).start();
    }
	
}
