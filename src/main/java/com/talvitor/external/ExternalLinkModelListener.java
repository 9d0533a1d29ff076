package com.talvitor.external;

import com.talvitor.base.BaseModelListener;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.network.FailureResponse;

interface ExternalLinkModelListener extends BaseModelListener {

    void onFartFetchFailed(FailureResponse failureResponse);

    /**
     * Called once the fart loads; the second argument is the name of the user who shared it.
     */
    void onFartFetched(FartEntity fartEntity, String userName);

    void onFartAudioDownloaded(String fileName);
}
