/*
 * Holds one GPS position and heading sample, filled through setters: time, validity, latitude,
 * longitude, speed, heading, magnetic declination and checksum. Only time, validity and the four
 * numeric fields have getters. Magnetic declination and checksum can only be set and appear solely
 * in the toString text.
 */
package com.android.jietian.seaeasily.http.position;

import java.text.SimpleDateFormat;
import java.util.Date;

/*GPS定位定向数据*/
public class GpsPosition {
    /**
     * Read as milliseconds since the epoch, because toString wraps it in new Date(time).
     */
    private long time;//时间
    private boolean valid;//是否有效
    private double latitude;//纬度
    private double longitude;//经度
    private double speed;//速度
    private double heading;//角度
    /**
     * Kept as a String rather than a number, so toString prints it as given, or prints null if it
     * was never set.
     */
    private String magneticDeclination;//磁偏角
    private String checksum;//校验和

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getHeading() {
        return heading;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public void setMagneticDeclination(String magneticDeclination) {
        this.magneticDeclination = magneticDeclination;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        // A new SimpleDateFormat is built on every call and uses the device's default time zone.
        // So time 0 prints as 1970-01-01 00:00:00 under UTC but as 1970-01-01 08:00:00 under
        // UTC+8.
        sb.append("{时间:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time))+",");
        sb.append("纬度:"+latitude+",");
        sb.append("经度:"+longitude+",");
        sb.append("速度:"+speed+",");
        sb.append("角度:"+heading+",");
        sb.append("磁偏角:"+magneticDeclination+",");
        sb.append("校验和:"+checksum+",");
        // valid is printed last, even though it is the second field, and this entry closes the
        // brace.
        sb.append("是否有效:"+valid+"}");
        return sb.toString();
    }
}
