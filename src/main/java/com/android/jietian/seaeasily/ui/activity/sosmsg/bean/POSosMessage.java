/*
 * Holds one SOS chat message as plain fields with getters and setters, plus an ordering by
 * sendTime alone. Sorting a list of these puts earlier send times first. No other field takes
 * part, so messages from different SOS cases interleave by time when sorted together.
 */
package com.android.jietian.seaeasily.ui.activity.sosmsg.bean;

/**
 * One SOS chat message, a row of the SOS message table (_id the row, id the server's message id).
 * Messages sort by send time, the newest last.
 */
public class POSosMessage implements Comparable<POSosMessage> {
    private int _id;
    /**
     * The int server id, kept apart from _id; setting one never changes the other.
     */
    private int id;
    private String messageCode;
    private String sosCode;
    private String msg;
    private int msgType;
    private int type;
    private String name;
    private String sendId;
    private String receiveId;
    /**
     * The only field compareTo reads.
     */
    private long sendTime;
    /**
     * state, type and msgType are plain ints; nothing here checks their values.
     */
    private int state;
    private String remark;
    private long createTime;
    private long modifyTime;
    private String userPhone;

    @Override
    public int compareTo(POSosMessage other) {
        // Long.compare avoids the overflow that subtracting and casting to int could cause. For
        // example, sendTime 100 against 200 gives a negative result, so 100 sorts first. Equal
        // send times give 0, and a stable sort such as Collections.sort then keeps their existing
        // order.
        return Long.compare(sendTime, other.sendTime);
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
