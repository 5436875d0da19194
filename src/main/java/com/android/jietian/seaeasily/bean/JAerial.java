/*
 * Holds the Wi-Fi name, address, password and port of the AIS box as plain fields with no
 * validation.
 */
package com.android.jietian.seaeasily.bean;

/**
 * The AIS Wi-Fi box settings of the member's antenna.
 */
public class JAerial {
    private String aisWifiName;
    private String aisWifiIp;
    private String aisWifiPassword;
    /**
     * The port is an int and the address is a string. No check here keeps the port within 0 to
     * 65535 or the address well formed.
     */
    private int aisWifiPort;

    public String getAisWifiName() {
        return aisWifiName;
    }

    public void setAisWifiName(String aisWifiName) {
        this.aisWifiName = aisWifiName;
    }

    public String getAisWifiIp() {
        return aisWifiIp;
    }

    public void setAisWifiIp(String aisWifiIp) {
        this.aisWifiIp = aisWifiIp;
    }

    public String getAisWifiPassword() {
        return aisWifiPassword;
    }

    public void setAisWifiPassword(String aisWifiPassword) {
        this.aisWifiPassword = aisWifiPassword;
    }

    public int getAisWifiPort() {
        return aisWifiPort;
    }

    public void setAisWifiPort(int aisWifiPort) {
        this.aisWifiPort = aisWifiPort;
    }
}
