/*
 * Gives the app one shared ApiManager that builds a single Retrofit-generated ApiClient and
 * forwards each call to it, adding the fixed platform code where an endpoint expects one. All
 * requests pass through one OkHttp client whose first interceptor adds a Basic Authorization
 * header and, when DataManager holds login data, an Accesstoken header. The instance is created
 * when the class loads. The httpClient field is initialized before the constructor body runs, so
 * getRetrofitService finds the builder ready.
 */
package com.talvitor.data.api;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.talvitor.BuildConfig;
import com.talvitor.data.DataManager;
import com.talvitor.data.network.reponse.changepassword.ChangePasswordResponse;
import com.talvitor.data.network.reponse.deletefart.DeleteFartResponse;
import com.talvitor.data.network.reponse.externalfart.ExternalFartResponse;
import com.talvitor.data.network.reponse.fartquoteresponse.FartQuoteResponse;
import com.talvitor.data.network.reponse.forgotpassword.PasswordRecoveryResponse;
import com.talvitor.data.network.reponse.loginresponse.SignInResponse;
import com.talvitor.data.network.reponse.logoutresponse.LogoutResponse;
import com.talvitor.data.network.reponse.oldfartsresponse.OldFartsResponse;
import com.talvitor.data.network.reponse.savefartresponse.SaveUserFartResponse;
import com.talvitor.data.network.reponse.signupresponse.SignUpResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    private final static ApiManager instance = new ApiManager();
    /**
     * Sent as the platform field by login, signUp and saveFart.
     */
    private static final int PLATFORM = 1;
    private final ApiClient apiClient;
    private OkHttpClient.Builder httpClient = getHttpClient();
    private Retrofit.Builder retrofitBuilder;

    private ApiManager() {
        apiClient = getRetrofitService();
    }

    public static ApiManager getInstance() {
        return instance;
    }

    /**
     * Returns an unbuilt builder. Interceptors run in the order they are added, so the logging one
     * sees the request with its headers already set. Reads time out after 35 seconds and writes
     * after 20, while connecting keeps the OkHttp default.
     */
    private OkHttpClient.Builder getHttpClient() {
        //        Authentication Header
        String userAuthHeader = "API_USER" + ":" + "API_PASSWORD";
        // NO_WRAP keeps the encoded credentials on one line with no trailing newline, which a
        // header value must not contain. The value is computed once, when the client is built.
        String auth = "Basic " + Base64.encodeToString(userAuthHeader.getBytes(), Base64.NO_WRAP);

//        Adding auth header
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Authorization", auth)
                        .method(original.method(), original.body())
                        ;

                //                Adding authentication header if user loggedIn
                if (DataManager.getInstance().getUserLoginData() != null) {
                    // The login data is looked up on every request rather than captured once. A
                    // token saved after login therefore applies to the next request, and clearing
                    // the login data stops the header being sent, without rebuilding the client.
                    // header() replaces any existing Accesstoken header instead of adding a second
                    // one.
                    requestBuilder.header("Accesstoken", DataManager.getInstance().getUserLoginData().getAccesstoken());
                }
                Request request = requestBuilder.build();

                // proceed hands the modified request on to the logging interceptor and then to the
                // network.
                return chain.proceed(request);
            }
        }).addInterceptor(getLoggingInterceptor()).readTimeout(35, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS);
    }

    /**
     * Level.NONE means this interceptor logs nothing, even though it sits in the chain.
     */
    @NonNull
    private HttpLoggingInterceptor getLoggingInterceptor() {
        // add logging as last interceptor
        return new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
    }

    private ApiClient getRetrofitService() {

        // Retrofit requires END_POINT to end with a slash so that relative paths such as "login"
        // resolve. Otherwise baseUrl throws, and because this runs during class loading, the
        // singleton is never created.
        retrofitBuilder = new Retrofit.Builder().baseUrl(BuildConfig.END_POINT).addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = retrofitBuilder.client(httpClient.build()).build();
        return retrofit.create(ApiClient.class);
    }

    public Call<SignInResponse> login(String name, String password, String deviceId) {
        return apiClient.login(name, password, deviceId, PLATFORM);
    }

    /**
     * Parameter order is name, password, email, as in IDataManager.signUp.
     */
    public Call<SignUpResponse> signUp(String name, String password, String email, String deviceId) {
        return apiClient.signUp(name, password, email, deviceId, PLATFORM);
    }

    public Call<PasswordRecoveryResponse> passwordRecovery(String email) {
        return apiClient.passwordRecovery(email);
    }

    public Call<LogoutResponse> logout() {
        return apiClient.logout();
    }

    public Call<ChangePasswordResponse> changeUserPassword(String oldpassword, String newpassword) {
        return apiClient.changeUserPassword(oldpassword, newpassword);
    }

    public Call<FartQuoteResponse> getFartQuotes(int verText, int currentPage) {
        return apiClient.getFartQuotes(verText, currentPage);
    }

    public Call<OldFartsResponse> getUserFarts(int userId, int currentPage) {
        return apiClient.getUserFarts(userId, currentPage);
    }

    public Call<SaveUserFartResponse> saveFart(int userId, String fileName,
                                               String audiofile,
                                               String imageFile,
                                               String audioLength,
                                               int score,
                                               int quoteId,
                                               String amplitude,
                                               String frequency,
                                               long timestamp) {
        return apiClient.saveUserFart(userId, fileName, audiofile, imageFile, audioLength, score, quoteId, amplitude, frequency, timestamp, PLATFORM);
    }

    public Call<ExternalFartResponse> getExternalFarts(String recordId) {
        return apiClient.getExternalFarts(recordId);
    }

    public Call<DeleteFartResponse> deleteFart(int userId, int recId) {

        return apiClient.deleteFart(userId, recId);
    }

}
