// Stand-in for the crash reporting library's Crashlytics entry point (no registry serves it):
// written from the app's calls, it only writes the reported exception to the log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
