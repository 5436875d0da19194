/*
 * Forms a tree of roles. Each role has a name and a list of sub-roles of the same type, so a walk
 * recurses through childrens until it reaches a null or empty list.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * A member role and its sub-roles.
 */
public class UserRole {
    private String name;
    private List<UserRole> childrens;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UserRole> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<UserRole> childrens) {
        this.childrens = childrens;
    }
}
