package com.talvitor.data.network.reponse.signupresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the sign-up call. On code 200 the result is the new account, which the app stores as
 * a login; 420 means the email is taken and 430 the user name.
 */
public class SignUpResponse {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Stays null when the JSON has no "result" key.
     */
    @Expose
    @SerializedName("result")
    private SignUpResponseResult result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SignUpResponseResult getResult() {
        return result;
    }
}
