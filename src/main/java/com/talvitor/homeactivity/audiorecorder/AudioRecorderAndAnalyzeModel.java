/*
 * Loads the quote list from the network one page at a time into the local database. It also passes
 * stored login data and the live fart count through from the data manager. fetchFartQuotes sends a
 * request, and its success handler calls saveToDB, which requests the next page before inserting
 * the current page's entities, so the pages chain until the reported total is reached. Auth
 * failures clear stored data and notify the listener.
 */
package com.talvitor.homeactivity.audiorecorder;

import android.arch.lifecycle.LiveData;

import com.talvitor.base.BaseModel;
import com.talvitor.data.db.entities.FartQuoteEntity;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.NetworkResponse;
import com.talvitor.data.network.reponse.fartquoteresponse.FartQuoteResponse;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;

import java.util.List;

public class AudioRecorderAndAnalyzeModel extends BaseModel<AudioRecorderAndAnalyzeModelListener> {

    public AudioRecorderAndAnalyzeModel(AudioRecorderAndAnalyzeModelListener listener) {
        super(listener);
    }

    public SignInResponseResult fetchUserLoginData() {
      return  getDataManager().getUserLoginData();
    }

    public LiveData<Integer> fetchNumberOfFarts(){
        return  getDataManager().fetchNumberOfFarts();
    }

    /**
     * A single call starting at page 0 walks the whole paged list, because each 200 response
     * triggers the next request. Codes other than 200, 401 and 206, failures and errors are
     * dropped without notifying anyone.
     */
    public void fetchFartQuotes(final int page) {

        getDataManager().getFartQuotes(page).enqueue(new NetworkResponse<FartQuoteResponse>(this) {
                    @Override
                    public void onSuccess(FartQuoteResponse resp) {
                        switch (resp.getCode()) {
                            case 200:
                                saveToDB(resp, page);
                                break;
                            // Both 401 and 206 clear stored session data and report onAuthFailed,
                            // but only while a listener is attached.
                            case 401:
                                if (AudioRecorderAndAnalyzeModel.this.getListener() != null) {
                                    AudioRecorderAndAnalyzeModel.this.getDataManager().clearOnLogout();
                                    AudioRecorderAndAnalyzeModel.this.getListener().onAuthFailed();
                                }
                                break;
                            case 206:
                                if (AudioRecorderAndAnalyzeModel.this.getListener() != null) {
                                    AudioRecorderAndAnalyzeModel.this.getDataManager().clearOnLogout();
                                    AudioRecorderAndAnalyzeModel.this.getListener().onAuthFailed();
                                }
                                break;

                        }
                    }

                    @Override
                    public void onFailure(int code, FailureResponse error) {

                    }

                    @Override
                    public void onError(Throwable cause) {

                    }
                });
    }

    /**
     * With getTotalPages() = 3 and a start at 0, requests go out for pages 0, 1, 2 and 3, and the
     * version is stored only when page 3 answers, since 3 > 3 is false. An empty or null result
     * still advances paging.
     */
    private void saveToDB(FartQuoteResponse resp, int page) {

        // we check if total pages are greater than page number
        if (resp.getTotalPages() > page) {
            // we will call next page
            fetchFartQuotes(page + 1);
        } else {
            getDataManager().setFartQuotesVersion(resp.getMaxTextVer());
        }

        if (resp.getResult() != null && resp.getResult().size() > 0) {

            List<FartQuoteEntity> fartQuoteEntity = resp.getAsEntities();
            for (FartQuoteEntity fartQuote : fartQuoteEntity)
                getDataManager().insertFartQuote(fartQuote);
        }

    }

}
