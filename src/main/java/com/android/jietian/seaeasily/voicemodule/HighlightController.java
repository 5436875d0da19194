/*
 * Blinks a chart object or another vessel on the map from a background thread, switching the
 * highlight on and off once per second for duration*2 steps. Each call stores a fresh random UUID
 * in objectToken or vesselToken, and its thread keeps running only while its captured copy still
 * matches. A newer call or stopHighlight therefore ends an earlier loop at its next check. When
 * the steps run out, an object is left highlighted while a vessel highlight is cleared.
 */
package com.android.jietian.seaeasily.voicemodule;

import android.os.SystemClock;

import com.android.jietian.seaeasily.config.MapEngine;

import java.util.UUID;

import mellerio.skia.YimaLib;

public class HighlightController {
	/**
	 * Created lazily by getInstance; all callers share the two token fields.
	 */
	private static HighlightController instance;
	private String vesselToken, objectToken;

	private HighlightController() {
	}

	public static HighlightController getInstance() {
		if (instance == null) {
			instance = new HighlightController();
		}
		return instance;
	}

	public void highlightObject(final YimaLib lib, final int layerIndex,
			final int objectIndex, final int fieldIndex, final int duration) {
		objectToken = UUID.randomUUID().toString();
		final String token = objectToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Example: duration 3 gives 6 one-second steps (on, off, on, off, on, off), so the
				// blinking lasts about 6 seconds.
				int counter = duration * 2; // x2 for variable highlight steps
				boolean flags = true;
				// runs until time is up or a newer call replaces the token
				while (token.equals(objectToken) && counter > 0)
				{
					if (flags) {
						lib.SetHighLightObject(layerIndex, objectIndex,
								fieldIndex, 255, 55, 40, 255, 55, 40, 5, 255,
								55, 40, 255, false, false, 0);
					} else {
						lib.SetHighLightObject(-1, -1, -1, 255, 55, 40, 255,
								55, 40, 5, 255, 55, 40, 255, false, false, 0);
					}

					flags = !flags;
					counter--;
					SystemClock.sleep(1000);
				}
				if (counter <= 0) // expired: leave the object highlighted
				{
					lib.SetHighLightObject(layerIndex, objectIndex, fieldIndex,
							255, 55, 40, 255, 55, 40, 5, 255, 55, 40, 255,
							false, false, 0);
				}
			}

		}).start();
	}

	public void highlightVessel(final YimaLib lib, final String mmsi,
			final int duration) {
		vesselToken = UUID.randomUUID().toString();
		final String token = vesselToken;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int counter = duration * 2;// x2 for variable highlight steps
				boolean flags = true;
				int index = -1;
				// runs until time is up or a newer call replaces the token
				while (token.equals(vesselToken) && counter > 0)
				{
					if (flags) {
						try {
							// The vessel's index is looked up by MMSI on every "on" step, so it
							// follows any change in the primary library's vessel order. A
							// non-numeric mmsi throws; the exception is only logged and that step
							// stays dark.
							index = MapEngine.getInstance().getPrimaryLib()
									.GetOtherVesselPosOfMMSI(
											Integer.parseInt(mmsi));
							if (index != -1) {
								lib.HighlightOtherVessel(index);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						lib.HighlightOtherVessel(-1);
					}
					counter--;
					flags = !flags;
					SystemClock.sleep(1000);
				}
				if (counter <= 0) // expired: clear the highlight
				{
					lib.HighlightOtherVessel(-1);
				}
			}

		}).start();
	}

	public void stopHighlight() {
		vesselToken = UUID.randomUUID().toString(); // this causes loop in
		// "highlightVessel"
		// function to end
		MapEngine.getInstance().getPrimaryLib().HighlightOtherVessel(-1);

		objectToken = UUID.randomUUID().toString();
		MapEngine.getInstance()
				.getPrimaryLib()
				.SetHighLightObject(-1, -1, -1, 255, 55, 40, 255, 55, 40, 5,
						255, 55, 40, 255, false, false, 0);
	}
}
