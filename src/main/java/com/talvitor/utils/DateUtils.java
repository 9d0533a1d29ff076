/*
 * Formats epoch-millisecond timestamps as strings using a caller-given SimpleDateFormat pattern in
 * the default locale; getTimeFromTimeStamp also forces lowercase am/pm markers.
 */
package com.talvitor.utils;

import android.net.ParseException;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException,
     * which sits outside the try and reaches the caller.
     */
    public static String getDate(String pattern, long timeStamp) {
        String date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            date = simpleDateFormat.format(new Date(timeStamp));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }


    /**
     * If pattern is from the set {G Era designator,u Day Number of Week}
     * then the value IS NOT dependant on timezone
     */
    public static String getTimeFromTimeStamp(String pattern, long timestamp) {
        String time = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // Uses the device's default time zone, so the same timestamp renders differently on
        // devices set to different zones.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());

        DateFormatSymbols currentDateFomatSymbol = new DateFormatSymbols(Locale.getDefault());

        // Replaces the locale's AM/PM strings, so pattern letter a prints "am" or "pm"; 15:05 with
        // "hh:mm a" gives 03:05 pm.
        currentDateFomatSymbol.setAmPmStrings(new String[]{"am", "pm"});
        simpleDateFormat.setDateFormatSymbols(currentDateFomatSymbol);

        try {
            time = simpleDateFormat.format(new Date(timestamp));

        } catch (ParseException e) {

            e.printStackTrace();

        }

        return time;
    }

}
