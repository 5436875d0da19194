/*
 * Handles incoming Umeng push messages by parsing the JSON "body" extra into a UMessage and
 * copying its title, text and optional extra fields into a PushMessage. The extra "type" picks the
 * path. Voice messages are rebroadcast on their own and stop there. Every other message is
 * broadcast to the app, tracked and shown as a notification. Tapping that notification opens a
 * Launch, Navi, WebView activity stack built by buildPendingIntents. That method reads the
 * preferences field, which only onMessage assigns, so onMessage must run before any notification
 * is built.
 */
package com.android.jietian.seaeasily.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.MenuButton;
import com.android.jietian.seaeasily.bean.PushMessage;
import com.android.jietian.seaeasily.ui.activity.LaunchActivity;
import com.android.jietian.seaeasily.ui.activity.NaviActivity;
import com.android.jietian.seaeasily.ui.activity.WebViewActivity;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Umeng推送服务
 */
public class MyPushIntentService extends UmengMessageService {
	private static final String TAG = MyPushIntentService.class.getName();
	/** 本地存储 */
	private ConfigPreferences preferences;

	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			// Assigned here and read by buildPendingIntents to get the token, so this must happen
			// before showNotification.
			preferences = ConfigPreferences.getInstance(context);
			String message = intent.getStringExtra("body");
			FileLogger.debug("sPush", "友盟推送的消息:" + message);
			FileLogger.debug("sPush", "友盟推送额外的信息:" + intent.getStringExtra("extData"));
			// A null or malformed body makes JSONObject throw; the outer catch logs it and nothing
			// is broadcast or shown.
			UMessage msg = new UMessage(new JSONObject(message));
			PushMessage pushMsg = new PushMessage();
			pushMsg.setTitle(msg.title);
			pushMsg.setContent(msg.text);
			// When extra is null or empty, type stays unset and the message goes straight to the
			// broadcast and the notification.
			if (msg.extra != null && !msg.extra.isEmpty()) {
				if (msg.extra.get("type") == null) {
					FileLogger.debug("sPush", "额外信息:null");
				} else {
					FileLogger.debug("sPush", "额外信息:" + msg.extra.get("type"));
				}
				pushMsg.setType(msg.extra.get("type"));
				// A NumberFormatException from bad coordinates is only logged here, so the message
				// is still broadcast and shown without lat/lon.
				try {
					// 设置接收到的求援的位置
					if ("sea_msg_type_1".equalsIgnoreCase(msg.extra
							.get("type"))) {
						String lat = msg.extra.get("lat");
						String lon = msg.extra.get("lon");
						// Both values must be non-empty; for example "30.5" and "122.1" become
						// 30.5 and 122.1.
						if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
							pushMsg.setLat(Double.parseDouble(lat));
							pushMsg.setLon(Double.parseDouble(lon));
							Log.d("sPush", "设置求救经纬度:(" + pushMsg.getLat()
									+ "," + pushMsg.getLon() + ")");
						}
					} else  if ("sea_msg_type_2".equalsIgnoreCase(msg.extra
							.get("type"))) {
						// 如果是语音类型的服务器推送消息，则发送广播处理
						String mContent = msg.extra.get("content");
						// An empty voice content sends no broadcast, but the return below still
						// runs.
						if (!StringUtils.isEmpty(mContent)) {
							Intent voiceIntent = new Intent(
									"com.android.jietian.seachart.push_voice_message");
							voiceIntent.putExtra("voice_content", mContent);
							sendBroadcast(voiceIntent);
						}
						// Voice messages end here, with no push_message broadcast, no tracking and
						// no notification.
						return;
					}
				}catch (Exception ex) {
					FileLogger.debug("sPush",
							"获取一键求救经纬度错误");
				}
			}
			// 发送广播
			Intent refreshMessageIntent = new Intent(
					"com.android.jietian.seachart.push_ym_message");
			refreshMessageIntent.putExtra(
                    "push_message", pushMsg);
			sendBroadcast(refreshMessageIntent);

			// 友盟统计
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
			showNotification(msg, context);
		} catch (Exception e) {
			FileLogger.error("umeng", "错误信息:" + e.getMessage());
		}
	}

	protected void showNotification(UMessage msg, Context context) {
		Notification.Builder builder = new Notification.Builder(this);
		builder.setTicker(msg.title);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher));
		builder.setWhen(System.currentTimeMillis());
		builder.setOngoing(true);
		builder.setAutoCancel(true);
		builder.setOnlyAlertOnce(true);
		builder.setDefaults(Notification.DEFAULT_ALL);
		// A null text falls back to the message's custom payload.
		if (msg.text != null) {
			builder.setContentText(msg.text);
		} else {
			builder.setContentText(msg.custom);
		}
		if (msg.title != null && !msg.title.isEmpty()) {
			builder.setContentTitle(msg.title);
		} else {
			builder.setContentTitle("e航海");
		}
		// FLAG_CANCEL_CURRENT with request code 0 cancels any earlier pending intent first, so
		// only the newest notification's intents stay live; the id passed is always 1.
		builder.setContentIntent(PendingIntent
				.getActivities(this, 0, buildPendingIntents(context, 1),
						PendingIntent.FLAG_CANCEL_CURRENT));
		Notification mNotification = builder.getNotification();
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A fixed id of 0 means each new notification replaces the previous one.
		notificationManager.notify(0, mNotification);
	}

	/**
	 * create the intent stack opened from the notification.
	 * 
	 * @param context context used to build the intents
	 * @param id message id appended to the detail url
	 * @return the intents, launch activity first
	 */
	Intent[] buildPendingIntents(Context context, int id) {
		// makeRestartActivityTask clears the existing task, so pressing back from the detail page
		// returns to NaviActivity and then LaunchActivity.
		Intent mainIntent = Intent.makeRestartActivityTask(new ComponentName(
				context, LaunchActivity.class));

		// generate pending intents
		// then, launch the NaviActivity
		Intent launchIntent = new Intent(context, NaviActivity.class);
		// finally, launch a new content activity
		String url = "https://wap.chart-portal.example/page1_2_0/newsDetail.html?"
				+ System.currentTimeMillis() + "&token="
				+ preferences.getString2("token")
				+ "&memberMsgId=" + id;
		// With token "abc" and id 1, the URL ends "?<current millis>&token=abc&memberMsgId=1".
		MenuButton button = new MenuButton();
		button.setText("消息详情");
		button.setExternalLink(url);
		Intent webViewIntent = new Intent(context, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MenuButton", button);
		webViewIntent.putExtras(bundle);
		// The order matters: the last intent is shown on top, with the others as its back stack.
		Intent[] intents = { mainIntent, launchIntent, webViewIntent };
		return intents;
	}
}
