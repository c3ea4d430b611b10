package com.example.threework.until;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtil {

    /** Today's date, taken once when the class loads; the month runs 1-12. */
    public static int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    public static int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    public static int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    /** Whether a "yyyy-MM-dd HH:mm:ss" time falls on today. */
    public static boolean IsToday(String time) {
        return isDaysAgo(time, 0);
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" time falls on yesterday. */
    public static boolean IsYesterday(String time) {
        return isDaysAgo(time, 1);
    }

    /** Whether a "yyyy-MM-dd HH:mm:ss" time falls in the current year. */
    public static boolean IsNowYear(String time) {
        Calendar day = parseDay(time);
        return day != null && day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static boolean isDaysAgo(String time, int days) {
        Calendar day = parseDay(time);
        if (day == null) {
            return false;
        }
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, -days);
        return day.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }

    /** The day of a time that starts with "yyyy-MM-dd", or null when it does not. */
    private static Calendar parseDay(String time) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time));
            return day;
        } catch (ParseException e) {
            return null;
        }
    }

    /** The days of a month (month 1-12) as "1".."n". */
    public static String[] getDayList(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        String[] days = new String[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; i < days.length; i++) {
            days[i] = String.valueOf(i + 1);
        }
        return days;
    }

    /**
     * A day written as yyyyMMdd, normalised to the zero-padded 8-character yyyyMMdd of the same
     * day; text that does not parse comes back unchanged.
     */
    public static String getMonOfDay(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            return format.format(format.parse(yyyyMMdd));
        } catch (ParseException e) {
            return yyyyMMdd;
        }
    }

    /** Every day from start to end, both included, as yyyyMMdd. */
    public static List<String> getBetweenDates(Date start, Date end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        List<String> dates = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        Calendar last = Calendar.getInstance();
        last.setTime(end);
        while (!c.after(last)) {
            dates.add(format.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }
}
