package com.SolteZo.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time texts for the screens and requests. An input that does not parse is returned as it is. */
public class TimeUtils {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String reformat(String text, String from, String to) {
        if (text == null) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat(from, Locale.CHINA);
            in.setLenient(false);
            return new SimpleDateFormat(to, Locale.CHINA).format(in.parse(text));
        } catch (ParseException e) {
            return text;
        }
    }

    /** Now as yyyyMMddHHmmss (the request time stamp). */
    public static String getFormatDate2() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /** yyyyMMdd to yyyy-MM-dd. */
    public static String getFormatDate4(String date) {
        return reformat(date, "yyyyMMdd", "yyyy-MM-dd");
    }

    /** yyyyMMdd to MM月dd日. */
    public static String getFormatDate7(String date) {
        return reformat(date, "yyyyMMdd", "MM月dd日");
    }

    /** HHmm to HH:mm. */
    public static String getFormatTime4(String time) {
        return reformat(time, "HHmm", "HH:mm");
    }

    /** The weekday of a yyyy-MM-dd date (周一 ...), "" when it does not parse. */
    public static CharSequence getFormatTimeWeekDay(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    /** Epoch millis of now plus the given hours (negative: in the past). */
    public static long getTimeMillis(int hours) {
        return System.currentTimeMillis() + hours * 3600_000L;
    }
}
