package com.talvitor.account;

import android.Manifest;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.talvitor.AppTest;
import com.talvitor.data.DataManager;
import com.talvitor.data.api.ApiManager;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.data.network.reponse.signupresponse.SignUpResponse;
import com.talvitor.homeactivity.HomeActivity;
import com.talvitor.onboarding.OnBoardingActivity;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: screens, views, toasts and accounts made on the stub server. */
abstract class AccountTest extends AppTest {

    static final String PASSWORD = "secret1";

    static String unique() {
        return "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher's way in: the splash, then Get Started (no login is stored). */
    static OnBoardingActivity onboarding() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        return activity;
    }

    /** HomeActivity with its recorder screen, the recording permissions granted. */
    static HomeActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    static void click(FragmentActivity activity, int id) {
        shown(activity).getView().findViewById(id).performClick();
        idle();
    }

    static void type(FragmentActivity activity, int id, String text) {
        ((TextView) shown(activity).getView().findViewById(id)).setText(text);
    }

    static String error(FragmentActivity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) shown(activity).getView().findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    static String text(FragmentActivity activity, int id) {
        return ((TextView) shown(activity).getView().findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static SignInResponseResult storedLogin() {
        return DataManager.getInstance().getUserLoginData();
    }

    /** The value of a private field of the app (a screen's presenter, the API wiring). */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The network as if the API's address led to url: the app's ApiManager, its calls going there (read timeout 500 ms). */
    static void apiAt(String url) throws Exception {
        Constructor<ApiManager> create = ApiManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        ApiManager manager = create.newInstance();
        Retrofit.Builder builder = (Retrofit.Builder) field(manager, "retrofitBuilder");
        OkHttpClient http = ((OkHttpClient) builder.build().callFactory()).newBuilder()
                .readTimeout(500, TimeUnit.MILLISECONDS).build();
        Object api = builder.baseUrl(url).client(http).build().create(Class.forName("com.talvitor.data.api.ApiClient"));
        Field apiClient = ApiManager.class.getDeclaredField("apiClient");
        apiClient.setAccessible(true);
        apiClient.set(manager, api);
        Field apiManager = DataManager.class.getDeclaredField("apiManager");
        apiManager.setAccessible(true);
        apiManager.set(DataManager.getInstance(), manager);
    }

    /** An account made on the server (not stored in the app); name, email, password. */
    static String[] account() throws Exception {
        String name = unique();
        String email = name + "@mail.example";
        // DataManager.signUp's second and third parameters land as password and email.
        SignUpResponse answer = DataManager.getInstance().signUp(name, PASSWORD, email).execute().body();
        if (answer.getCode() != 200) throw new AssertionError(answer.getMsg());
        return new String[]{name, email, PASSWORD};
    }

    /** An account made on the server and stored as the app's login, as a sign-in stores it. */
    static SignInResponseResult loggedIn() throws Exception {
        String[] account = account();
        SignInResponseResult login = DataManager.getInstance().login(account[0], account[2]).execute().body()
                .getLoginResponseResult();
        DataManager.getInstance().saveUserLoginData(login);
        return login;
    }
}
