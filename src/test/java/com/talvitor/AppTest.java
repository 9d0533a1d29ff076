package com.talvitor;

import android.app.Activity;
import android.arch.persistence.room.RoomDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talvitor.data.api.ApiManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stub server runs on 127.0.0.1:80 and, for the API over HTTPS, :443
 * (app.example through stubs/hosts), and the app's singletons are dropped after each test, so that
 * each test's application sets them up anew. The JDK's TLS, which trusts the build's key for the
 * stub server, is the one used: Robolectric's Conscrypt is left out.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Retrofit delivers its callbacks on the main thread only on Android, which it tells by the
        // VM name; the device is played here, so its platform is chosen under that name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        try {
            StubServer.start(80);
        } catch (IllegalStateException e) {
            // Started by a test class of another Robolectric sandbox in this JVM.
            if (!(e.getCause() instanceof BindException)) throw e;
        }
    }

    @After
    public void dropSingletons() throws Exception {
        networkIdle(); // an answer still on its way would otherwise reach the next test's start
        RoomDatabase db = (RoomDatabase) field("com.talvitor.data.DBManager", "instance").get(null);
        if (db != null) {
            // Opened first: Room 1.1 deadlocks when close() meets a first open still under way.
            db.getOpenHelper().getWritableDatabase();
            db.close();
        }
        for (String[] f : new String[][]{{"com.talvitor.data.DataManager", "dataManager"},
                {"com.talvitor.data.DBManager", "instance"}, {"com.talvitor.utils.FileUtils", "fileUtils"},
                {"com.talvitor.utils.ResourceUtils", "resourceUtils"}}) {
            field(f[0], f[1]).set(null, null);
        }
    }

    private static Field field(String type, String name) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The fragment shown in the activity's fragment container. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    /**
     * Waits until no API call is under way and every answer, and what it started, has been handled
     * on the main thread. A dialog button's click arrives as a message, and is run first.
     */
    public static void networkIdle() throws Exception {
        Object builder = field("com.talvitor.data.api.ApiManager", "retrofitBuilder").get(ApiManager.getInstance());
        OkHttpClient http = (OkHttpClient) ((Retrofit.Builder) builder).build().callFactory();
        waitUntil(() -> http.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The activity made anew from its saved state, as on a rotation. */
    public static <T extends Activity> ActivityController<T> recreate(ActivityController<?> controller, Class<T> type) {
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        return Robolectric.buildActivity(type, controller.getIntent()).setup(state);
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
