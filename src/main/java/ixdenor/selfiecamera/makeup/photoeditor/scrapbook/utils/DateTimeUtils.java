/*
 * Formats dates as text in one fixed pattern, either in the device's zone or in UTC.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {
    /**
     * HH is the 24-hour clock; both methods use Locale.US so the digits stay ASCII whatever the
     * device language.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Now in local time, e.g. "2024-05-01 13:45:09".
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * The date in UTC, e.g. "2024-05-01 11:45:09".
     */
    public static String toUTCDateTimeString(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
