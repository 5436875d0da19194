/*
 * Holds one warning text template string, set and read through its accessors.
 */
package com.android.jietian.seaeasily.voicemodule.BaseDataBean;

/**
 * A warning text template.
 */
public class Template {
    private String template;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
