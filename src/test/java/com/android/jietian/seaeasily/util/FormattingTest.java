/*
 * Checks the app's text formatters against fixed inputs and exact expected strings: coordinates in
 * degrees, minutes and seconds, the nth separator, durations, date comparison and lunar dates,
 * byte sizes and JSON indenting. The tests share no state.
 */
package com.android.jietian.seaeasily.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The formatting helpers behind the screens: coordinates, times, dates, sizes and JSON. */
@RunWith(RobolectricTestRunner.class)
public class FormattingTest {

    @Test
    public void coordinatesShowDegreesMinutesSecondsWithTheHemisphere() {
        // 0.5 of a degree is 30 minutes, so 30.5 reads 30°30′00″; the sign chooses N or S and is
        // not printed as a minus.
        assertEquals("30°30′00″N", CoordinateFormat.formatLatitude(30.5));
        assertEquals("30°30′00″S", CoordinateFormat.formatLatitude(-30.5));
        // 0.25 × 60 gives the 15 minutes, and the negative value gives W.
        assertEquals("122°15′00″W", CoordinateFormat.formatLongitude(-122.25));
        assertEquals("121°30′00″E", CoordinateFormat.formatDegreeMinuteSecond(121.5, 1));
        // 30 + 30/60 = 30.5, and the last argument, -1, makes it negative.
        assertEquals(-30.5, CoordinateFormat.toDecimalDegrees(30, 30, 0, -1), 1e-9);
    }

    @Test
    public void theNthMatchIsFoundAndAMissingOneIsMinusOne() {
        // the voice queue groups a line's warnings by the id up to its second "_"
        assertEquals(5, CoordinateFormat.findNthMatchStart("ab_cd_ef", "_", 2));
        // In "ab_cd_ef" the underscores sit at indices 2 and 5, so the second one starts at 5;
        // "ab_cd" has only one.
        assertEquals(-1, CoordinateFormat.findNthMatchStart("ab_cd", "_", 2));
    }

    @Test
    public void durationsKeepTheTwoLargestUnits() {
        // 90061000 ms is 90061 s = 86400 + 3600 + 61, i.e. 1 day 1 hour 1 minute 1 second, of
        // which only the day and the hour remain.
        assertEquals("1天1小时", TimeFormatter.formatDuration(90061000L));
        assertEquals("1分钟1秒", TimeFormatter.formatDuration(61000L));
        assertEquals("", TimeFormatter.formatDuration(999L));
        // 30 s still shows as one minute, and an exact 2 hours gets no minutes after it.
        assertEquals("1分钟", TimeFormatter.formatDurationAtLeastMinute(30000L));
        assertEquals("2小时", TimeFormatter.formatDurationAtLeastMinute(7200000L));
    }

    @Test
    public void datesCompareOnTheTwentyFourHourClockAndLunarDatesRead() {
        // noon is later than one in the morning
        assertEquals(1, DateTimeUtil.compareDateTimes("2025-01-05 12:30", "2025-01-05 01:00"));
        assertEquals(-1, DateTimeUtil.compareDateTimes("2025-01-04 23:59", "2025-01-05 00:00"));
        assertEquals(0, DateTimeUtil.compareDateTimes("2025-01-05 08:00", "2025-01-05 08:00"));
        assertEquals(0, DateTimeUtil.compareDateTimes(null, "2025-01-05 08:00"));

        // These are the 2024 lunar new year, the 2024 mid-autumn festival and the first day of
        // 2023's leap second month, which takes the 闰 prefix.
        assertEquals("正月初一", lunar(2024, Calendar.FEBRUARY, 10));
        assertEquals("八月十五", lunar(2024, Calendar.SEPTEMBER, 17));
        assertEquals("闰二月初一", lunar(2023, Calendar.MARCH, 22));
    }

    private static String lunar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, 12, 0, 0);
        return new LunarCalendar(calendar).toString();
    }

    @Test
    public void sizesUseTheLargestWholeUnit() {
        assertEquals("512B", StringUtils.formatSize(512));
        // 1536 / 1024 = 1.5, printed with two decimals; 512 is below 1024, so it stays in bytes
        // with no decimals.
        assertEquals("1.50KB", StringUtils.formatSize(1536));
        assertEquals("5.00MB", StringUtils.formatSize(5L * 1024 * 1024));
    }

    @Test
    public void jsonIsIndentedOutsideStringsOnly() {
        // The comma and braces inside "x,{y}" are copied unchanged, while those outside strings
        // start new lines indented by one tab per nesting level.
        assertEquals("{\n\t\"a\":[\n\t\t1,\n\t\t2\n\t],\n\t\"b\":\"x,{y}\"\n}",
                JsonFormatter.format("{\"a\":[1,2],\"b\":\"x,{y}\"}"));
        assertEquals("", JsonFormatter.format(null));
    }
}
