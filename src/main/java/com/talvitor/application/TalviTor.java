/*
 * Runs once when the process starts: it keeps the application context for static access, then
 * initialises the data, file and resource helpers in that order.
 */
package com.talvitor.application;

import android.app.Application;
import android.content.Context;

import com.talvitor.data.DataManager;
import com.talvitor.utils.FileUtils;
import com.talvitor.utils.ResourceUtils;

/**
 * Sets up the process-wide helpers before any screen starts.
 */
public class TalviTor extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext() returns null until this assignment runs.
        context = getApplicationContext();
        DataManager.init(this).initApiClient();
        FileUtils.init(this);
        ResourceUtils.init(this);
    }
}
