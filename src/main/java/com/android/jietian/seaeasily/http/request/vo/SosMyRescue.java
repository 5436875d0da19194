/*
 * Holds a user's rescue state: a hasRescue flag, an int rescue type, the rescue record and its
 * member list, each stored and returned as given.
 */
package com.android.jietian.seaeasily.http.request.vo;

import java.util.List;

public class SosMyRescue {


    private int rescueType;

    private SosRescue rescueInfo;
    /**
     * Nothing in this class ties this flag to rescueInfo or rescueMemberInfo, so each must be
     * checked for null on its own.
     */
    private boolean hasRescue;

    private List<SosMember> rescueMemberInfo;

    public boolean isHasRescue() {
        return hasRescue;
    }

    public void setHasRescue(boolean hasRescue) {
        this.hasRescue = hasRescue;
    }

    public int getRescueType() {
        return rescueType;
    }

    public void setRescueType(int rescueType) {
        this.rescueType = rescueType;
    }

    public SosRescue getRescueInfo() {
        return rescueInfo;
    }

    public void setRescueInfo(SosRescue rescueInfo) {
        this.rescueInfo = rescueInfo;
    }

    public List<SosMember> getRescueMemberInfo() {
        return rescueMemberInfo;
    }

    public void setRescueMemberInfo(List<SosMember> rescueMemberInfo) {
        this.rescueMemberInfo = rescueMemberInfo;
    }


}
