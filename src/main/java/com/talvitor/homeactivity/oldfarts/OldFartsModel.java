/*
 * Downloads the user's farts from the server page by page into the local database, and deletes a
 * fart on the server and then locally. fetchOldFarts starts the download at page 0 and at once
 * returns the database LiveData, so the screen shows stored rows while pages arrive. Results and
 * failures go back through OldFartsModelListener. Every listener call is guarded by a check that a
 * listener is still attached.
 */
package com.talvitor.homeactivity.oldfarts;

import android.arch.lifecycle.LiveData;

import com.talvitor.base.BaseModel;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.db.entities.FartStatusEntity;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.NetworkResponse;
import com.talvitor.data.network.reponse.deletefart.DeleteFartResponse;
import com.talvitor.data.network.reponse.oldfartsresponse.OldFartsResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OldFartsModel extends BaseModel<OldFartsModelListener> {


    public OldFartsModel(OldFartsModelListener listener) {
        super(listener);
    }

    public LiveData<List<FartEntity>> fetchOldFarts() {
        fetchFartsFromApi(0);
        return getDataManager().getAllFarts();
    }

    public void fetchFartsFromApi(int page) {
        // The user id is read from stored login data, so this expects a logged-in user.
        int userId = getDataManager().getUserLoginData().getUserId();

        getDataManager().getUserFarts(userId, page).enqueue(new NetworkResponse<OldFartsResponse>(this) {
            @Override
            public void onSuccess(OldFartsResponse fartsResponse) {
                // Only codes 200 and 401 are acted on. Other codes leave the database untouched;
                // transport failures are reported to the listener.
                switch (fartsResponse.getCode()) {
                    case 200:
                        saveToDB(fartsResponse, page);
                        break;

                    case 401:
                        // On 401 the stored data is cleared and onAuthFailed is raised, but only
                        // while a listener is attached; with none, nothing happens.
                        if (getListener() != null) {
                            getDataManager().clearOnLogout();
                            getListener().onAuthFailed();
                        }
                        break;
                }
            }
            @Override
            public void onFailure(int statusCode, FailureResponse response) {
                if (getListener() != null) {
                    getListener().onUnknownRetrofitError();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (getListener() != null) {
                    getListener().onUnknownRetrofitError();
                }
            }
        });
    }

    private void saveToDB(OldFartsResponse oldFartsResponse, int page) {
        // Each fart is inserted together with a fresh status row keyed by its id. concatMap keeps
        // the inserts in response order, and the chain runs on the io scheduler, off the main
        // thread.
        Observable.fromIterable(oldFartsResponse.getAsFartEntities())
                .concatMap(fart -> {
                    getDataManager().insertFart(fart);
                    getDataManager().insertFartStatus(new FartStatusEntity(fart.getId()));
                    return Observable.just(fart);
                }).filter(fartEntity -> {
                    // An item passes when its status row reports isOffline equal to 0, or when no
                    // status row is found.
                    FartStatusEntity fartStatusEntity =
                            getDataManager().getFartStatusByIdSync(fartEntity.getId());
            if(fartStatusEntity != null){
                return fartStatusEntity.getIsOffline() == 0;
            }else{
                return true;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // keep fetching until every page has been requested
        if (oldFartsResponse.getTotalPages() > page) {
            // For example, with totalPages 3, pages 0, 1, 2 and 3 are each requested, and page 3
            // is the one that ends in allFartsSaved. The next request goes out right after the
            // inserts are subscribed, so downloading and inserting can overlap.
            fetchFartsFromApi(page + 1);
        } else {
            if (getListener() != null) {
                getListener().allFartsSaved();
            }
        }
    }

    public void deleteFart(FartEntity fartEntity) {
        getDataManager().deleteFartApi(fartEntity.getId())
                .enqueue(new NetworkResponse<DeleteFartResponse>(this) {
                    @Override
                    public void onSuccess(DeleteFartResponse deleteFartResponse) {
                        // The local row goes once the server confirms, whether or not the screen
                        // is still there.
                        if (deleteFartResponse.getCode() == 200) {
                            getDataManager().deleteFart(fartEntity);
                        }
                        if (getListener() != null) {
                            // A non-200 code inside a successful response is wrapped in a
                            // FailureResponse with that code and message, so the listener handles
                            // it like a transport failure.
                            FailureResponse failureResponse = new FailureResponse();
                            if (deleteFartResponse.getCode() != 200) {
                                failureResponse.setErrorCode(deleteFartResponse.getCode());
                                failureResponse.setMsg(deleteFartResponse.getMsg());
                                getListener().onFartDeleteFailed(failureResponse);
                            } else {
                                getListener().onFartDeletedSuccess(fartEntity);
                            }
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, FailureResponse response) {
                        if (getListener() != null) {
                            // Here the failure body from the response is passed on as is.
                            getListener().onFartDeleteFailed(response);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (getListener() != null) {
                            getListener().onUnknownRetrofitError();
                        }
                    }
                });
    }
}
