/*
 * Holds what the app needs to join the AIS box's Wi-Fi network and reach the box: network name and
 * password, then the box's IP address and port. It has only getters and setters, and port stays 0
 * until it is set.
 */
package com.android.jietian.seaeasily.http.request.vo;

/**
 * The AIS Wi-Fi box to connect to: its network and the box's address.
 */
public class AisWifi {
    private String wifiName;
    private String password;
    private String ip;
    private int port;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
