/*
 * Supplies spoken text on demand through getTxt, and VoiceItem stores one.
 */
package com.android.jietian.seaeasily.voicemodule.voiceBean;

public interface VoiceTxtCompose {
    String getTxt();
}
