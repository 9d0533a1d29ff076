package com.talvitor.data.network.reponse.loginresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user as the server sends it. The app stores this object (as Gson JSON in its
 * preferences) as its login, after a sign-in or a sign-up; a stored one means logged in, and its
 * access token goes with every later request.
 */
public class SignInResponseResult {

    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("accesstoken")
    private String accesstoken;

    /**
     * Account status as the server reports it; stored with the login, never read by the app.
     */
    @Expose
    @SerializedName("status")
    private int status;

    /**
     * Profile picture URL, possibly empty; stored with the login, never read by the app.
     */
    @Expose
    @SerializedName("image")
    private String image;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
