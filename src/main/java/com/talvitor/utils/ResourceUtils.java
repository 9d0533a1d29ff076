/*
 * Process-wide holder of the application context that reads strings, colours and drawables for
 * code without a context. init must run before getInstance, which otherwise throws
 * IllegalStateException; the tests reset the static field so that init runs again.
 */
package com.talvitor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Reads strings, colours and drawables from the application's resources, for code that holds no
 * context of its own.
 */
public class ResourceUtils {

    private static ResourceUtils resourceUtils;
    private final Context context;

    private ResourceUtils(Context context) {
        this.context = context;
    }

    public synchronized static void init(Context context) {
        // Only the first call has any effect, and it keeps the application context rather than the
        // one passed in.
        if (resourceUtils == null) resourceUtils = new ResourceUtils(context.getApplicationContext());
    }

    public static ResourceUtils getInstance() {
        if (resourceUtils == null) {
            throw new IllegalStateException("must call init() before calling getInstance()");
        }
        return resourceUtils;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
