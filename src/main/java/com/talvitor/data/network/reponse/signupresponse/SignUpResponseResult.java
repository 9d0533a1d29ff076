package com.talvitor.data.network.reponse.signupresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The new account as the server sends it after a sign-up: the same keys as a login result, which
 * the app copies it into before storing it.
 */
public class SignUpResponseResult {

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

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("image")
    private String image;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public int getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }
}
