// Stand-in for Baidu TTS (com.baidu.tts.client.SpeechSynthesizer), which is not served.
// It speaks nothing. auth(...) never succeeds. speak(...) reports, on its own thread as the SDK
// does, synthesis and speech start/finish to the listener (or an error when initTts was not
// called or the text is empty), so a caller's queue moves on. stop() drops reports still pending.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Credentials and model files are accepted and ignored (setAppId, setApiKey and loadEnglishModel
 * keep nothing), and pause and resume only return 0, unlike the Baidu SDK, where pause holds
 * playback until resume.
 */
public class SpeechSynthesizer {
	public static final String PARAM_VOLUME = "volume";
	public static final String PARAM_SPEAKER = "per";
	public static final String PARAM_MIX_MODE = "mix_mode";
	public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
	public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
	public static final String MIX_MODE_DEFAULT = "DEFAULT";

	public static final int ERROR_NOT_INIT = -1;
	public static final int ERROR_TEXT_EMPTY = -2;

	private static SpeechSynthesizer instance;

	private final Map<String, String> params = new HashMap<>();
	private final AtomicInteger generation = new AtomicInteger();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "tts-standin");
		t.setDaemon(true);
		return t;
	});
	private Context context;
	private SpeechSynthesizerListener listener;
	private boolean initialized;

	public static synchronized SpeechSynthesizer getInstance() {
		if (instance == null) {
			instance = new SpeechSynthesizer();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public int setAppId(String appId) {
		return 0;
	}

	public int setApiKey(String apiKey, String secretKey) {
		return 0;
	}

	/**
	 * Values are stored but never read, so volume or speaker settings change nothing here, unlike
	 * the SDK.
	 */
	public int setParam(String key, String value) {
		params.put(key, value);
		return 0;
	}

	public AuthInfo auth(TtsMode mode) {
		return new AuthInfo("no valid key");
	}

	public int initTts(TtsMode mode) {
		initialized = true;
		return 0;
	}

	public int loadEnglishModel(String textModel, String speechModel) {
		return 0;
	}

	public int speak(final String text, final String utteranceId) {
		final SpeechSynthesizerListener l = listener;
		final int gen = generation.get();
		final int code = !initialized ? ERROR_NOT_INIT
				: (text == null || text.isEmpty()) ? ERROR_TEXT_EMPTY : 0;
		worker.execute(() -> {
			if (l == null || gen != generation.get()) {
				return;
			}
			if (code != 0) {
				l.onError(utteranceId, new SpeechError(code, code == ERROR_NOT_INIT ? "not initialized" : "empty text"));
				return;
			}
			l.onSynthesizeStart(utteranceId);
			l.onSynthesizeFinish(utteranceId);
			l.onSpeechStart(utteranceId);
			l.onSpeechProgressChanged(utteranceId, text.length());
			if (gen == generation.get()) {
				l.onSpeechFinish(utteranceId);
			}
		});
		return code;
	}

	public int stop() {
		generation.incrementAndGet();
		return 0;
	}

	public int pause() {
		return 0;
	}

	public int resume() {
		return 0;
	}

	public void release() {
		stop();
		initialized = false;
	}
}
