/*
 * Turns a millisecond timestamp into a short label: a today, this-week or this-month word when the
 * time falls in the current day, week or month on the default calendar, and otherwise year and
 * month as yyyy/MM. The checks run from narrowest to widest, so a time from today gets the day
 * label even though it also matches the week and month.
 */
package com.brasavia.imageselector.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateLabel {

    /**
     * taken is epoch milliseconds; a new SimpleDateFormat in the default locale is built on each
     * call that reaches the fallback.
     */
    public static String formatTimeLabel(long taken) {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(new Date());

        Calendar imageCalendar = Calendar.getInstance();
        imageCalendar.setTimeInMillis(taken);
        if (isSameDay(todayCalendar, imageCalendar)) {
            return "今天";
        }
        if (isSameWeek(todayCalendar, imageCalendar)) {
            return "本周";
        }
        if (isSameMonth(todayCalendar, imageCalendar)) {
            return "本月";
        }
        Date date = new Date(taken);
        return new SimpleDateFormat("yyyy/MM", Locale.getDefault()).format(date);
    }

    private static boolean isSameDay(Calendar todayCalendar, Calendar imageCalendar) {
        return todayCalendar.get(Calendar.YEAR) == imageCalendar.get(Calendar.YEAR)
                && todayCalendar.get(Calendar.DAY_OF_YEAR) == imageCalendar.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameMonth(Calendar todayCalendar, Calendar imageCalendar) {
        return todayCalendar.get(Calendar.YEAR) == imageCalendar.get(Calendar.YEAR)
                && todayCalendar.get(Calendar.MONTH) == imageCalendar.get(Calendar.MONTH);
    }

    /**
     * Week numbers come from the default calendar's week rules, and both the year and the week
     * number must match, with the two times lying within one week (plus a day's slack) of each other.
     */
    private static boolean isSameWeek(Calendar todayCalendar, Calendar imageCalendar) {
        // The bound is 8 × 86,400,000 = 691,200,000 ms. Week numbering can give late-December days
        // week 1 while YEAR stays the old year, the same pair as early-January days of that year;
        // the time gap stops such pairs counting as one week.
        return todayCalendar.get(Calendar.YEAR) == imageCalendar.get(Calendar.YEAR)
                && todayCalendar.get(Calendar.WEEK_OF_YEAR) == imageCalendar.get(Calendar.WEEK_OF_YEAR)
                && Math.abs(todayCalendar.getTimeInMillis() - imageCalendar.getTimeInMillis())
                        < 8L * 24 * 60 * 60 * 1000;
    }

}
