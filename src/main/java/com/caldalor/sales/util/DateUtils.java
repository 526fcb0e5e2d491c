/*
 * Static helpers for formatting dates and for comparing or truncating them by calendar fields, in
 * the default time zone and locale used by Calendar.getInstance; each returns an empty string,
 * null or false for null input rather than throwing.
 */
package com.caldalor.sales.util;

import com.caldalor.yyfqandroid.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {


    /**
     * 格式化Data为字符串
     * @param aDate
     * @param format
     * @return
     */
    public static String format2(Date aDate, String format) {
        if (aDate == null || StringUtils.isEmpty(format)) {
            return "";
        }
        // An invalid pattern makes SimpleDateFormat throw, which is caught so the method falls
        // back to the empty string.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(aDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取某天的起始时间
     * @param source
     * @return
     */
    public static Date startOfDay(Date source) {
        if (source != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(source);
            // Clears every field below the day, e.g. 14:35:12.500 on a date becomes 00:00:00.000
            // on that same date.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTime();
        }
        return null;
    }

    /**
     * 判断两天是否为同一天
     * @param d1
     * @param d2
     * @return
     */
    public static boolean isSameDay(Date d1, Date d2) {
        if (d1 != null && d2 != null) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(d1);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(d2);
            // Year, month and day of month together identify the day, so 23:59 and 00:01 on one
            // date match, while the same clock time a month apart does not.
            return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                    && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                    && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
        }
        return false;
    }

    /**
     * 获取某个小时的起始时间
     * @param source
     * @return
     */
    public static Date startOfHour(Date source) {
        if (source != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(source);
            // The hour is left as is, so 14:35:12.500 becomes 14:00:00.000 on the same date.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTime();
        }
        return null;
    }
}
