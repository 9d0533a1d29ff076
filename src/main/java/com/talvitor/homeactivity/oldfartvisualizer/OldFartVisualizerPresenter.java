/*
 * Sits between the fragment and the model, turning clicks into view calls and model requests, and
 * model results into view updates. initView converts the entity's arrays, which the fragment later
 * reads through getAmplitudeArray and getFrequencyArray. It also fills in the texts, starts the
 * score and begins the audio check. Every entry point first checks that a view is attached. Play,
 * stop and the end of the visualizer each swap which of the two buttons is visible.
 */
package com.talvitor.homeactivity.oldfartvisualizer;

import com.talvitor.base.BasePresenter;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.network.FailureResponse;

import java.util.ArrayList;

public class OldFartVisualizerPresenter extends BasePresenter<OldFartVisualizerView> implements OldFartVisualizerModelListener {
    private OldFartVisualizerModel model;
    private ArrayList<Integer> amplitudeArrayList;
    private ArrayList<Integer> frequencyArrayList;
    private String fartAudioFileName;

    public OldFartVisualizerPresenter(OldFartVisualizerView view) {
        super(view);
    }

    @Override
    public void init() {

    }

    /**
     * Removes the status observer before detaching the listener. The model is null afterwards
     * until setModel runs again.
     */
    @Override
    public void destroy() {

        model.cleanUp();
        model.detachListener();
        model = null;
    }

    @Override
    public void setModel() {
        model = new OldFartVisualizerModel(this);
    }

    public void initView(FartEntity fartEntitiy) {
        if (getView() != null) {
            // The lists are stored before anything else, because the fragment's delayed onStart
            // task and startFartVisualizer read them back.
            amplitudeArrayList = model.getIntegerList(fartEntitiy.getAmplitudeStringArray());
            frequencyArrayList = model.getIntegerList(fartEntitiy.getFrequencyStringArray());
            getView().showFartQuote(fartEntitiy.getFartQuoteText());
            getView().showFartTimeStamp(fartEntitiy.getFartDuration(), fartEntitiy.getTimestamp());
            getView().setFartScoreProgress(fartEntitiy.getFartScore());
            model.downloadIfRequired(fartEntitiy);
        }
    }

    @Override
    public void fartAudioDownloadStarted() {
        if (getView() != null) {
            getView().showProgressDialog();
        }
    }

    @Override
    public void fartAudioDownloaded(String filename) {
        if (getView() != null) {
            getView().hideProgressDialog();
            fartAudioFileName=filename;
            // The fragment turns the name into a path and prepares the player.
            getView().onAudioFilePrepared(filename);
        }
    }

    @Override
    public void onFartDeleteSuccess() {
        if (getView() != null) {
            getView().hideProgressDialog();
            // After a successful delete the screen closes. The model has already removed the local
            // row.
            getView().popFragment();
        }
    }

    @Override
    public void onFartDeleteFailed(FailureResponse failureResponse) {
        if (getView() != null) {
            getView().hideProgressDialog();
            getView().showToastLong(failureResponse.getMsg());
        }
    }

    public void onMoreOptionsClicked() {
        if (getView() != null) {
            getView().showMoreOptionsDialog();
        }
    }

    public void onCancelClicked() {
        if (getView() != null) {
            getView().popFragment();
        }
    }

    public void onPlayClicked() {
        if (getView() != null) {
            // The visualizer starts just before the audio, so the ticks and playback begin
            // together.
            getView().startFartVisualizer();
            getView().playRecordedFart();

            // visibleStopButton is true because The song is Playing
            getView().visiblePlayButton(false);
            getView().visibleStopButton(true);
        }
    }

    void onStopButtonClick() {
        if (getView() != null) {
            getView().onStopButtonClick();

            //invisibleStopButton and Visible play button because audio has been
            //stopped.
            getView().visibleStopButton(false);
            getView().visiblePlayButton(true);

            //Reset the media player when we stopped.
            getView().resetMediaPLayer();

            // Stops the remaining visualizer ticks, so the end-of-audio handling in
            // onAudioFinished is never reached for this playback.
            getView().stopVisualizerRunnable();
        }
    }

    public void onPassMyGasClicked() {
        if (getView() != null) {
            getView().shareTheFart();
        }
    }

    public void onRipNewOneClicked() {
        if (getView() != null) {
            getView().showRecordingFragment();
        }
    }

    void onAudioFinished() {
        if (getView() != null) {
            getView().onAudioFinished();

            //invisibleStopButton and Visible play button because audio has been
            //Completed.
            getView().visibleStopButton(false);
            getView().visiblePlayButton(true);
        }
    }

    public ArrayList<Integer> getAmplitudeArray() {
        return amplitudeArrayList;
    }

    public ArrayList<Integer> getFrequencyArray() {
        return frequencyArrayList;
    }

    public void onDeleteFartClicked(FartEntity fartEntity) {
        if (getView() != null) {
            // The dialog stays up until onFartDeleteSuccess or onFartDeleteFailed hides it.
            getView().showProgressDialog();
            model.deleteFart(fartEntity);
        }
    }
}
