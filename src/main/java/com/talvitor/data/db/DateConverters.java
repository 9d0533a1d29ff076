/*
 * Converts Room date columns between Date and yyyy-MM-dd text. Each call builds its own
 * SimpleDateFormat in the default time zone, so only the day survives a round trip and it reads
 * back as local midnight.
 */
package com.talvitor.data.db;

import android.arch.persistence.room.TypeConverter;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConverters {

    private static final String TAG = "DateConverters";

    @TypeConverter
    public static Date fromStringDate(String dateStr) {
        Date fartDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Any failure, whether a null or an unparseable string, is logged and yields null.
            fartDate = simpleDateFormat.parse(dateStr);
        } catch(Exception ex) {
            Log.e(TAG, "fromStringDate: ", ex);
        }
        return fartDate;
    }

    @TypeConverter
    public static String fromDate(Date date) {
        // Columns such as date_start/date_end may hold NULL
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
