/*
 * A rectangle given by two float corners, all set together in the constructor and changeable one
 * coordinate at a time. Nothing orders the corners, so a width taken as lowerRightX minus topLeftX
 * can be negative, for example 10 − 30 = −20.
 */
package com.android.jietian.seaeasily.bean;

public class RectShape {
    private float topLeftX;
    private float topLeftY;

    private float lowerRightX;
    private float lowerRightY;

    public RectShape(float topLeftX, float topLeftY, float lowerRightX, float lowerRightY) {
        this.topLeftX = topLeftX;
        this.topLeftY = topLeftY;
        this.lowerRightX = lowerRightX;
        this.lowerRightY = lowerRightY;
    }

    public float getTopLeftX() {
        return topLeftX;
    }

    public void setTopLeftX(float topLeftX) {
        this.topLeftX = topLeftX;
    }

    public float getTopLeftY() {
        return topLeftY;
    }

    public void setTopLeftY(float topLeftY) {
        this.topLeftY = topLeftY;
    }

    public float getLowerRightX() {
        return lowerRightX;
    }

    public void setLowerRightX(float lowerRightX) {
        this.lowerRightX = lowerRightX;
    }

    public float getLowerRightY() {
        return lowerRightY;
    }

    public void setLowerRightY(float lowerRightY) {
        this.lowerRightY = lowerRightY;
    }
}
