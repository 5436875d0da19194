/*
 * Compares two "yyyy-MM-dd HH:mm" strings to the minute and returns 1, -1 or 0; a parse failure,
 * including null input, is printed and also yields 0, which can't be told apart from equal times.
 */
package com.android.jietian.seaeasily.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtil {
    public static int compareDateTimes(String dateTime1, String dateTime2) {
        int ret = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = df.parse(dateTime1);
            Date d2 = df.parse(dateTime2);
            if (d1.getTime() > d2.getTime()) {
                ret = 1;
            } else if (d1.getTime() < d2.getTime()) {
                ret = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
