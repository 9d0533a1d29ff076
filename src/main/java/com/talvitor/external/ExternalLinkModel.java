/*
 * Fetches one shared record over the network and downloads its audio, reporting results to an
 * ExternalLinkModelListener. fetchFart treats a reply whose body code is not 200 as a failure;
 * otherwise it converts the result into a FartEntity and passes it on with the sharer's user name.
 * downloadAudioFile saves the audio under a name built from the record id and reports only that
 * file name when done. Every callback checks the listener first, since it may be gone when a reply
 * arrives.
 */
package com.talvitor.external;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.talvitor.base.BaseModel;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.NetworkResponse;
import com.talvitor.data.network.reponse.externalfart.ExternalFartResponse;
import com.talvitor.data.network.reponse.externalfart.ExternalFartResponseResult;
import com.talvitor.utils.FileUtils;

import java.util.ArrayList;

class ExternalLinkModel extends BaseModel<ExternalLinkModelListener> {


    public ExternalLinkModel(ExternalLinkModelListener listener) {
        super(listener);
    }

    public void fetchFart(String recId) {
        // The call is queued and answered later through one of three callbacks; nothing is
        // returned here.
        getDataManager().getExternalFart(recId).enqueue(new NetworkResponse<ExternalFartResponse>(this) {
            @Override
            public void onSuccess(ExternalFartResponse response) {
                if(getListener() != null){
                    FailureResponse failureResponse = new FailureResponse();
                    // The server's own code in the body decides success, so a body with code 404
                    // and a message becomes a FailureResponse carrying those two values.
                    if(response.getCode() != 200){
                        failureResponse.setErrorCode(response.getCode());
                        failureResponse.setMsg(response.getMsg());
                        getListener().onFartFetchFailed(failureResponse);
                    } else {
                        // The conversion parses numeric strings, so a malformed record throws
                        // inside this callback instead of reaching onFartFetchFailed.
                        getListener().onFartFetched(getFartEntity(response.getResult()), response.getResult().getUserName());
                    }
                }
            }

            @Override
            public void onFailure(int code, FailureResponse failureResponse) {
                if(getListener() != null){
                    getListener().onFartFetchFailed(failureResponse);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(getListener() != null){
                    // Every error that reaches this callback becomes one generic error for the
                    // listener.
                    getListener().onUnknownRetrofitError();
                }
            }
        });
    }

    /**
     * Copies each field of the network result into a new entity; quote id, score and record id are
     * parsed as int and the timestamp as long, each throwing NumberFormatException on text that is
     * not a number.
     */
    private FartEntity getFartEntity(ExternalFartResponseResult response){
        FartEntity fartEntity = new FartEntity();
        fartEntity.setFartAudioUrl(response.getAudioUrl());
        fartEntity.setFartImageUrl(response.getImageUrl());
        fartEntity.setFartDuration(response.getAudioLength());
        fartEntity.setFartName(response.getName());
        fartEntity.setFartQuoteId(Integer.parseInt(response.getQuoteId()));
        fartEntity.setFartScore(Integer.parseInt(response.getScore()));
        fartEntity.setId(Integer.parseInt(response.getRecId()));
        fartEntity.setTimestamp(Long.parseLong(response.getTimestamp()));
        fartEntity.setFartDeepLinkUrl(response.getDeepLinkUrl());
        fartEntity.setAmplitudeArray(response.getAmplitudeList());
        fartEntity.setFrequencyArray(response.getFrequencyList());
        fartEntity.setFartQuoteText(response.getRecText());
        fartEntity.setFartDeepLinkUrl(response.getDeepLinkUrl());
        return fartEntity;
    }

    /**
     * Converts each string to an Integer in order, so {"3", "14"} gives [3, 14]; an empty array
     * gives an empty list, and a non-numeric entry throws NumberFormatException.
     */
    public ArrayList<Integer> getIntegerList(String[] strings) {
        ArrayList<Integer> integerArrayList = new ArrayList<>();
        for (String s : strings) {
            integerArrayList.add(Integer.valueOf(s));
        }
        return integerArrayList;
    }

    public void downloadAudioFile(int recId, String fileUrl) {
        // For record 42 the file is "temp_42.wav" in the audio directory, so downloading the same
        // record again reuses that name.
        String fileName = "temp_"+recId+".wav";
        PRDownloader.download(fileUrl, FileUtils.getInstance().getAudioDir().getPath(), fileName)
                .build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if(getListener() != null){
                            // Only the name is passed, not the directory.
                            getListener().onFartAudioDownloaded(fileName);
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        if(getListener() != null){
                            // Download failures are reported through the same generic error as
                            // network errors.
                            getListener().onUnknownRetrofitError();
                        }
                    }
                });
    }
}
