package com.talvitor.data.network.reponse.logoutresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the logout call. Callers treat code 200 and 401 alike (the session is gone either
 * way); the reason for any other code is in "msg", read through getMessage.
 */
public class LogoutResponse {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }
}
