/*
 * Gson envelope for a paged quote response: a status code, a message, a page count, a max_text_ver
 * value and the list of FartQuoteResult items. getAsEntities turns that list into FartQuoteEntity
 * objects, one per item and in the same order.
 */
package com.talvitor.data.network.reponse.fartquoteresponse;

import com.talvitor.data.db.entities.FartQuoteEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FartQuoteResponse {

    //=============== JSON Parameters ==================//
    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("total_pages")
    private int totalPages;

    @Expose
    @SerializedName("max_text_ver")
    private int maxTextVer;

    /**
     * Stays null when the JSON has no result key, which getAsEntities reports as a null return.
     */
    @Expose
    @SerializedName("result")
    private List<FartQuoteResult> fartQuoteResultList = null;

    //=============== Getters and Setters ==================//
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getMaxTextVer() {
        return maxTextVer;
    }

    public void setMaxTextVer(int maxTextVer) {
        this.maxTextVer = maxTextVer;
    }

    public List<FartQuoteResult> getResult() {
        return fartQuoteResultList;
    }

    public void setResult(List<FartQuoteResult> fartQuoteResultList) {
        this.fartQuoteResultList = fartQuoteResultList;
    }

    /**
     * Returns null when the list is absent and an empty list when it is present but empty, so
     * callers must tell the two apart. The list is sized to the result count up front. q_id
     * becomes the entity id and ver_text its version, and message_type is the one FartQuoteResult
     * field not copied.
     */
    public ArrayList<FartQuoteEntity> getAsEntities() {
        if (fartQuoteResultList != null) {
            final int size = fartQuoteResultList.size();
            final ArrayList<FartQuoteEntity> fartQuoteEntities = new ArrayList<>(size);
            for (FartQuoteResult qResult : fartQuoteResultList) {
                FartQuoteEntity entity = new FartQuoteEntity();
                entity.setAttributes(qResult.getAttribute());
                entity.setDateEnd(qResult.getEndDate());
                entity.setDateStart(qResult.getStartDate());
                entity.setFartQuoteText(qResult.getFartText());
                entity.setId(qResult.getQId());
                entity.setVersion(qResult.getVerText());
                fartQuoteEntities.add(entity);
            }
            return fartQuoteEntities;
        }
        return null;
    }
}
