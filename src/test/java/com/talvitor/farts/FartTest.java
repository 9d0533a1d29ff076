package com.talvitor.farts;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;
import com.talvitor.AppTest;
import com.talvitor.BuildConfig;
import com.talvitor.R;
import com.talvitor.data.DataManager;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.homeactivity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the fart tests share: users and farts of the stub server, a WAV recording, the clock. */
public abstract class FartTest extends AppTest {

    /** 72 values each, as the recorder hands them over: three laps, frequencies 2 to 10. */
    static final ArrayList<Integer> AMPLITUDES = new ArrayList<>(), FREQUENCIES = new ArrayList<>();
    static final List<ShadowMediaPlayer> players = new ArrayList<>();
    private static final String FORM = "application/x-www-form-urlencoded";

    static {
        for (int i = 0; i < 72; i++) {
            AMPLITUDES.add(i % 24 < 12 ? 70 : 30);
            FREQUENCIES.add(2 + i % 9);
        }
    }

    /** The device: permissions, Picasso's provider (Robolectric starts none), a speaker reading WAV headers. */
    @Before
    public void device() throws Exception {
        Field path = DataSource.class.getDeclaredField("dataSource");
        path.setAccessible(true);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.talvitor.com.squareup.picasso");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            try (RandomAccessFile wav = new RandomAccessFile(path.get(ds).toString(), "r")) {
                byte[] header = new byte[44];
                wav.readFully(header);
                ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                return new ShadowMediaPlayer.MediaInfo((int) (b.getInt(40) * 1000L / b.getInt(28)), 0);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        });
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Calls still in flight end in this test, not in the next one. */
    @After
    public void quiet() throws InterruptedException {
        settle();
    }

    static ShadowMediaPlayer player() {
        return players.get(players.size() - 1);
    }

    /** A 16-bit mono 8 kHz WAV of the given length, a 200 Hz tone. */
    static File wav(String name, int millis) throws Exception {
        int size = 16 * millis;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        for (int i = 0; i < size / 2; i++) b.putShort((short) (12000 * Math.sin(2 * Math.PI * 200 * i / 8000)));
        File file = new File("target/test-wav/" + name + ".wav");
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), b.array()).toFile();
    }

    /** Signs up (or in again) at the stub server and stores the login the way SignInModel does. */
    static SignInResponseResult logIn(String name, boolean newUser) throws Exception {
        JsonObject answer = newUser ? call("POST", "signup", "user_name=" + name + "&password=secret1&email="
                + name + "@mail.example") : call("POST", "login", "user_name=" + name + "&password=secret1");
        SignInResponseResult login = new Gson().fromJson(answer.get("result"), SignInResponseResult.class);
        DataManager.getInstance().setUserLoginStatus(1);
        DataManager.getInstance().saveUserLoginData(login);
        return login;
    }

    /** A fart of the logged-in user made on another device, as the server tells it. */
    static JsonObject serverFart(File wav, long timestamp, int score) throws Exception {
        String url = StubServer.PUBLIC_BASE + "/storage/" + wav.getName();
        http("PUT", url, Files.readAllBytes(wav.toPath()));
        return serverFart(url, timestamp, score);
    }

    /** The same, with its audio and image at that URL. */
    static JsonObject serverFart(String url, long timestamp, int score) throws Exception {
        String list = AMPLITUDES.toString().replaceAll("[\\[\\] ]", "");
        JsonObject saved = call("POST", "saveuserfarts", "user_id=" + DataManager.getInstance().getUserLoginData()
                .getUserId() + "&name=f&audio_url=" + url + "&image_url=" + url + "&audio_length=2.0&score=" + score
                + "&quote_id=1&timestamp=" + timestamp + "&amplitude_list=" + list + "&frequency_list=" + list);
        return call("GET", "getuserfartdetail", "rec_id=" + saved.getAsJsonObject("result").get("rec_id"))
                .getAsJsonObject("result");
    }

    static JsonArray serverFarts(int userId) throws Exception {
        return call("GET", "getuserfarts", "user_id=" + userId + "&curr_page=0").getAsJsonArray("result");
    }

    /** An API call as the app makes it, with the stored login's token. */
    static JsonObject call(String method, String api, String form) throws Exception {
        boolean get = method.equals("GET");
        return new Gson().fromJson(new String(http(method, BuildConfig.END_POINT + api
                + (get ? "?" + form : ""), get ? null : form.getBytes())), JsonObject.class);
    }

    static byte[] http(String method, String url, byte[] body) throws Exception {
        Request.Builder request = new Request.Builder().url(url).header("Authorization", StubServer.BASIC_AUTH)
                .method(method, body == null ? null : RequestBody.create(MediaType.get(FORM), body));
        SignInResponseResult login = DataManager.getInstance().getUserLoginData();
        if (login != null) request.header("Accesstoken", login.getAccesstoken());
        return new OkHttpClient().newCall(request.build()).execute().body().bytes();
    }

    /** HomeActivity showing the visualizer of a recording, handed over as the recorder does. */
    static HomeActivity visualizer(File wav) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.gotToVisualizerFragment(AMPLITUDES, FREQUENCIES, wav.getPath(), AMPLITUDES, FREQUENCIES);
        run(1500); // the score has counted up
        return home;
    }

    /** A new HomeActivity of the stored login: its recorder counts n farts, whose list it opens. */
    static HomeActivity oldFarts(int n) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View recorder = shown(home).getView();
        until(() -> text(recorder, R.id.tv_old_farts).equals("OLD FARTS " + n));
        click(recorder, R.id.tv_old_farts);
        until(() -> rows(home).getAdapter().getItemCount() == n && rows(home).getChildCount() > 0 == n > 0);
        return home;
    }

    static RecyclerView rows(HomeActivity home) { return home.findViewById(R.id.rv_old_farts); }

    /** The rows of t_fart, newest first, as the app reads them. */
    static List<FartEntity> storedFarts() throws InterruptedException {
        LiveData<List<FartEntity>> farts = DataManager.getInstance().getAllFarts();
        farts.observeForever(list -> { });
        waitUntil(() -> farts.getValue() != null);
        return farts.getValue();
    }

    /** How the app writes a time, e.g. "December 17, 2026 at 11:07 pm", in lower case. */
    static String date(long timestamp) {
        return new SimpleDateFormat("MMMM d, yyyy 'at' h:mm a", Locale.getDefault()).format(new Date(timestamp)).toLowerCase();
    }

    static String text(View view, int id) { return ((TextView) view.findViewById(id)).getText().toString(); }

    static void run(long millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); }

    /** Runs the clock in steps until the condition holds (10 s of wall time at most). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        waitUntil(() -> {
            run(50);
            return condition.getAsBoolean();
        });
    }

    /** Lets calls in flight end (answers come within milliseconds on this machine). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            run(50);
            Thread.sleep(30);
        }
    }

    static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        run(100);
    }

    static void clickInDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id).getRootView(), id);
    }
}
