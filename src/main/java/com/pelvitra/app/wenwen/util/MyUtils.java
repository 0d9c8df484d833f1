package com.pelvitra.app.wenwen.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Calendar helpers for the month grid. Every time is in milliseconds and read in the default time
 * zone.
 */
public class MyUtils {

    /**
     * Midnight at the start of the 1st day of the month that holds time.
     */
    public static long getMonthOneMillis(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Day of the week counted from Sunday: 0 for Sunday up to 6 for Saturday, so it is also the
     * number of grid cells before that day in a week row.
     */
    public static int getDayOfWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    /**
     * Month of the year, 1 for January up to 12.
     */
    public static int getMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * Number of days in the month that holds time, e.g. 29 for February 2024.
     */
    public static int getMonthDays(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * time formatted with a SimpleDateFormat pattern, e.g. "dd" gives "05".
     */
    public static String getTimeByLong(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
