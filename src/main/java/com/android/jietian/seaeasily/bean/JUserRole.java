/*
 * Wraps the list of UserRole entries read through getRoles(); the list is null until set.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * The role list.
 */
public class JUserRole {
    private List<UserRole> roles;

    public List<UserRole> getRoles() {
        return roles;
    }

    public void setRoles(List<UserRole> roles) {
        this.roles = roles;
    }
}
