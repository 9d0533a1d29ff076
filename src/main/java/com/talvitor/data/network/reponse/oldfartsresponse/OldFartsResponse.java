/*
 * Holds one page of a paged JSON reply, read by Gson through the @SerializedName keys, with a
 * status code, a message, a total page count and a list of raw records. getAsFartEntities turns
 * each raw OldFartsResult, whose numeric fields arrive as strings, into a FartEntity by parsing
 * those strings.
 */
package com.talvitor.data.network.reponse.oldfartsresponse;

import com.talvitor.data.db.entities.FartEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OldFartsResponse {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("total_pages")
    @Expose
    private int totalPages;
    @SerializedName("result")
    @Expose
    private List<OldFartsResult> oldFartsResultList = null;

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

    public List<OldFartsResult> getOldFartList() {
        return oldFartsResultList;
    }

    public void setResult(List<OldFartsResult> oldFartsResultList) {
        this.oldFartsResultList = oldFartsResultList;
    }

    /**
     * Returns null, not an empty list, when no result list was parsed; a parsed empty list gives
     * an empty result.
     */
    public List<FartEntity> getAsFartEntities(){
        if(oldFartsResultList != null) {
            // Sized to the input so the list does not grow while it is filled.
            List<FartEntity> fartEntities = new ArrayList<>(oldFartsResultList.size());
            for (OldFartsResult oldFartsResult : oldFartsResultList) {
                FartEntity fartEntity = new FartEntity();
                fartEntity.setFartAudioUrl(oldFartsResult.getAudioUrl());
                fartEntity.setFartImageUrl(oldFartsResult.getImageUrl());
                fartEntity.setFartDuration(oldFartsResult.getAudioLength());
                fartEntity.setFartName(oldFartsResult.getName());
                // Each parse throws NumberFormatException on a null or non-numeric string, so one
                // bad record aborts the whole conversion instead of being skipped; a score of "87"
                // becomes 87, but "" throws.
                fartEntity.setFartQuoteId(Integer.parseInt(oldFartsResult.getQuoteId()));
                fartEntity.setFartScore(Integer.parseInt(oldFartsResult.getScore()));
                fartEntity.setId(Integer.parseInt(oldFartsResult.getRecId()));
                // The timestamp is parsed as a long, so a 13-digit value that would overflow an
                // int still fits.
                fartEntity.setTimestamp(Long.parseLong(oldFartsResult.getTimestamp()));
                fartEntity.setFartDeepLinkUrl(oldFartsResult.getDeepLinkUrl());
                fartEntity.setAmplitudeArray(oldFartsResult.getAmplitudeList());
                fartEntity.setFrequencyArray(oldFartsResult.getFrequencyList());
                fartEntity.setFartQuoteText(oldFartsResult.getRecText());
                fartEntities.add(fartEntity);
            }
            return fartEntities;
        }
        return null;
    }

}
