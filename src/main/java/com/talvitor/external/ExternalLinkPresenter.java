/*
 * Runs the screen that shows and plays a fart opened from a link. setModel must run before
 * fetchFart, because it creates the model that fetchFart calls, and destroy detaches that model
 * and drops it. A fetch shows a progress dialog that stays up through the data callback and the
 * audio download. The dialog closes only in onFartAudioDownloaded or on failure. On success the
 * presenter keeps the amplitude and frequency lists and the deep link for the getters and for
 * sharing. Each handler that touches the view first checks getView() and does nothing when it is
 * null.
 */
package com.talvitor.external;

import com.talvitor.base.BasePresenter;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.network.FailureResponse;

import java.util.ArrayList;

/**
 * Presenter Class
 * Contains the logic of the screen that plays a fart opened from an external link
 */
class ExternalLinkPresenter extends BasePresenter<ExternalLinkView> implements ExternalLinkModelListener {

    /**
     * Created in setModel and set to null in destroy, so calls that reach the model work only
     * between those two calls.
     */
    private ExternalLinkModel model;
    /**
     * Both lists stay null until onFartFetched runs with a view attached; the getters at the end
     * return them as they are.
     */
    private ArrayList<Integer> amplitudeArrayList;
    private ArrayList<Integer> frequencyArrayList;
    /**
     * Null until a fetch succeeds, so a share before then passes null to the view.
     */
    private String fartDeepLinkUrl;


    public ExternalLinkPresenter(ExternalLinkView view) {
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
        model = new ExternalLinkModel(this);
    }

    public void fetchFart(String fartId) {
        if (getView() != null) {
            getView().showProgressDialog();
            // Without a view the fetch is skipped and no dialog appears; otherwise the result
            // comes back through onFartFetched or onFartFetchFailed.
            model.fetchFart(fartId);
        }
    }

    @Override
    public void onFartFetchFailed(FailureResponse failureResponse) {
        if (getView() != null) {
            getView().hideProgressDialog();
            getView().showToastLong(failureResponse.getMsg());
            // A failed fetch leaves nothing to show, so the screen closes right after the message.
            getView().close();
        }
    }

    @Override
    public void onFartFetched(FartEntity fartEntity, String userName) {
        if (getView() != null) {
            // The entity holds its samples as string arrays; the model turns them into integer
            // lists that the visualizer getters return later.
            amplitudeArrayList = model.getIntegerList(fartEntity.getAmplitudeStringArray());
            frequencyArrayList = model.getIntegerList(fartEntity.getFrequencyStringArray());
            fartDeepLinkUrl = fartEntity.getFartDeepLinkUrl();
            getView().showFartScore(fartEntity.getFartScore());
            getView().showFartQuote(fartEntity.getFartQuoteText());
            getView().showFartTimeStamp(fartEntity.getFartDuration(), fartEntity.getTimestamp());
            getView().setFartScoreProgress(fartEntity.getFartScore());
            getView().showSharedByText(userName);
            // The progress dialog is deliberately left up here and is hidden only when the audio
            // file arrives in onFartAudioDownloaded.
            model.downloadAudioFile(fartEntity.getId(), fartEntity.getFartAudioUrl());
        }
    }

    @Override
    public void onFartAudioDownloaded(String fileName) {
        if (getView() != null) {
            getView().hideProgressDialog();
            getView().onAudioFilePrepared(fileName);
        }
    }

    public void onCancelClicked() {
        if (getView() != null) {
            getView().quit();
        }
    }

    public void onPassMyGasClicked() {
        if (getView() != null) {
            getView().shareTheFart(fartDeepLinkUrl);
        }
    }

    /**
     * Offers to discard the fart; discard leaves the screen as cancel does.
     */
    public void onMoreOptionsClicked() {
        if (getView() != null) {
            getView().showMoreOptionsDialog();
        }
    }

    /**
     * starts the visualizer and the sound, and swaps the play button for the stop button
     */
    public void onPlayClicked() {
        if (getView() != null) {
            getView().startFartVisualizer();
            getView().playRecordedFart();
            // onPlayClicked, onStopButtonClick and onAudioFinished keep the play and stop buttons
            // in opposite visibility states.
            getView().visiblePlayButton(false);
            getView().visibleStopButton(true);
        }
    }

    /**
     * callback for stop button to stop the sound and stop the animation
     */
    void onStopButtonClick() {
        if (getView() != null) {
            getView().onStopButtonClick();
            getView().visibleStopButton(false);
            getView().visiblePlayButton(true);
            getView().resetMediaPLayer();
            getView().stopVisualizerRunnable();
        }
    }

    public void onRipNewOneClicked() {

        if (getView() != null) {
            getView().showRipFragment();
        }
    }

    void onAudioFinished() {
        if (getView() != null) {
            getView().onAudioFinished();
            getView().visibleStopButton(false);
            getView().visiblePlayButton(true);
        }
    }

    public ArrayList<Integer> getAmplitudeArray() {
        return this.amplitudeArrayList;
    }

    public ArrayList<Integer> getFrequencyArray() {
        return this.frequencyArrayList;
    }
}
