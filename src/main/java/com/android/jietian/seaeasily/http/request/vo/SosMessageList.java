/*
 * Carries an SOS message query result: a success flag, one rescue record and a list of messages,
 * all plain fields set and read as given without checks.
 */
package com.android.jietian.seaeasily.http.request.vo;

import java.util.List;

public class SosMessageList {

    private SosRescue rescue;
    private boolean success;

    private List<SosMessage> messages;

    public List<SosMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<SosMessage> messages) {
        this.messages = messages;
    }

    public SosRescue getRescue() {
        return rescue;
    }

    public void setRescue(SosRescue rescue) {
        this.rescue = rescue;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
