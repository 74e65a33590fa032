/*
 * Small static helpers for time stamps, date text and list reversal; none of them keeps state
 * between calls.
 */
package com.melvavio.one.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The current time in milliseconds as text.
     */
    public static String getCurrentTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A reversed copy; the given list is left as it is.
     */
    public static ArrayList<String> reverseList(ArrayList<String> list) {
        ArrayList<String> reversed = new ArrayList<>(list);
        Collections.reverse(reversed);
        return reversed;
    }

    /**
     * A millisecond time stamp as a date, e.g. "2017-08-11".
     */
    public static String formatDate(long timeMillis) {
        // A new SimpleDateFormat is made on every call because instances are not thread-safe. The
        // day is read in the device's default time zone, so the same millis can give different
        // dates on different devices.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }
}
