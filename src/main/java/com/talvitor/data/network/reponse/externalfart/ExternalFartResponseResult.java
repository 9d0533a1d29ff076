/*
 * Gson model for one externally supplied fart record. Every field is a String, including numeric
 * ones such as score, timestamp and quote_id. Any caller mapping it onto FartEntity's int and long
 * columns must parse these values and handle null for keys missing from the JSON.
 */
package com.talvitor.data.network.reponse.externalfart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExternalFartResponseResult {

    @Expose
    @SerializedName("rec_id")
    private String recId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("audio_url")
    private String audioUrl;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * FartEntity has no column for the user name, so this value has no stored counterpart there.
     */
    @Expose
    @SerializedName("user_name")
    private String userName;

    /**
     * Kept as text, like FartEntity's duration column.
     */
    @Expose
    @SerializedName("audio_length")
    private String audioLength;

    @Expose
    @SerializedName("score")
    private String score;

    @Expose
    @SerializedName("deep_link_url")
    private String deepLinkUrl;

    /**
     * Arrives as one string rather than a JSON array. FartEntity's String setter accepts it as is,
     * while the int[] overload would need it parsed first.
     */
    @Expose
    @SerializedName("amplitude_list")
    private String amplitudeList;

    @Expose
    @SerializedName("frequency_list")
    private String frequencyList;

    /**
     * Arrives as text while FartEntity stores a long, so it must be parsed before it is stored
     * there.
     */
    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    @Expose
    @SerializedName("quote_id")
    private String quoteId;

    @Expose
    @SerializedName("rec_text")
    private String recText;

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getAmplitudeList() {
        return amplitudeList;
    }

    public void setAmplitudeList(String amplitudeList) {
        this.amplitudeList = amplitudeList;
    }

    public String getFrequencyList() {
        return frequencyList;
    }

    public void setFrequencyList(String frequencyList) {
        this.frequencyList = frequencyList;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public String getRecText() {
        return recText;
    }

    public void setRecText(String recText) {
        this.recText = recText;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
