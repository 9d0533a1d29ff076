/*
 * Sits between OldFartsFragment and OldFartsModel, turning clicks into navigation or model calls
 * and model callbacks into view updates. Each view call is skipped when getView returns null, so
 * results that arrive after the screen is gone are dropped. The model is created in setModel and
 * released in destroy.
 */
package com.talvitor.homeactivity.oldfarts;

import android.arch.lifecycle.LiveData;

import com.talvitor.base.BasePresenter;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.network.FailureResponse;

import java.util.List;

public class OldFartsPresenter extends BasePresenter<OldFartsView> implements OldFartsModelListener {

    private OldFartsModel model;

    public OldFartsPresenter(OldFartsView view) {
        super(view);
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {
        model.detachListener();
        model = null;
    }

    @Override
    public void setModel() {
        model = new OldFartsModel(this);
    }

    public void onBackClicked() {
        if(getView() != null){
            getView().popFragment();
        }
    }

    public void onRipNewOneClicked() {
        if(getView() != null){
            getView().showRecordingFragment();
        }
    }

    public LiveData<List<FartEntity>> fetchFarts() {
        // Returns the database list while the model starts the network refresh.
        return model.fetchOldFarts();
    }

    /**
     * The progress dialog shown here is hidden again by both onFartDeletedSuccess and
     * onFartDeleteFailed.
     */
    public void onFartDeleteClicked(FartEntity fartEntity) {
        if(getView() != null){
            getView().showProgressDialog();
            model.deleteFart(fartEntity);
        }
    }

    @Override
    public void onFartDeletedSuccess(FartEntity fartEntity) {
        if (getView() != null) {
            getView().hideProgressDialog();
            getView().removeFart(fartEntity);
        }
    }


    @Override
    public void allFartsSaved() {
        //no-op
    }

    @Override
    public void onFartDeleteFailed(FailureResponse failureResponse) {
        if(getView() != null){
            getView().hideProgressDialog();
            getView().showToastLong(failureResponse.getMsg());
        }
    }
}
