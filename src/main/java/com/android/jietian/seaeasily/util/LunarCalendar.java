/*
 * Converts a Gregorian Calendar into a Chinese lunar month and day through android.icu
 * ChineseCalendar, then prints them with traditional Chinese numerals, with a leap-month prefix
 * where it applies. android.icu requires API 24 or later.
 */
package com.android.jietian.seaeasily.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * 农历日期, toString 如 "闰四月初八"、"腊月廿三"
 */
public class LunarCalendar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final int month;
    private final int day;
    private final boolean leap;

    public LunarCalendar(Calendar calendar) {
        ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
        // ChineseCalendar.MONTH is zero-based, so adding 1 gives 1 to 12, and toString indexes
        // MONTHS with month - 1. Months 11 and 12 print as 冬 and 腊.
        month = chinese.get(ChineseCalendar.MONTH) + 1;
        day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    private static String dayName(int day) {
        // These cases are needed because the general rule would turn day 10 into DAY_TENS[1] +
        // DIGITS[0], which is "十十".
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        // The tens digit picks the prefix and the units digit picks the numeral: day 23 gives
        // DAY_TENS[2] + DIGITS[3], "廿三", and day 8 gives "初八".
        return DAY_TENS[day / 10] + DIGITS[day % 10];
    }

    @Override
    public String toString() {
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月" + dayName(day);
    }
}
