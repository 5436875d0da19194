/*
 * Plays one bundled sound through a shared static SoundPool. initialize stores the context and
 * loads the sound; play then starts sound ID 1, the first ID the pool hands out.
 */
package com.android.jietian.seaeasily.voicemodule;

import android.content.Context;
import android.media.SoundPool;

import cn.zallavia.android.ehh.fishery.R;

public class SoundPlayer {
	public static SoundPlayer instance;
	static Context context;
	public static SoundPool soundPool = new SoundPool(10, 1, 5); // 建立 SoundPool

	public static SoundPlayer initialize(Context ctx) {
		if (instance==null) {
			instance = new SoundPlayer();
		}
		context=ctx;
		soundPool.load(context, R.raw.dudu, 1);
		return instance;
	}
	public static void play(){
		if (soundPool != null) {
			// Full volume on both channels, priority 0, normal rate. A loop value of 3 repeats the
			// sound three more times, so it plays four times in all.
			soundPool.play(1, 1, 1, 0, 3, 1);
		}
	}
}
