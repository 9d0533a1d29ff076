/*
 * Declares the server endpoints for Retrofit, which generates the implementation when ApiManager
 * calls create on this interface. Paths are relative to the configured base URL. FormUrlEncoded
 * POSTs send each @Field as a form body entry, and GET methods send each @Query as a URL
 * parameter. Fart data goes through fartstext and getuserfarts, both paged with curr_page, and
 * through saveuserfarts, getuserfartdetail and deleteuserfarts. Every method returns a Call that
 * does nothing until it is executed or enqueued.
 */
package com.talvitor.data.api;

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

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Package-private, so code outside this package reaches these endpoints only through ApiManager,
 * which also fills in the platform argument for login, signup and saving a fart.
 */
interface ApiClient {

    /**
     * The Java parameter names differ from the wire keys: the server sees user_name, password,
     * device_id and platform.
     */
    @FormUrlEncoded
    @POST("login")
    Call<SignInResponse> login(@Field("user_name") String name,
                               @Field("password") String password,
                               @Field("device_id") String deviceId,
                               @Field("platform") int platForm);
    /**
     * Shares the user_name, password, device_id and platform keys with login and adds email.
     */
    @FormUrlEncoded
    @POST("signup")
    Call<SignUpResponse> signUp(@Field("user_name") String userName,
                                @Field("password") String password,
                                @Field("email") String email,
                                @Field("device_id") String deviceId,
                                @Field("platform") int platForm);
    @FormUrlEncoded
    @POST("forgot")
    Call<PasswordRecoveryResponse> passwordRecovery(@Field("email") String email);

    /**
     * Has no body or parameters, so the server can tell which session ends only from the request
     * headers, such as the Accesstoken header that ApiManager's interceptor adds when login data
     * exists.
     */
    @PUT("logout")
    Call<LogoutResponse> logout();
    /**
     * Carries only the two passwords, so the account is identified the same way, by the request
     * headers.
     */
    @FormUrlEncoded
    @POST("changepassword")
    Call<ChangePasswordResponse> changeUserPassword(@Field("oldpassword") String oldPassword,
                                                    @Field("newpassword") String newPassword);

    //    Fart Quotes Api
    @GET("fartstext")
    Call<FartQuoteResponse> getFartQuotes(@Query("ver_text") int verText,
                                          @Query("curr_page") int currentPage);

    //    Get Old Farts Api
    @GET("getuserfarts")
    Call<OldFartsResponse> getUserFarts(@Query("user_id") int userId,
                                        @Query("curr_page") int currentPage);

    //    Save User Farts Api
    @FormUrlEncoded
    @POST("saveuserfarts")
    Call<SaveUserFartResponse> saveUserFart(@Field("user_id") int userId,
                                            @Field("name") String fileName,
                                            @Field("audio_url") String audiofile,
                                            @Field("image_url") String imageFile,
                                            @Field("audio_length") String audioLength,
                                            @Field("score") int score,
                                            @Field("quote_id") int quoteId,
                                            @Field("amplitude_list") String amplitude,
                                            @Field("frequency_list") String frequency,
                                            @Field("timestamp") long timestamp,
                                            @Field("platform") int platform);

    //    Get FartInfo
    @GET("getuserfartdetail")
    Call<ExternalFartResponse> getExternalFarts(@Query("rec_id") String recordId);

    //    Delete User Fart
    @FormUrlEncoded
    @POST("deleteuserfarts")
    Call<DeleteFartResponse> deleteFart(@Field("user_id") int userId,
                                        @Field("rec_id") int recordId);

}
