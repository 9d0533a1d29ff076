/*
 * Serves the audio visualizer screen: it picks a quote from the local database through a fallback
 * chain of queries, uploads audio and image files to Amazon S3, and sends a recorded item to the
 * server, reporting each result through the listener. A quote lookup starts at
 * getFartQuoteMatchingAttributesAndDate, which stores the attributes and date in fields that the
 * later stages reuse. Each stage observes one LiveData and, on an empty result, removes its
 * observer and starts the next query. Uploads are tagged by id so the shared AmazonCallback
 * methods can tell audio results from image results. Listener calls are guarded because
 * getListener() may return null.
 */
package com.talvitor.homeactivity.audiovisualizer;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.util.Log;

import com.dnitinverma.amazons3library.AmazonS3;
import com.dnitinverma.amazons3library.interfaces.AmazonCallback;
import com.dnitinverma.amazons3library.model.ImageBean;
import com.talvitor.application.TalviTor;
import com.talvitor.base.BaseModel;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.db.entities.FartQuoteEntity;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.NetworkResponse;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.data.network.reponse.savefartresponse.SaveUserFartResponse;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AudioVisualizerModel extends BaseModel<AudioVisualizerModelListener> implements AmazonCallback {

    /**
     * Upload client; the constructor registers this model as its callback, so uploads started here
     * report back through uploadSuccess, uploadFailed, uploadProgress and uploadError.
     */
    private AmazonS3 amazonS3 = AmazonS3.getInstance(TalviTor.getContext());
    /**
     * LiveData of the query stage now in progress; each stage overwrites it, so cleanUp always
     * removes from the latest query's LiveData.
     */
    private LiveData<List<FartQuoteEntity>> liveData;
    /**
     * Criteria saved by getFartQuoteMatchingAttributesAndDate for the date-only and
     * attributes-only fallback stages; a new lookup overwrites them.
     */
    private String attributes;
    private Date date;
    /**
     * One observer per stage of the fallback chain, kept as fields so each can be removed after
     * its first delivery, since observeForever is not tied to a lifecycle.
     */
    private Observer<List<FartQuoteEntity>> attributesAndDateObserver, attributesOnlyObserver, dateOnlyObserver, genericObserver;

    public AudioVisualizerModel(AudioVisualizerModelListener audioVisualizerModelListener) {
        super(audioVisualizerModelListener);
        amazonS3.setCallback(this);

        // Stage one: a null or empty list falls back to matching the date only. Example: a date
        // that has quotes but no attribute match yields a quote from the date-only stage.
        attributesAndDateObserver = fartQuotes -> {
            if (fartQuotes == null || fartQuotes.size() == 0) {
                cleanUp(attributesAndDateObserver);
                getFartQuoteMatchingDateOnly(date);
            } else {
                // A non-empty result is delivered once: the observer then stops observing, so a
                // later change of the table brings no other quote.
                if (getListener() != null) {
                    // Shuffles the delivered list in place and takes the first entry, giving a
                    // random quote among the matches.
                    Collections.shuffle(fartQuotes);
                    getListener().onQuoteFetched(fartQuotes.get(0));
                }
                cleanUp(attributesAndDateObserver);
            }
        };

        // Stage three: an empty result falls back to the generic quotes.
        attributesOnlyObserver = fartQuotes -> {
            if (fartQuotes == null || fartQuotes.size() == 0) {
                cleanUp(attributesOnlyObserver);
                getGenericFartQuote();
            } else {
                if (getListener() != null) {
                    Collections.shuffle(fartQuotes);
                    getListener().onQuoteFetched(fartQuotes.get(0));
                }
                cleanUp(attributesOnlyObserver);
            }
        };

        // Stage two: an empty result falls back to matching the saved attributes only.
        dateOnlyObserver = fartQuotes -> {
            if (fartQuotes == null || fartQuotes.size() == 0) {
                cleanUp(dateOnlyObserver);
                getFartQuoteMatchingAttributesOnly(attributes);
            } else {
                if (getListener() != null) {
                    Collections.shuffle(fartQuotes);
                    getListener().onQuoteFetched(fartQuotes.get(0));
                }
                cleanUp(dateOnlyObserver);
            }
        };

        // Last stage: an empty result ends the chain with onQuoteFetchedFailed instead of another
        // query.
        genericObserver = fartQuotes -> {
            if (fartQuotes == null || fartQuotes.size() == 0) {
                if (getListener() != null) {
                    cleanUp(genericObserver);
                    getListener().onQuoteFetchedFailed();
                }
            } else {
                if (getListener() != null) {
                    Collections.shuffle(fartQuotes);
                    getListener().onQuoteFetched(fartQuotes.get(0));
                }
                cleanUp(genericObserver);
            }
        };
    }

    /**
     * This and fetchUserLoginData both return the stored sign-in data from the data manager.
     */
    public SignInResponseResult getUserLoginData() {
        return getDataManager().getUserLoginData();
    }

    public SignInResponseResult fetchUserLoginData() {
        return getDataManager().getUserLoginData();
    }

    /**
     * Entry point of the quote lookup; fallbacks run in the order attributes and date, then date
     * only, then attributes only, then generic quotes, then failure.
     */
    public void getFartQuoteMatchingAttributesAndDate(String attributes, Date date) {
        this.attributes = attributes;
        this.date = date;

        liveData = getDataManager().getFartQuotesMatchingDatesAndAttributes(attributes, date);
        // Observing without a lifecycle owner keeps the observer active until cleanUp removes it.
        liveData.observeForever(attributesAndDateObserver);
    }

    private void getFartQuoteMatchingAttributesOnly(String attributes) {
        liveData = getDataManager().getFartQuotesMatchingAttributesOnly(attributes);
        liveData.observeForever(attributesOnlyObserver);
    }

    private void getFartQuoteMatchingDateOnly(Date date) {
        liveData = getDataManager().getFartQuotesMatchingDatesOnly(date);
        liveData.observeForever(dateOnlyObserver);
    }

    private void getGenericFartQuote() {
        liveData = getDataManager().getGenericFartQuotes();
        liveData.observeForever(genericObserver);
    }

    /**
     * Detaches the observer from whatever LiveData the field holds at call time, so it must run
     * before the next stage reassigns liveData, or the old query stays observed.
     */
    private void cleanUp(Observer<List<FartQuoteEntity>> observer) {
        liveData.removeObserver(observer);
    }

    /**
     * Tags the upload with id 1 so that uploadSuccess routes the returned URL to onAudioUploaded.
     */
    public void uploadSoundFile(String audio_path) {
        ImageBean imageBean = new ImageBean();
        imageBean.setId("1");//id "1" marks the audio upload
        imageBean.setName("f_audio");
        imageBean.setImagePath(audio_path);//local path of audio file
        amazonS3.uploadAudio(imageBean);
    }

    /**
     * Tags the upload with id 2; uploadSuccess sends every id other than 1 to onImageUploaded.
     */
    public void uploadImageFile(String image_path) {
        ImageBean imageBean = new ImageBean();
        imageBean.setId("2");//id "2" marks the image upload
        imageBean.setName("f_image");
        imageBean.setImagePath(image_path);//local path of image
        amazonS3.uploadImage(imageBean);
    }

    @Override
    public void uploadSuccess(ImageBean imageBean) {
        if (imageBean.getId().equals("1")) {//case for audio file.
            if (getListener() != null) {
                getListener().onAudioUploaded(imageBean.getServerUrl());//after success you can get server uploaded url.
            }
        } else {//case for image file
            if (getListener() != null) {
                getListener().onImageUploaded(imageBean.getServerUrl());//after success you can get server uploaded url.
            }
        }
    }

    @Override
    public void uploadFailed(ImageBean imageBean) {
        Log.e("test", "uploadFailed: ");
        if (getListener() != null) {
            getListener().onUploadFailed();
        }
    }

    @Override
    public void uploadProgress(ImageBean imageBean) {
        Log.e("test", "uploadProgress: ");
    }

    @Override
    public void uploadError(Exception e, ImageBean imageBean) {
        Log.e("test", "uploadError: ");
        if (getListener() != null) {
            getListener().onUploadError();
        }
    }

    /**
     * Sends the item's fields with the stored user id to the save endpoint and maps the reply to
     * listener calls.
     */
    public void hitSaveFartApi(FartEntity fartEntity) {

        SignInResponseResult signInResponseResult = getDataManager().getUserLoginData();

        getDataManager().saveUserFart(signInResponseResult.getUserId(),
                fartEntity.getFartName(),
                fartEntity.getFartAudioUrl(),
                fartEntity.getFartImageUrl(),
                fartEntity.getFartDuration(),
                fartEntity.getFartScore(),
                fartEntity.getFartQuoteId(),
                fartEntity.getAmplitudeArray(),
                fartEntity.getFrequencyArray(),
                fartEntity.getTimestamp())
                .enqueue(new NetworkResponse<SaveUserFartResponse>(this) {
                    @Override
                    public void onSuccess(SaveUserFartResponse saveUserFartResponse) {
                        if (getListener() != null) {
                            FailureResponse failureResponse;
                            // The body's code chooses the outcome: 200 passes the saved result on;
                            // 401 clears stored user data and reports an auth failure; any other
                            // code, for example 500 with its message, becomes a FailureResponse
                            // for onFartSavedFailed.
                            switch (saveUserFartResponse.getCode()) {
                                case 200:
                                    getListener().onFartSavedSuccess(saveUserFartResponse.getSaveUserFartResult());
                                    break;
                                case 401:
                                    getDataManager().clearOnLogout();
                                    getListener().onAuthFailed();
                                    break;
                                default:
                                    failureResponse = new FailureResponse();
                                    failureResponse.setErrorCode(saveUserFartResponse.getCode());
                                    failureResponse.setMsg(saveUserFartResponse.getMsg());
                                    getListener().onFartSavedFailed(failureResponse);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, FailureResponse failureResponse) {
                        if (getListener() != null)
                            getListener().onFartSavedFailed(failureResponse);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A throwable from the call is reported only as an unknown error; the
                        // exception itself is not passed on.
                        if (getListener() != null) getListener().onUnknownRetrofitError();
                    }
                });
    }

    /**
     * Stores the item locally through the data manager; nothing is sent to the server here.
     */
    public void insertFart(FartEntity fartEntity) {
        getDataManager().insertFart(fartEntity);
    }

    /**
     * Turns the stored quotes version number into text, so version 7 becomes "7".
     */
    public String getLastQuoteId() {
        return String.valueOf(getDataManager().getFartQuotesVersion());
    }
}
