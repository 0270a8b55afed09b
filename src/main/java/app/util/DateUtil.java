/*
 * Converts epoch-millisecond timestamps and Date values into formatted strings and calendar
 * comparisons. All of them use the device's default time zone through Calendar.getInstance, and
 * SimpleDateFormat with the default locale. The today and yesterday checks reduce to isSameDay
 * against the current clock. The year/month/day formatters build their "年/月/日" strings directly
 * from calendar fields.
 */
package app.util;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Rolls a copy of the date forward one day and truncates it to local midnight, so the
     * difference is the time left until that midnight; 23:00:00.000 gives 3,600,000 ms.
     */
    public static long getMillisUntilNextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return (int) (calendar.getTime().getTime() - date.getTime());
    }

    public static String formatDateTime(long dateTime) {
        return formatDateTime(dateTime,"yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateTime(long dateTime, String format) {
        // Non-positive timestamps, including the epoch itself, and empty patterns yield null
        // rather than a formatted string.
        if (dateTime <= 0 || TextUtils.isEmpty(format)){
            return null;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
            return formatter.format(dateTime);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSameDay(long d1, long d2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(d1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(d2);
        // Day-of-year alone is not enough because the same number recurs every year (day 1 is 1
        // January of any year), so the years are compared too.
        if (calendar1.get(Calendar.DAY_OF_YEAR) != calendar2.get(Calendar.DAY_OF_YEAR)) {
            return false;
        }
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    public static boolean isSameYear(long d1, long d2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(d1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(d2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    public static boolean isToday(long d) {
        return isSameDay(d, System.currentTimeMillis());
    }

    public static boolean isYesterday(long d) {
        // The reference instant is the same clock time exactly 24 hours before now.
        return isSameDay(d, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
    }

    public static String formatMonthDay(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // Calendar.MONTH is zero-based, so 1 is added; 5 March becomes "3月5日".
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    public static String formatChineseDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    public static String formatYearMonth(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }
}
