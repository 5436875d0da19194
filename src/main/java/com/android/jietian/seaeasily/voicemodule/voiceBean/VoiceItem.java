/*
 * Describes one queued voice message, with its type codes 1 to 6, a warning level, priority and
 * text or template. It also carries the CollisionAttribute it concerns, an optional
 * VoiceTxtCompose and an optional delegate VoiceHandle. handleVoice forwards to that delegate, so
 * behaviour comes from whatever handler is plugged in.
 */
package com.android.jietian.seaeasily.voicemodule.voiceBean;

import com.android.jietian.seaeasily.voicemodule.CollisionMetrics;

public class VoiceItem extends CollisionMetrics implements VoiceHandle {

    /**
     * The type codes 1 to 6 name the kind of message, while RED, ORANGE, YELLOW and BACK below are
     * warning levels with the same values as in CollisionAttribute.
     */
    public static final int LOCAL_COLLISION = 1;//本船碰撞语音
    public static final int FRIEND_TIP = 2;//通知语音
    public static final int WEATHER = 3;//天气语音
    public static final int SHIP_COLLISION = 4;//他船碰撞语音
    public static final int NET_COLLISION = 5;//网上碰撞预警
    public static final int INFLECTION_POINT = 6;//拐点语音
    public static final int RED = 4;//红预警
    public static final int ORANGE = 2;//橙预警
    public static final int YELLOW = 1;//黄预警
    public static final int BACK = 3;//船在后方
    private String id;//唯一标识
    private double priority;//处理优先级
    private int type;//语音类型
    private int msgWarnLevel;//语音预警类型
    /**
     * Stored and returned only; this class never calls getTxt.
     */
    private VoiceTxtCompose voiceTxtCompose;//语音组装对象
    private VoiceHandle voiceHandle;//语音处理对象
    private CollisionAttribute collisionAttribute;//碰撞点属性信息
    private int broadcastTime;//播报时间
    private String format;//发送信息格式数据类
    private String mTmplate; //语音模板
    /**
     * Set to the creation moment in milliseconds as a decimal string; setTime can replace it with
     * any string.
     */
    private String time = System.currentTimeMillis() + "";//语音播报的时间，毫秒
    private String text;//语音播报文本
    private String spaceindex;//记录空间显示级别
    private float speed;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getSpaceindex() {
        return spaceindex;
    }

    public void setSpaceindex(String spaceindex) {
        this.spaceindex = spaceindex;
    }

    /**
     * The accessor names keep the m prefix of the field, so they read getmTmplate and setmTmplate.
     */
    public String getmTmplate() {
        return mTmplate;
    }

    public void setmTmplate(String mTmplate) {
        this.mTmplate = mTmplate;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getBroadcastTime() {
        return broadcastTime;
    }

    public void setBroadcastTime(int broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public CollisionAttribute getCollisionAttribute() {
        return collisionAttribute;
    }

    public void setCollisionAttribute(CollisionAttribute collisionAttribute) {
        this.collisionAttribute = collisionAttribute;
    }

    public VoiceHandle getVoiceHandle() {
        return voiceHandle;
    }

    public void setVoiceHandle(VoiceHandle voiceHandle) {
        this.voiceHandle = voiceHandle;
    }

    public VoiceTxtCompose getVoiceTxtCompose() {
        return voiceTxtCompose;
    }

    public void setVoiceTxtCompose(VoiceTxtCompose voiceTxtCompose) {
        this.voiceTxtCompose = voiceTxtCompose;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getPriority() {
        return priority;
    }

    public void setPriority(double priority) {
        this.priority = priority;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgWarnLevel() {
        return msgWarnLevel;
    }

    public void setMsgWarnLevel(int msgWarnLevel) {
        this.msgWarnLevel = msgWarnLevel;
    }

    @Override
    public void handleVoice(CollisionAttribute bean) {
        // Without a delegate the call is silently ignored. Setting an item as its own handler
        // would recurse without end.
        if (voiceHandle != null) {
            voiceHandle.handleVoice(bean);
        }
    }
}
