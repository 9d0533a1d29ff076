package com.talvitor.data.network.reponse.loginresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the login call. On code 200 the result is the login that the app stores; 428 means a
 * wrong password and 429 an unknown user.
 */
public class SignInResponse {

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
    private SignInResponseResult result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SignInResponseResult getLoginResponseResult() {
        return result;
    }
}
