/*
 * Callback that receives a CollisionAttribute; VoiceItem implements it by forwarding to a
 * delegate.
 */
package com.android.jietian.seaeasily.voicemodule.voiceBean;

public interface VoiceHandle {
    void handleVoice(CollisionAttribute bean);
}
