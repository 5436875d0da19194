/*
 * Speaks queued voice items one at a time through a SpeechSynthesizer, with a Timer that polls
 * every 100 ms for the head of VoiceItemQueue's sorted copy. A poll starts an item only when state
 * is 3, playback is not paused and addItem is not mid-insert. playItem then sets state 1 and
 * either calls speak or, when muted, reports the text and sleeps for an estimated speaking time.
 * Synthesizer callbacks move state on, and onSpeechFinish or onError removes currentItem and sets
 * state 3 so the next poll can start another item.
 */
package com.android.jietian.seaeasily.voicemodule;

import android.content.Context;
import android.os.SystemClock;

import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.PoiRecorder;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceProcessor implements SpeechSynthesizerListener {
	private static volatile VoiceProcessor instance;
	/**
	 * Static, so it outlives release and any new instance. releaseAndBlock sets it and
	 * allowPlayback clears it; while it is set, addItem drops every item.
	 */
	private static boolean released = false;

	private Context context;
	private SpeechSynthesizer synthesizer;
	private VoiceItemQueue queue;
	private VoiceWarningListener listener;
	private Timer timer;
	private PlaybackCallback callback;
	private int volume = 9;

	// 状态同步组标志
	private volatile boolean speaking = false;  // 正在加入队列
	private volatile boolean paused = false;
	private int state = 3;  // 1准备播报 2播报中 3播报结束
	private boolean enabled = true;
	private boolean ready = false;
	/**
	 * Saved by playItem so that onSpeechStart can give the listener the text and warn level of the
	 * item being spoken.
	 */
	private String pendingText;
	private int pendingWarnLevel;
	private VoiceItem currentItem;

	/**
	 * FileUtils.initialize runs before initSynthesizer, which builds model paths from
	 * FileUtils.getDataPath, and the scheduler starts last. The duration log divides milliseconds
	 * by 1000 as integers, so 2500 ms logs 2.
	 */
	private VoiceProcessor(Context context) {
		long start = System.currentTimeMillis();
		FileLogger.debug("sNMap", "语音初始化开始时间:" + start);
		this.context = context;
		queue = VoiceItemQueue.getInstance();
		SoundPlayer.initialize(AppContext.getContext());
		FileUtils.initialize(context);
		initSynthesizer();
		startScheduler();
		long end = System.currentTimeMillis();
		FileLogger.debug("sNMap", "语音初始化完成，总耗时:" + (end - start)
				/ 1000 + "秒");
	}
	public static VoiceProcessor getInstance(Context context) {
		if (instance == null) {
			synchronized (VoiceProcessor.class) {
				if (instance == null) {
					instance = new VoiceProcessor(context);
				}
			}
		}

		return instance;
	}
	public static VoiceProcessor getDefaultInstance() {
		if (instance == null) {
			synchronized (VoiceProcessor.class) {
				if (instance == null) {
					instance = new VoiceProcessor(AppContext.getContext());
				}
			}
		}

		return instance;
	}

	/**
	 * The auth, initTts and English model results are only logged, so a failure here does not stop
	 * construction. The volume param "9" matches the starting value of the volume field.
	 */
	private void initSynthesizer() {
		long start = System.currentTimeMillis();
		synthesizer = SpeechSynthesizer.getInstance();
		synthesizer.setContext(context);
		synthesizer.setSpeechSynthesizerListener(this);
		synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
		synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE,
				FileUtils.getDataPath() + "/bd_etts_text.dat");
		synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
				FileUtils.getDataPath()+"/bd_etts_speech_female.dat");
		synthesizer.setAppId("YOUR_APP_ID");
		synthesizer.setApiKey("YOUR_API_KEY",
				"YOUR_SECRET_KEY");
		synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
		synthesizer
				.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
						SpeechSynthesizer.MIX_MODE_DEFAULT);

		long start1 = System.currentTimeMillis();
		FileLogger.error("VoiceProcessor_init1", ""+(start1 - start));

		if(synthesizer.auth(TtsMode.MIX).isSuccess()){
			FileLogger.error("initResult", "授权成功:");
		}

		long start2 = System.currentTimeMillis();
		FileLogger.error("VoiceProcessor_init2", ""+(start2 - start1));

		int result2 = synthesizer.initTts(TtsMode.MIX);

		int result3 = synthesizer.loadEnglishModel(FileUtils.getDataPath()
				+ "/bd_etts_text_en.dat", FileUtils.getDataPath()
				+ "/bd_etts_speech_female_en.dat");
		long start6 = System.currentTimeMillis();
		FileLogger.error("VoiceProcessor_init3", ""+(start6 - start2));

		FileLogger.debug("VoiceProcessor", "初始化结果:" + result2);
		FileLogger.debug("VoiceProcessor", "加载英文合成结果:" + result3);
	}

	public void addItem(VoiceItem item) {
		FileLogger.debug("DVoice", "增加语音播报信息：" + item.getText());
		if (released)
			return;
		speaking = true;
		queue.addVoiceItem(item);
		speaking = false;
	}

	/**
	 * Runs on the Timer thread. Type 4 items are rechecked with VoiceMessageBuilder.shouldWarn at
	 * play time; if no longer needed, they are removed and state returns to 3 so the next tick
	 * moves on.
	 */
	private void playItem(VoiceItem item) {
		state = 1;
		FileLogger.debug("DVoice", "处理下一条语音信息:" + item.getText());
		if (item.getType() == 4)
		{
			if (!VoiceMessageBuilder.shouldWarn(item)) {
				if (queue != null && queue.getItems().size() > 0) {
					queue.removeItem(item);
				}
				state = 3;
				return;
			}
			FileLogger.error("sDetection", "碰撞信息实时生成:" + item.getText());
		}
		String content = item.getText();
		if (content == null && item.getVoiceTxtCompose() != null) {
			content = item.getVoiceTxtCompose().getTxt();
		}
		if (content != null && !content.trim().equals("")) {
			pendingText = content;
			pendingWarnLevel = item.getMsgWarnLevel();
			// The muted path is synchronous: state 2 holds off the scheduler while the thread
			// sleeps content.length()/5 whole seconds. For example, 23 characters sleep 4 seconds
			// and fewer than 5 sleep none.
			if (isMuted()) {
				if (listener != null) {
					listener.onVoiceWarning(pendingText, item.getMsgWarnLevel());
				}
				removeItemByTime(item.getTime());
				state = 2;
				SystemClock.sleep(content.length() / 5 * 1000);
				// 移除队列中的此项
				queue.removeItem(item);
				state = 3;
			} else {
				// The item's time string is the utterance id that onSpeechStart receives back.
				// State stays 1 until a callback changes it, so the scheduler waits meanwhile.
				synthesizer.speak(content, "" + item.getTime());

				if (item != null && item.getId() != null) {
					if (item.getCollisionAttribute() != null
							&& item.getCollisionAttribute().getType() == 0) {
						FileLogger.error("voiceItem_ID",
								item.getId() + "  "
										+ item.getCollisionAttribute().getLon()
										+ " "
										+ item.getCollisionAttribute().getLat());
					}
					FileLogger.error("flagMapList",
							"播报:" + item.getTime() + item.getText());
				}
                if (DebugConfig.enabled)
	                PoiRecorder.addVoiceItemToThirdList(item);
			}

			// Runs right after speak is called or after the muted wait, not when speech finishes.
			if (item.getVoiceHandle() != null) {
				item.getVoiceHandle().handleVoice(item.getCollisionAttribute());
			}
		} else {
			queue.removeItem(item);
			state = 3;
		}
	}

	/**
	 * Removes nothing from the queue: it trims the id groups and copies the queued item with this
	 * time into the pending history.
	 */
	private void removeItemByTime(String time) {
		queue.trimFlags();
		VoiceItem item = queue.getItemByTime(time);
		if (item != null) {
			queue.addPendingItem(item);
		}
	}

	/**
	 * Newest first and at most three; for example, pending a, b, c, d, e gives e, d, c, and a null
	 * pending list gives null.
	 */
	public List<VoiceItem> getRecentItems() {
		List<VoiceItem> recent = new ArrayList<>();
		List<VoiceItem> q = queue.getPendingItems();
		if (q != null) {
			if (q.size() <= 3) {
				for (int i = q.size() - 1; i >= 0; i--) {
					recent.add(q.get(i));
				}
			} else {
				recent.add(q.get(q.size() - 1));
				recent.add(q.get(q.size() - 2));
				recent.add(q.get(q.size() - 3));
			}
		} else {
			recent = null;
		}
		return recent;
	}

	/**
	 * Also cancels the Timer; only the constructor starts one, so polling resumes only in a new
	 * instance.
	 */
	private void stopPlayback() {
		paused = true;
		synthesizer.stop();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void pausePlayback() {
		paused = true;
		synthesizer.pause();
	}

	public void resumePlayback() {
		paused = false;
		synthesizer.resume();
	}

	/**
	 * Clearing instance makes the next getInstance build a fresh processor with its own Timer; the
	 * queue singleton is emptied but kept.
	 */
	public void release() {
		this.context = null;
		stopPlayback();

		if (queue != null)
			queue.clearAll();
		instance = null;
	}

	public void releaseAndBlock() {
		released = true;
		release();
	}

	public static void allowPlayback() {
		released = false;
	}

	/**
	 * Stops current speech and empties the queue and id groups; the Timer keeps polling, and state
	 * 3 lets it start the next added item at once.
	 */
	public void clearAll() {
		FileLogger.debug("DVoice", "清除所有语音播报信息");
		state = 3;
		if (synthesizer != null) {
			synthesizer.stop();
		}

		if (queue != null)
			queue.clearAll();
		queue.clearFlags();

	}

	/**
	 * Each step reads a fresh copy, so after a removal i steps back to check the item that shifted
	 * into the same index; a null entry ends the scan.
	 */
	public void removeTtsItems() {
		if (queue != null) {
			for (int i = 0; i < queue.getItems().size(); i++) {
				VoiceItem item = queue.getItems().get(i);
				if (item == null) {
					return;
				}
				if (item.getType() == 4) {
					queue.removeItem(item);
					i--;
				}
			}
		}
	}

	public void removeMapItems() {
		if (queue.getItems() != null) {
			for (int i = 0; i < queue.getItems().size(); i++) {
				VoiceItem item = queue.getItems().get(i);
				if (item == null) {
					return;
				}
				if (item.getType() == 5) {
					queue.removeItem(item);
					i--;
				}
			}
		}
	}

	public void removeAlertItems() {
		if (queue.getItems() != null) {
			for (int i = 0; i < queue.getItems().size(); i++) {
				VoiceItem item = queue.getItems().get(i);
				if (item == null) {
					return;
				}
				if (item.getType() == 1) {
					queue.removeItem(item);
					i--;
				}
			}
		}
	}

	private void startScheduler() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					List<VoiceItem> items = queue.getItems();
					if (items != null
							&& items.size() > 0 && !paused
							&& !speaking && state == 3) {
						if (items.size() > 0) {
							VoiceItem item = items.get(0);
							currentItem = item;
							playItem(item);
						}
					}
				}
			}, 0, 100);
		}
	}

	public void mute() {
		volume = 0;
		applyVolume();
	}

	public void unmute() {
		volume = 9;
		applyVolume();
	}

	private void applyVolume() {
		synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "" + volume);
	}

	public boolean isMuted() {
		return volume <= 0;
	}

	@Override
	public void onSynthesizeStart(String s) {

	}

	@Override
	public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

	}

	@Override
	public void onSynthesizeFinish(String s) {

	}

	/**
	 * The id s is the item time passed to speak; volume is applied again before the start is
	 * reported to the callback.
	 */
	@Override
	public void onSpeechStart(String s) {
		if (listener != null) {
			listener.onVoiceWarning(pendingText, pendingWarnLevel);
		}
		applyVolume();
		removeItemByTime(s);
		notifyStart();
	}

	@Override
	public void onSpeechProgressChanged(String s, int i) {
		state = 2;
	}

	/**
	 * The item is removed (by id, or by time when it has none) before state becomes 3, so the
	 * scheduler cannot pick the just-spoken item again.
	 */
	@Override
	public void onSpeechFinish(String s) {
		if (listener != null) {
			listener.onCollisionStatus(currentItem.getCollisionAttribute());
		}
		if (queue.getItems() != null && queue.getItems().size() > 0) {
			if (currentItem.getId() != null) {
				queue.removeItemById(currentItem.getId());
			} else {
				queue.removeItemByTime(currentItem.getTime());
			}
		}
		notifyEnd();
		state = 3;
	}

	/**
	 * Same removal as onSpeechFinish, but notifyEnd is not called, so a PlaybackCallback gets no
	 * onEnd for a failed item.
	 */
	@Override
	public void onError(String s, SpeechError speechError) {
		if (listener != null) {
			listener.onCollisionStatus(currentItem.getCollisionAttribute());
		}
		if (currentItem.getId() != null) {
			queue.removeItemById(currentItem.getId());
		} else {
			queue.removeItemByTime(currentItem.getTime());
		}
		removeItemByTime(s);
		state = 3;
	}

	/**
	 * onCollisionStatus receives the collision attribute of the item that just finished or failed,
	 * which may be null.
	 */
	public interface VoiceWarningListener {
		void onVoiceWarning(String s, int l);

		void onCollisionStatus(CollisionAttribute c);
	}

	public void setListener(VoiceWarningListener l) {
		this.listener = l;
	}

	public interface PlaybackCallback {
		void onStart();

		void onEnd();
	}

	public void setCallback(PlaybackCallback c) {
		this.callback = c;
	}

	private void notifyStart() {
		if (callback != null)
			callback.onStart();
	}

	private void notifyEnd() {
		if (callback != null)
			callback.onEnd();
	}
}
