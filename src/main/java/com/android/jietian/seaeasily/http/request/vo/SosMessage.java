/*
 * Holds one SOS chat message as it was received. It has a numeric id, a message code, the code of
 * the SOS case it belongs to, the content, two type numbers, the sender's name, sender and
 * receiver member ids, and the send time as a long. It has only getters and setters.
 */
package com.android.jietian.seaeasily.http.request.vo;

/**
 * One chat message of an SOS case as the server sends it; msgType 1 is a text.
 */
public class SosMessage {
    private int id;
    private String messageCode;
    private String sosCode;
    private String content;
    private int msgType;
    /**
     * This is a separate number from msgType, and this class gives no meaning to its values.
     */
    private int type;
    private String name;
    /**
     * Member ids are strings here, while SosMember and SosRescue keep memberId as an int, so
     * matching them needs a conversion.
     */
    private String sendMbId;
    private String receiveMbId;
    /**
     * The send time is a long; this class fixes no unit for it.
     */
    private long sendTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getSosCode() {
        return sosCode;
    }

    public void setSosCode(String sosCode) {
        this.sosCode = sosCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSendMbId() {
        return sendMbId;
    }

    public void setSendMbId(String sendMbId) {
        this.sendMbId = sendMbId;
    }

    public String getReceiveMbId() {
        return receiveMbId;
    }

    public void setReceiveMbId(String receiveMbId) {
        this.receiveMbId = receiveMbId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
