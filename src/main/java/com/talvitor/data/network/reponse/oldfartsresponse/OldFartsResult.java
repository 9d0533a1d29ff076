/*
 * Maps one record of the JSON result list, field for field through the @SerializedName keys, into
 * plain strings, including values that callers treat as numbers such as rec_id, score, timestamp
 * and quote_id. It does no parsing or checking: callers convert the strings, and any key missing
 * from the JSON leaves its field null. The setters let the object be built or changed by hand.
 */
package com.talvitor.data.network.reponse.oldfartsresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OldFartsResult {

    /**
     * Parsed with Integer.parseInt by callers, so it must hold a whole number within int range.
     */
    @SerializedName("rec_id")
    @Expose
    private String recId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("audio_url")
    @Expose
    private String audioUrl;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Kept as text and copied unparsed into the entity's duration.
     */
    @SerializedName("audio_length")
    @Expose
    private String audioLength;
    @SerializedName("score")
    @Expose
    private String score;
    @SerializedName("deep_link_url")
    @Expose
    private String deepLinkUrl;
    /**
     * Kept as one string and passed on whole to the entity's amplitude array; this class does not
     * split it.
     */
    @SerializedName("amplitude_list")
    @Expose
    private String amplitudeList;
    @SerializedName("frequency_list")
    @Expose
    private String frequencyList;
    /**
     * Parsed as a long by callers, so it must be a whole number.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("quote_id")
    @Expose
    private String quoteId;
    /**
     * The JSON key rec_text lands in a field named fartQuote, exposed through getRecText and
     * setRecText.
     */
    @SerializedName("rec_text")
    @Expose
    private String fartQuote;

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
        return fartQuote;
    }

    public void setRecText(String fartQuote) {
        this.fartQuote = fartQuote;
    }

}
