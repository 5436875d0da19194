package com.android.jietian.seaeasily.voicemodule.BaseDataBean;

import java.util.List;

/**
 * A warning sector ahead of the own ship: radius, angles left and right of the heading, warning
 * level and the object kinds it watches.
 */
public class FocusFanData {
    /**
     * Primitive fields default to 0, so a sector whose values were never set has zero radius and
     * zero angles.
     */
    private double radii;
    private double anglesLeft;
    private double anglesRight;
    /**
     * Boxed, so it stays null when never set; unboxing it to int then throws NullPointerException.
     */
    private Integer level;
    /**
     * Null until set; the getter hands out this same list, so changes made through it show here.
     */
    private List<FocusFanTypeListBean> focusFanTypeList;

    public double getRadii() {
        return radii;
    }

    public void setRadii(double radii) {
        this.radii = radii;
    }

    public double getAnglesLeft() {
        return anglesLeft;
    }

    public void setAnglesLeft(double anglesLeft) {
        this.anglesLeft = anglesLeft;
    }

    public double getAnglesRight() {
        return anglesRight;
    }

    public void setAnglesRight(double anglesRight) {
        this.anglesRight = anglesRight;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public List<FocusFanTypeListBean> getFocusFanTypeList() {
        return focusFanTypeList;
    }

    public void setFocusFanTypeList(List<FocusFanTypeListBean> focusFanTypeList) {
        this.focusFanTypeList = focusFanTypeList;
    }

    /**
     * One watched kind: type 0 points, otherwise lines or areas; typeCode is the chart layer, templateId
     * the text template.
     */
    public static class FocusFanTypeListBean {
        /**
         * All three default to 0 when not set, and 0 is a meaningful type (points).
         */
        private int type;
        private int typeCode;
        private int templateId;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(int typeCode) {
            this.typeCode = typeCode;
        }

        public int getTemplateId() {
            return templateId;
        }

        public void setTemplateId(int templateId) {
            this.templateId = templateId;
        }
    }
}
