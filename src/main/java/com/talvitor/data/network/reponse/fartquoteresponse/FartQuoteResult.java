/*
 * Gson model of one quote item inside FartQuoteResponse's result list;
 * FartQuoteResponse.getAsEntities copies every field except message_type onto a FartQuoteEntity.
 */
package com.talvitor.data.network.reponse.fartquoteresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FartQuoteResult {

    /**
     * An int key: if q_id is missing from the JSON it stays 0, so several such items would map to
     * the same entity id.
     */
    @Expose
    @SerializedName("q_id")
    private int qId;

    @Expose
    @SerializedName("fart_text")
    private String fartText;

    @Expose
    @SerializedName("attribute")
    private String attribute;

    @Expose
    @SerializedName("message_type")
    private String messageType;

    /**
     * Start and end dates stay as the raw strings from the JSON; nothing here parses or checks
     * them.
     */
    @Expose
    @SerializedName("start_date")
    private String startDate;

    @Expose
    @SerializedName("end_date")
    private String endDate;

    /**
     * Also defaults to 0 when absent; it is copied as the entity's version.
     */
    @Expose
    @SerializedName("ver_text")
    private int verText;

    //=============== Getters and Setters ==================//
    public int getQId() {
        return qId;
    }

    public void setQId(int qId) {
        this.qId = qId;
    }

    public String getFartText() {
        return fartText;
    }

    public void setFartText(String fartText) {
        this.fartText = fartText;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getVerText() {
        return verText;
    }

    public void setVerText(int verText) {
        this.verText = verText;
    }
}
