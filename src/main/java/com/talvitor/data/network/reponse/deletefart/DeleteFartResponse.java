package com.talvitor.data.network.reponse.deletefart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the delete call. Code 200 means the fart is gone on the server; the result object
 * carries nothing the app reads.
 */
public class DeleteFartResponse {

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
    private DeleteFartResponseResult result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
