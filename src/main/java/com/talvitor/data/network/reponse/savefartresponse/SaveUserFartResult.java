package com.talvitor.data.network.reponse.savefartresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the server gives back for a saved fart: its record id, which becomes the local row's id,
 * and the deep link that sharing sends.
 */
public class SaveUserFartResult {

    @Expose
    @SerializedName("rec_id")
    private int recId;

    @Expose
    @SerializedName("deep_link_url")
    private String deepLinkUrl;

    public int getRecId() {
        return recId;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }
}
