package com.talvitor.record;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvitor.AppTest;
import com.talvitor.R;
import com.talvitor.homeactivity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomeActivity's recorder screen, driven by a finger and read by an eye. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class ScreenTest extends AppTest {

    static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    HomeActivity activity;
    ActivityController<HomeActivity> controller;
    private boolean pressed;

    /** Frames come when the clock reaches them, so animations take their time as on a device. */
    @Before
    public void framesOnTime() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lifts the finger, so that no recording outlives its test, and lets frames run free again. */
    @After
    public void lift() {
        if (pressed && activity.findViewById(R.id.cv_start_recoding) != null) {
            touch(MotionEvent.ACTION_UP);
        }
        ShadowChoreographer.setPaused(false);
    }

    void launch(boolean granted) {
        if (granted) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
    }

    /** A finger on the record button: ACTION_DOWN or ACTION_UP. */
    void touch(int action) {
        pressed = action == MotionEvent.ACTION_DOWN;
        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.cv_start_recoding).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Presses for 300 ms, when recording starts, with the microphone plugged in. */
    Device.Microphone press(Device.Microphone microphone) throws InterruptedException {
        Device.plugIn(microphone);
        touch(MotionEvent.ACTION_DOWN);
        pass(300);
        return microphone;
    }

    /** Presses, lets the microphone be heard and releases after holdMs. */
    void record(Device.Microphone microphone, long holdMs) throws InterruptedException {
        press(microphone);
        waitUntil(() -> microphone.heard);
        pass(holdMs - 300);
        touch(MotionEvent.ACTION_UP);
    }

    /**
     * Lets time pass. The screen keeps the looper's clock, moved in steps of 5 ms so that frames
     * come on time; the presenter times the hold by the wall clock, which then moves as far, or
     * 0.7 s, past the 600 ms rule.
     */
    static void pass(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (long step = 0; step < ms; step += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(5, ms - step)));
        }
        Thread.sleep(Math.min(ms, 700));
    }

    /** Waits with time passing, so that frames lift the layout barrier off posted answers. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            pass(16);
        }
    }

    void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        pass(20);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    Fragment top() {
        return shown(activity);
    }

    boolean vibrating() {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /** The message of the latest dialog, or null. */
    static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    static void answer(int button) throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        pass(20);
    }

    /**
     * The screen: each frame draws the waveform, into a canvas of its own size as a device's
     * hardware rendering does.
     */
    void screenOn() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
            View waveform = activity.findViewById(R.id.visualizer);
            if (waveform != null && waveform.getWidth() > 0) {
                frame(waveform);
            }
            return true;
        });
    }

    static Bitmap frame(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Reads the app's database, e.g. the quotes synced. No tables yet count as no rows. */
    static int count(String sql, String... args) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("fartr_db");
        if (!file.exists()) {
            return 0;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (SQLiteException e) {
            return 0;
        } finally {
            db.close();
        }
    }

    static int quotes() {
        return count("SELECT COUNT(*) FROM t_fart_quote");
    }
}
