package com.talvitor.data.network.reponse.externalfart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to the shared-fart lookup by rec_id. A code other than 200 comes with a message and no
 * result.
 */
public class ExternalFartResponse {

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
    private ExternalFartResponseResult result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ExternalFartResponseResult getResult() {
        return result;
    }
}
