package com.talvitor.data.network.reponse.savefartresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the save call. On code 200 the result holds the new record id and its deep link.
 */
public class SaveUserFartResponse {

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
    private SaveUserFartResult result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SaveUserFartResult getSaveUserFartResult() {
        return result;
    }
}
