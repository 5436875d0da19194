/*
 * Plain holder for three values, each with a getter and setter: a code String, an isRegistered
 * flag kept as a String rather than a boolean, and a havePassword boolean.
 */
package com.android.jietian.seaeasily.bean;

public class BeforeVerCode {
    private String code;
    private String isRegistered;
    private boolean havePassword;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }

    public boolean isHavePassword() {
        return havePassword;
    }

    public void setHavePassword(boolean havePassword) {
        this.havePassword = havePassword;
    }
}
