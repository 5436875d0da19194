/*
 * Wraps one member's UserRoleInfo, read through getMember(); it is null until a setter fills it.
 */
package com.android.jietian.seaeasily.bean;

/**
 * The member's role information.
 */
public class JUserRoleInfo {
    private UserRoleInfo member;

    public UserRoleInfo getMember() {
        return member;
    }

    public void setMember(UserRoleInfo member) {
        this.member = member;
    }
}
