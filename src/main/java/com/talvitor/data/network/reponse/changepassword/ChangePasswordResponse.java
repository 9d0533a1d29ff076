package com.talvitor.data.network.reponse.changepassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the change-password call. Only code 200 means the password was changed; any other
 * code comes with the server's reason in "msg", which callers read through getMessage.
 */
public class ChangePasswordResponse {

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
