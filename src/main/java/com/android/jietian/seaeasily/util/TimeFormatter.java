/*
 * Turns a millisecond duration into Chinese text with at most two non-zero units, largest first,
 * truncating rather than rounding.
 */
package com.android.jietian.seaeasily.util;

public class TimeFormatter {
    public static String formatDuration(long duration) {
        StringBuffer time = new StringBuffer();
        int length = 0;
        int d = (int) (duration / 86400000L);
        if(d > 0) {
            time.append(d).append("天");
            length ++;
        }
        int h = (int) (duration % 86400000L / 3600000L);
        if(h > 0) {
            time.append(h).append("小时");
            length ++;
        }
        // length counts the units already written, so minutes and seconds are added only while
        // fewer than two are present. For example, 90061000 ms gives 1天1小时 and stops there, while
        // 3723000 ms gives 1小时2分钟.
        if(length < 2) {
            int m = (int) (duration % 3600000L / 60000L);
            if(m > 0) {
                time.append(m).append("分钟");
                length ++;
            }
        }
        if(length < 2) {
            int s = (int) (duration % 60000L / 1000);
            if(s > 0) {
                time.append(s).append("秒");
            }
        }
        // Zero, negative or sub-second input yields an empty string.
        return time.toString();
    }
    /**
     * 至少一分钟
     */
    public static String formatDurationAtLeastMinute(long duration) {
        StringBuffer time = new StringBuffer();
        int length = 0;
        int d = (int) (duration / 86400000L);
        if(d > 0) {
            time.append(d).append("天");
            length ++;
        }
        int h = (int) (duration % 86400000L / 3600000L);
        if(h > 0) {
            time.append(h).append("小时");
            length ++;
        }
        if(length < 2) {
            int m = (int) (duration % 3600000L / 60000L);
            if(m > 0) {
                time.append(m).append("分钟");
                length ++;
            }
        }
        // Seconds are never shown here; when no day, hour or minute was written, for example for
        // 30000 ms, the result is 1分钟.
        if(length < 1) {
            time.append("1" + "分钟");
        }
        return time.toString();
    }
}
