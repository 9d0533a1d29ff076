/*
 * Handles the screen's data work: it makes sure the fart's audio is on disk, converts the stored
 * string arrays to integers, and deletes the fart on the server and locally. downloadIfRequired
 * stores the entity and observes its status row with no lifecycle owner. cleanUp must therefore be
 * called to stop observing, and only after downloadIfRequired, because liveData is null before
 * then. Results go to the listener, and each callback checks getListener() for null because the
 * listener can be detached while a download or request is still running.
 */
package com.talvitor.homeactivity.oldfartvisualizer;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.util.Log;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.talvitor.base.BaseModel;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.db.entities.FartStatusEntity;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.NetworkResponse;
import com.talvitor.data.network.reponse.deletefart.DeleteFartResponse;
import com.talvitor.utils.FileUtils;

import java.util.ArrayList;

class OldFartVisualizerModel extends BaseModel<OldFartVisualizerModelListener> {
    /**
     * Stays true for the model's lifetime, so later status changes that still lack a usable file
     * start no second download.
     */
    private boolean downloadStarted;
    /**
     * Fires on every change to the status table (Room watches the whole table). The local file is
     * used only when the row is marked offline and the file exists; otherwise a download starts,
     * once. A finished download sets the status to 1, which fires this again with the saved file.
     */
    private Observer<FartStatusEntity> observer = entity -> {

        if (entity != null && getListener() != null) {
            if (entity.getIsOffline() != 0 && fileExists(entity.getFartAudioFileName())) {
                getListener().fartAudioDownloaded(entity.getFartAudioFileName());
            } else if (!downloadStarted) {
                downloadStarted = true;
                // start downloading the fart
                getListener().fartAudioDownloadStarted();
                // Uses the entity that downloadIfRequired stored before it began observing.
                downloadFartAudio(this.fartEntity.getFartAudioUrl());
            }
        }
    };
    private LiveData<FartStatusEntity> liveData;
    private FartEntity fartEntity;

    public OldFartVisualizerModel(OldFartVisualizerModelListener listener) {
        super(listener);
    }

    private boolean fileExists(String filename) {
        return FileUtils.getInstance().fileExists(filename);
    }

    private void downloadFartAudio(String urlString) {
        // FileUtils builds the name from the user id and the fart id, and the download saves into
        // the audio directory under that name.
        String fileName = FileUtils.getInstance().generateNewFileName(getDataManager().getUserLoginData().getUserId(), fartEntity.getId());
        PRDownloader.download(urlString, FileUtils.getInstance().getAudioDir().getPath(), fileName)
                .build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Records the status and file name, which the LiveData observer then picks
                        // up. An error is reported to the listener.
                        getDataManager().updateFartStatus(1, fileName, fartEntity.getId());
                        Log.e("PRDownloader", "onDownloadComplete: " + fartEntity.getId());
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("PRDownloader", "onError: " + error.isConnectionError() + "    " + error.isServerError());
                        if (getListener() != null) {
                            // Download errors reach the listener as an unknown error.
                            // downloadStarted stays true.
                            getListener().onUnknownRetrofitError();
                        }

                    }
                });
    }

    public void downloadIfRequired(FartEntity fartEntity) {
        this.fartEntity = fartEntity;
        liveData = getDataManager().getFartStatusById(fartEntity.getId());
        // observeForever delivers without a lifecycle owner, so the observer stays registered
        // until cleanUp removes it.
        liveData.observeForever(observer);
    }

    public void cleanUp() {
        liveData.removeObserver(observer);
    }

    /**
     * Converts each string with Integer.valueOf, so a non-numeric entry throws
     * NumberFormatException. For example, {"3", "12"} becomes [3, 12].
     */
    public ArrayList<Integer> getIntegerList(String[] array) {
        ArrayList<Integer> list = new ArrayList<>();
        for (String str : array) {
            list.add(Integer.valueOf(str));
        }
        return list;
    }

    public void deleteFart(FartEntity fartEntity) {
        getDataManager().deleteFartApi(fartEntity.getId())
                .enqueue(new NetworkResponse<DeleteFartResponse>(this) {
                    @Override
                    public void onSuccess(DeleteFartResponse response) {
                        // The local row goes once the server confirms, whether or not the screen
                        // is still there.
                        if (response.getCode() == 200) {
                            getDataManager().deleteFart(fartEntity);
                        }
                        if (getListener() != null) {
                            FailureResponse failureResponse = new FailureResponse();
                            // Only code 200 counts as success.
                            if (response.getCode() != 200) {
                                failureResponse.setErrorCode(response.getCode());
                                failureResponse.setMsg(response.getMsg());
                                getListener().onFartDeleteFailed(failureResponse);
                            } else {
                                getListener().onFartDeleteSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, FailureResponse failureResponse) {
                        if (getListener() != null) {
                            // Server-side failures are passed on as they are, and the local row is
                            // kept.
                            getListener().onFartDeleteFailed(failureResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (getListener() != null) {
                            // A transport error reaches the listener as an unknown error.
                            getListener().onUnknownRetrofitError();
                        }
                    }
                });
    }
}
