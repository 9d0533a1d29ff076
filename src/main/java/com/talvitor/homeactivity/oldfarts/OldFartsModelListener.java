/*
 * Callbacks from OldFartsModel to its owner, for delete results and for the end of the paged
 * download.
 */
package com.talvitor.homeactivity.oldfarts;

import com.talvitor.base.BaseModelListener;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.network.FailureResponse;

public interface OldFartsModelListener extends BaseModelListener {
    void onFartDeletedSuccess(FartEntity fartEntity);

    void allFartsSaved();

    void onFartDeleteFailed(FailureResponse failureResponse);
}
