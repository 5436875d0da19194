package com.android.jietian.seaeasily.bean;

/**
 * The member's role as the server returns it, with the token that goes with it.
 */
public class UserRoleInfo {
    /**
     * Same names as UserInfo.Member's id, role and token, so one can fill the other field by
     * field.
     */
    private int id;
    private String role;
    private String token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
