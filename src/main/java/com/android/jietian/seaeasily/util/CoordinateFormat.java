/*
 * Converts between decimal-degree values and degree-minute-second text, and finds where the nth
 * regex match starts in a string. Each formatter first truncates toward zero to get whole degrees.
 * It multiplies the remaining fraction by 60 for minutes, multiplies the leftover fraction by 60
 * again for seconds, and zero-pads minutes below 10. All methods are static, share no state and
 * can be called in any order.
 */
package com.android.jietian.seaeasily.util;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoordinateFormat {

    /**
     * @Description:decimal 小数度转换为度分秒
     * @param number 1-E 2-W 3-N 4-S，决定末尾所加的方向字母
     */
    public static String formatDegreeMinuteSecond(double decimal, int number) {

        // Casting to long truncates toward zero, so for negative input tmp keeps its minus sign
        // and the fraction below is negative; Math.abs on the minutes removes that sign. Example:
        // 120.5 gives tmp 120, minutes 30, seconds 0.
        long tmp =(long) decimal;
        decimal = decimal - tmp;
        decimal = decimal*60;
        double m1 = Math.abs(decimal) ;
        decimal = m1- (int) m1 ;
        decimal = decimal*60;

        //不满10，要以0补。
        String str;
        if(((int) m1) < 10){
            str = ""+"0"+((int) m1);
        }else{
            str = ""+((int) m1);
        }

        String str1;
        decimal = Math.abs(decimal);
        if((int)decimal < 10){
            str1 = ""+"0"+(int)decimal;
        }else {
            str1 = ""+(int)decimal;
        }

        //保存一位小数。
        decimal = new BigDecimal(decimal).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        //符号显示

        String str3 = null;

        // The direction letter comes only from number, not from the sign of decimal, and tmp is
        // printed as is, so a negative value keeps its minus sign; any number outside 1 to 4
        // leaves str3 null. So 120.5 with number 1 returns 120°30′00″E.
        switch (number){
            case 1:
                str3 = "" + tmp + "°" + str + "′" + str1 + "″E";
                break;
            case 2:
                str3 = "" + tmp + "°" + str + "′" + str1 + "″W";
                break;
            case 3:
                str3 = "" + tmp + "°" + str + "′" + str1 + "″N";
                break;
            case 4:
                str3 = "" + tmp + "°" + str + "′" + str1 + "″S";
                break;
        }

        return str3;
    }

    /**
     * 度分秒转度
     *
     * @param sign 结果所乘的符号
     */
    public static double toDecimalDegrees(double degree, double minute,double second, int sign) {
        // Minutes and seconds are added to the degrees before the sign is applied, so all three
        // are expected as non-negative parts; for example 30, 15, 0 with sign -1 gives -30.25.
        return (minute / 60 + degree + second / 3600) * sign;
    }

    /**
     * 度分秒显示
     */
    public static String formatDms(double decimalDegrees) {
        long value = (long) decimalDegrees;
        double tmp = decimalDegrees - value;
        tmp = tmp * 60;
        double m1 = Math.abs(tmp);
        tmp = m1 - (int) m1;
        tmp = tmp * 60;
        String minutes_str;
        String dms;
        if (((int) m1) >= 10) {
            minutes_str = "" + (int) m1;
        } else {
            minutes_str = "0" + (int) m1;
        }

        String seconds_str;
        // Seconds keep two decimals, rounded half up, and are printed through double's string
        // form, so 5.5 seconds becomes 05.5 and zero becomes 00.0.
        tmp = new BigDecimal(tmp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (tmp >= 10) {
            seconds_str = "" + tmp;
        } else {
            seconds_str = "0" + tmp;
        }
        // Degrees are printed as an absolute value with no hemisphere letter, so the sign of the
        // input is not shown; 30.25 gives 30°15′00.0″.
        dms = Math.abs((int) decimalDegrees) + "°" + minutes_str + "′" + seconds_str + "″";
        return dms;
    }

    /**
     * 纬度显示
     */
    public static String formatLatitude(double decimalDegrees) {
        long value = (long) decimalDegrees;
        String strs;
        // The sign is read before Math.abs discards it, and zero counts as north; -12.5 gives
        // 12°30′00″S.
        if (decimalDegrees < 0) {
            strs = "S";
        } else {
            strs = "N";
        }
        decimalDegrees = Math.abs(decimalDegrees);
        value = (long) decimalDegrees;
        double tmp =  decimalDegrees - value;
        tmp = tmp * 60;
        double m1 = Math.abs(tmp);
        tmp = m1 - (int) m1;
        tmp = tmp * 60;
        String minutes_str;
        String dms;
        if (((int) m1) >= 10) {
            minutes_str = "" + (int) m1;
        } else {
            minutes_str = "0" + (int) m1;
        }
        String seconds_str;
        // Seconds are truncated to a whole number, not rounded.
        if (tmp > 10) {
            seconds_str = "" + (int) tmp;
        } else {
            seconds_str = "0" + (int) tmp;
        }
        dms = value + "°" + minutes_str + "′" + seconds_str + "″" + strs;
        return dms;
    }

    /**
     * 纬度显示
     */
    public static String formatLatitudeAlt(double decimalDegrees) {
        long value = (long) decimalDegrees;
        String strs;
        if (decimalDegrees < 0) {
            strs = "S";
        } else {
            strs = "N";
        }
        decimalDegrees = Math.abs(decimalDegrees);
        value = (long) decimalDegrees;
        // decimalDegrees is already non-negative here, so tmp is too and m1 equals it; taking the
        // fraction from tmp therefore gives the same result as formatLatitude.
        double tmp =  (decimalDegrees - value) * 60;
        double m1 = Math.abs(tmp);
        tmp = (tmp - (int) tmp) * 60;
        String minutes_str;
        String dms;
        if (((int) m1) >= 10) {
            minutes_str = "" + (int) m1;
        } else {
            minutes_str = "0" + (int) m1;
        }
        String seconds_str;
        if (tmp > 10) {
            seconds_str = "" + (int) tmp;
        } else {
            seconds_str = "0" + (int) tmp;
        }
        dms = value + "°" + minutes_str + "′" + seconds_str + "″" + strs;
        return dms;
    }

    /**
     * 经度显示
     */
    public static String formatLongitude(double decimalDegrees) {
        long value = (long) decimalDegrees;
        String ew = "E";
        // Only strictly negative input is west; zero and positive values are east.
        if (decimalDegrees < 0 ) {
            ew = "W";
        }
        decimalDegrees = Math.abs(decimalDegrees);
        value = (long) decimalDegrees;
        double tmp = decimalDegrees - value;
        tmp = tmp * 60;
        double m1 = Math.abs(tmp);
        tmp = m1 - (int) m1;
        tmp = tmp * 60;
        String minutes_str;
        String dms ;
        if (((int) m1) >= 10) {
            minutes_str = "" + (int) m1;
        } else {
            minutes_str = "0" + (int) m1;
        }
        String seconds_str;
        if (tmp > 10) {
            seconds_str = "" + (int) tmp;
        } else {
            seconds_str = "0" + (int) tmp;
        }
        dms = value + "°" + minutes_str + "′" + seconds_str + "″"+ew;
        return dms;
    }

    public static String formatLongitudeAlt(double decimalDegrees) {
        long value = (long) decimalDegrees;
        String ew = "E";
        if (decimalDegrees < 0 ) {
            ew = "W";
        }
        decimalDegrees = Math.abs(decimalDegrees);
        value = (long) decimalDegrees;
        // As in formatLatitudeAlt, tmp is non-negative after Math.abs, so this produces the same
        // text as formatLongitude.
        double tmp = (decimalDegrees - value) * 60;
        double m1 = Math.abs(tmp);
        tmp = (tmp - (int) tmp) * 60;
        String minutes_str;
        String dms ;
        if (((int) m1) >= 10) {
            minutes_str = "" + (int) m1;
        } else {
            minutes_str = "0" + (int) m1;
        }
        String seconds_str;
        if (tmp > 10) {
            seconds_str = "" + (int) tmp;
        } else {
            seconds_str = "0" + (int) tmp;
        }
        dms = value + "°" + minutes_str + "′" + seconds_str + "″"+ew;
        return dms;
    }

    /**
     * <p>查找指定字符串正则匹配第N个的索引。</p>
     *
     * @param str 查询字符串。
     * @param regex 匹配的正则。
     * @param nth 第N个
     * @return 索引；匹配不足N个时为-1。
     */
    public static int findNthMatchStart(String str, String regex, Integer nth) {
        // The regex is compiled again on every call. The loop stops at the nth find, leaving the
        // matcher on that match so start() reports its index; for "a,b,c" with "," and nth 2 the
        // result is 3.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);

        int counter = 0;
        while (matcher.find()) {
            counter++;
            if (nth == counter) {
                break;
            }
        }
        // nth is unboxed for each comparison, so a null nth throws NullPointerException; with
        // fewer than nth matches the loop ends with counter below nth and -1 is returned.
        return nth == counter ? matcher.start() : -1;
    }

}
