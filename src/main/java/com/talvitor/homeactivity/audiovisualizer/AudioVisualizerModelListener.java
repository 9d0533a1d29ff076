/*
 * Callbacks through which AudioVisualizerModel reports upload URLs and upload problems, the
 * outcome of saving an item to the server, and the quote picked from the local database or the
 * failure to find one.
 */
package com.talvitor.homeactivity.audiovisualizer;

import com.talvitor.base.BaseModelListener;
import com.talvitor.data.db.entities.FartQuoteEntity;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.reponse.savefartresponse.SaveUserFartResult;

interface AudioVisualizerModelListener extends BaseModelListener {
    void onAudioUploaded(String audioUrl);

    void onImageUploaded(String imageUrl);

    void onUploadFailed();

    void onUploadError();

    void onFartSavedSuccess(SaveUserFartResult saveUserFartResult);

    void onFartSavedFailed(FailureResponse failureResponse);

    void onQuoteFetched(FartQuoteEntity fartQuoteEntity);

    void onQuoteFetchedFailed();
}
