/*
 * Expands a list of amplitude readings into a longer list by repeating each reading 72 times, then
 * runs a per-entry averaging pass before returning the result.
 */
package com.talvitor.utils;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class DataHandler {

    public static List<Integer> getRefactoredList(ArrayList<Integer> listOfAmplitudeData) {
        List<Integer> mListTransformedData = new ArrayList<>();
        List<Integer> mListAmp = new ArrayList<>();
        Integer avgValue;
        try {
            // Each input gives 72 consecutive copies, so n readings become 72·n entries; for [10,
            // 20] that is 72 tens followed by 72 twenties.
            for (Integer data : listOfAmplitudeData) {
                // replication of values
                for (int countOfTransFormedData = 0; countOfTransFormedData < 72; countOfTransFormedData++) {
                    mListAmp.add(data);
                }
            }
            // finding average
            for (Integer intData : mListAmp) {
                // For each entry, sum adds that same entry size times and then divides by size, so
                // the stored value equals the entry: with two readings, 10 gives (10+10)/2 = 10.
                int sum = 0;
                for (int j = 0; j < listOfAmplitudeData.size(); j++) {
                    sum = sum + intData;
                }
                avgValue = sum / listOfAmplitudeData.size();
                mListTransformedData.add(avgValue);
            }
            return mListTransformedData;

        } catch (Exception ex) {
            // A null list or null element throws during iteration or unboxing and is reported to
            // Crashlytics with null returned; an empty list yields an empty result.
            Crashlytics.logException(ex);
            return null;
        }
    }
}
