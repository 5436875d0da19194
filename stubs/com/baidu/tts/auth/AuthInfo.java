// Stand-in for Baidu TTS (com.baidu.tts.auth.AuthInfo), which is not served. No key is valid here.
package com.baidu.tts.auth;

public class AuthInfo {
	private final String message;

	public AuthInfo(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return false;
	}

	public String getMessage() {
		return message;
	}
}
