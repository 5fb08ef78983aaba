/*
 * Date helpers: calendar-day differences that ignore the time of day, and parsing of
 * dash-separated date strings into epoch milliseconds.
 */
package com.selviro.heiniubus.uitl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具。
 */
public class TimeUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private TimeUtils() {
    }

    /**
     * end 与 start 相差的日历天数（只看日期，不看时分秒），end 在前时为负数。
     */
    public static int daysBetween(Date start, Date end) {
        // For example, 23:59 on one day to 00:01 on the next gives 1, although the two times are
        // only two minutes apart.
        return (int) (dayNumber(end) - dayNumber(start));
    }

    /** 本地日期换成 UTC 下的天序号，跨月、跨年和夏令时都不受影响。 */
    private static long dayNumber(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        // Copying only the year, month and day into a cleared UTC calendar removes the time of day
        // and the local offset, so each date divides into a whole day count.
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / DAY_MILLIS;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"（也接受 "yyyy-MM-dd HH:mm"、"yyyy-MM-dd"）转毫秒；无法解析时返回 0。
     */
    public static long dateStringToLong(String time) {
        if (time == null) {
            return 0;
        }
        String text = time.trim();
        // The longest pattern comes first because parse ignores trailing text: "yyyy-MM-dd" alone
        // would accept a full timestamp and drop its time.
        for (String pattern : PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            // Parsing is non-lenient, so an impossible day such as February 30 fails instead of
            // rolling over into March.
            sdf.setLenient(false);
            try {
                return sdf.parse(text).getTime();
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return 0;
    }
}
