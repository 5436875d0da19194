package com.example.peter.enav;

/**
 * One placeholder of a SearchInfo message template: format (Base64), value and valuetype
 * ("base64" or "normal").
 */
public class MFormat {
    /**
     * Package-private, so code in this package can read and write the fields without the
     * accessors.
     */
    String format;
    String value;
    String valuetype;

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValuetype() {
        return valuetype;
    }

    public void setValuetype(String valuetype) {
        this.valuetype = valuetype;
    }
}
