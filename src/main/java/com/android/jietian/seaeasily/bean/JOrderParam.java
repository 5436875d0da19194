package com.android.jietian.seaeasily.bean;

/**
 * Order parameters the web page hands over: plan id, device number, money and pay type (0 or 1).
 */
public class JOrderParam {
    private int dataPlanId;
    private String deviceNum;
    /**
     * A double, so amounts like 0.1 are not held exactly.
     */
    private double money;
    /**
     * Only 0 or 1, per the class note. A missing value also reads as 0, since an int field
     * defaults to zero.
     */
    private int type;

    public int getDataPlanId() {
        return dataPlanId;
    }

    public void setDataPlanId(int dataPlanId) {
        this.dataPlanId = dataPlanId;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
