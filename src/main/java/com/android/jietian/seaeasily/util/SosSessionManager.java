/*
 * Holds the state of the one SOS or rescue session in progress, shared as a lazily created
 * singleton by the screens that use it. Several getters and setters are aliases for the same
 * fields: state, sosCode and topMessage each have more than one name. Session and SOS ids fall
 * back to sosCode when they are empty. reset returns every field to its default, so one instance
 * can be reused across sessions. Only getInstance is synchronized; the fields have no locking.
 */
package com.android.jietian.seaeasily.util;

import android.text.TextUtils;

import com.android.jietian.seaeasily.http.request.vo.SosRescue;

/**
 * 当前求救/救援会话.
 * 状态: 0 无, 1 有求救信息, 2 前往救援, 4 正在救援, 7 正在求救(已发布) ...
 */
public class SosSessionManager {
    private static SosSessionManager instance;

    /**
     * The meaning of each number is listed in the class comment. Only isRescueActive tests this
     * value.
     */
    private int state;
    /** 求救编号, 也是聊天的会话编号 */
    private String sosCode;
    private String sosId;
    /**
     * When this is null or empty, getCurrentSession uses sosCode.
     */
    private String sessionId;
    private String name;
    private double latitude;
    private double longitude;
    /**
     * getRescueId reads the code from this object, so it is null until setRescue or saveRescueInfo
     * is called.
     */
    private SosRescue rescue;
    /** 求救发布结果, 求救方的聊天顶部显示 */
    private String topMessage;
    /** 本机是求救方 */
    private boolean active;
    private boolean sosPublished;
    private boolean submitted;
    private boolean sending;

    private SosSessionManager() {
    }

    public static synchronized SosSessionManager getInstance() {
        if (instance == null) {
            instance = new SosSessionManager();
        }
        return instance;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return state;
    }

    public void setStatus(int status) {
        this.state = status;
    }

    public void setSosState(int state) {
        this.state = state;
    }

    public String getSosCode() {
        return sosCode;
    }

    public void setSosCode(String sosCode) {
        this.sosCode = sosCode;
    }

    public void setCode(String code) {
        this.sosCode = code;
    }

    /**
     * The chat is keyed by the SOS code, so this always matches getSosCode.
     */
    public String getChatId() {
        return sosCode;
    }

    /** The SOS in hand: its code, unless an id of its own was set. */
    public String getSosId() {
        return TextUtils.isEmpty(sosId) ? sosCode : sosId;
    }

    public void setSosId(String sosId) {
        this.sosId = sosId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCurrentSession() {
        // TextUtils.isEmpty treats both null and "" as missing, so an empty session id falls back
        // to the SOS code.
        return TextUtils.isEmpty(sessionId) ? sosCode : sessionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** 前往救援的求救信息 */
    public void setRescue(SosRescue rescue) {
        this.rescue = rescue;
    }

    public void saveRescueInfo(SosRescue rescue) {
        setRescue(rescue);
    }

    public String getRescueId() {
        return rescue == null ? null : rescue.getSosCode();
    }

    public String getRescueCode() {
        return getRescueId();
    }

    public String getTopMessage() {
        return topMessage;
    }

    public void setTopMessage(String topMessage) {
        this.topMessage = topMessage;
    }

    public String getMessage() {
        return topMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.topMessage = resultMessage;
    }

    /** 求救信息: 发布结果 */
    public String getSosInfo() {
        return topMessage;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSosActive() {
        return active;
    }

    public boolean isSosSender() {
        return active;
    }

    /** 正在救援 */
    public boolean isRescueActive() {
        // Only state 4 counts here; state 2, heading to a rescue, returns false.
        return state == 4;
    }

    public void setSosPublished(boolean sosPublished) {
        this.sosPublished = sosPublished;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * The singleton lives as long as the process, so a finished session must be cleared here
     * before a new one starts.
     */
    public void reset() {
        state = 0;
        sosCode = null;
        sosId = null;
        sessionId = null;
        name = null;
        latitude = 0;
        longitude = 0;
        rescue = null;
        topMessage = null;
        active = false;
        sosPublished = false;
        submitted = false;
        sending = false;
    }
}
