/*
 * Carries the answer to an order request: a success flag and a message, then the payment payload
 * in one of two shapes. For WeChat it is a nested JOrderItem with the pay request fields, and for
 * Alipay it is a single orderInfo string. Callers check isSuccess() first and then read whichever
 * payload fits the chosen pay type.
 */
package com.android.jietian.seaeasily.bean;

/**
 * Answer of an order request: data for a WeChat payment, orderInfo for Alipay.
 */
public class JOrder {
    /**
     * False by default, so a missing flag reads as a failed order.
     */
    private boolean success;
    private String message;
    private JOrderItem data;
    /**
     * Passed on whole as one string; nothing here splits or checks it.
     */
    private String orderInfo;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JOrderItem getData() {
        return data;
    }

    public void setData(JOrderItem data) {
        this.data = data;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * The WeChat pay request fields.
     */
    public static class JOrderItem {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as text like the other request fields, so no numeric conversion happens here.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
