/*
 * Drives the press-and-hold recording screen: it starts and stops the recorder, collects one
 * amplitude and one frequency figure per audio buffer, reduces a recording to 72 display nodes and
 * hands them to the view. setModel must run before init, since init uses the model it creates;
 * init then builds the recorder and lists, starts the quote download and, for a logged-in user,
 * loads saved farts and the count. A press becomes a recording through
 * onMinimumTouchTimeElapsedForRecordingFart, and release or the time limit goes through
 * onActionUpAfterRecordingStarted, which either discards a short take or stretches and averages it
 * for onAnalysisCompleted.
 */
package com.talvitor.homeactivity.audiorecorder;

import android.util.Log;

import com.talvitor.R;
import com.talvitor.audio.calculators.AudioCalculator;
import com.talvitor.audio.core.Callback;
import com.talvitor.audio.core.Recorder;
import com.talvitor.base.BasePresenter;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.homeactivity.oldfarts.OldFartsModel;
import com.talvitor.homeactivity.oldfarts.OldFartsModelListener;
import com.talvitor.utils.Constants;
import com.talvitor.utils.DataHandler;
import com.talvitor.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioRecorderAndAnalyzePresenter extends BasePresenter<AudioRecorderAndAnalyzeView>
        implements AudioRecorderAndAnalyzeModelListener, OldFartsModelListener {

    private String LOG_TAG=AudioRecorderAndAnalyzePresenter.class.getSimpleName();
    private Recorder recorder;
    private AudioCalculator audioCalculator;
    /**
     * Raw per-buffer samples filled by callback; the two lists grow together, so index i in both
     * comes from the same buffer.
     */
    private ArrayList<Integer> amplitudesList;
    private ArrayList<Integer> frequenciesList;
    /**
     * Per-node plain means from the last analysis, sent to the visualizer alongside the display
     * lists.
     */
    private ArrayList<Integer> strictAmplitudes=new ArrayList<>();
    private ArrayList<Integer> strictFrequencies= new ArrayList<>();
    /**
     * Wall-clock millis of recording start and release; their difference decides whether a take is
     * long enough to keep.
     */
    private long startTime, endTime;
    private int count;
    /**
     * Last analysis result: 72 node amplitude means and 72 frequency band numbers from 1 to 12.
     */
    private ArrayList<Integer> finalAmplitudeAverageList;
    private ArrayList<Integer> finalFrequencyAverageList;


    private AudioRecorderAndAnalyzeModel audioRecorderAndAnalyzeModel;
    private OldFartsModel oldFartsModel;

    AudioRecorderAndAnalyzePresenter(AudioRecorderAndAnalyzeView view) {
        super(view);
    }

    @Override
    public void init() {
        initVariables();

        audioRecorderAndAnalyzeModel.fetchFartQuotes(0);

        if (audioRecorderAndAnalyzeModel.fetchUserLoginData() != null && getView() != null) {

            getView().changeUIOfRecordingScreenForLoggedInUser();
            initSetupForLoggedInUser();
        }
    }
    /**
     * Loads saved farts starting at page 0 and binds the view to the live count.
     */
    public void initSetupForLoggedInUser() {
        oldFartsModel.fetchFartsFromApi(0);
         updateNumberOfFartsOnUi();
    }

    private void updateNumberOfFartsOnUi(){
        // The view gets the LiveData itself, so later changes the data manager publishes reach the
        // count without another call.
        if(getView()!=null)
            getView().updateFartsCount(audioRecorderAndAnalyzeModel.fetchNumberOfFarts());
    }

    /**
     * Called from init; the recorder must exist before any press, because startRecordingProcess
     * only shows a toast while it is null.
     */
    private void initVariables() {
        audioCalculator = new AudioCalculator();
        recorder = new Recorder(callback);
        amplitudesList = new ArrayList<>();
        frequenciesList = new ArrayList<>();
        finalAmplitudeAverageList = new ArrayList<>();
        finalFrequencyAverageList = new ArrayList<>();
        startTime=0;
        endTime=0;
    }

    @Override
    public void destroy() {
        // A recording still running ends with the screen.
        stopRecording();
        audioRecorderAndAnalyzeModel.detachListener();
        audioRecorderAndAnalyzeModel = null;
        oldFartsModel.detachListener();
        oldFartsModel=null;
    }

    @Override
    public void setModel() {
        audioRecorderAndAnalyzeModel = new AudioRecorderAndAnalyzeModel(this);
        oldFartsModel=new OldFartsModel(this);
    }

    /**
     * Each buffer becomes one amplitude as a percent of the 16-bit peak 32767, so 16384 gives
     * (int)(0.5 * 100) = 50. It also becomes one frequency, scaled against
     * Constants.SAMPLING.MAX_FREQUENCY and truncated. Null buffers are skipped, so the lists can
     * hold fewer entries than buffers delivered.
     */
    private Callback callback = new Callback() {
        @Override
        public void onBufferAvailable(byte[] buffer) {

            if (buffer != null) {
                audioCalculator.setBytes(buffer);


                int amplitude = (int) ((audioCalculator.getAmplitude() / 32767.0) * 100.0);
                double frequencyd = (int) ((audioCalculator.getFrequency() / Constants.SAMPLING.MAX_FREQUENCY) * 100.0);
                int frequency = (int) frequencyd;
                Log.e("onBufferAvailable: ",
                        audioCalculator.getFrequency()+" ff- "+frequencyd );

                amplitudesList.add(amplitude);
                frequenciesList.add(frequency);
            }

        }
    };

    void onMinimumTouchTimeElapsedForRecordingFart() {
        if (getView() != null) {
            getView().vibrateDevice();
            getView().changeUIForStartRecordingScreen(getLoginStatus());
            getView().changeRecordingStatus(true);
            getView().start10SecondTimerToStopRecording();
        }
        // Stamped right before the recorder starts, so the 600 ms check in
        // onActionUpAfterRecordingStarted counts recording time only.
        startTime = System.currentTimeMillis();
        startRecordingProcess();
    }

    void onActionButtonDown() {
        if (getView() != null) {
            getView().animateRecordingButtonDown();
        }
    }

    /**
     * Shared by release and the time limit. A take with no samples, or held 600 ms or less, is
     * thrown away and the screen reset. Otherwise the recorder is stopped before
     * makeListOfMinimumSizeRequirement and analyzeRecordedData, which clear and rewrite the same
     * lists the callback appends to.
     */
    private void onActionUpAfterRecordingStarted() {
        endTime = System.currentTimeMillis();
        if (amplitudesList.size() == 0 || (endTime - startTime) <= 600) {
            stopRecording();
            amplitudesList.clear();
            frequenciesList.clear();
            resetUi();
            getView().vibrateDevice();
        } else {

            if (getView() != null) {
                getView().animateRecordingButtonUp();
                getView().cancelAnimationSet();
                getView().scaleListenerIndicatorViewToOriginalPosition();
                getView().changeUIForAnalyzeScreen(getLoginStatus());
                getView().disableStartRecordingButton(true);
                getView().changeRecordingStatus(false);
                getView().startTimerFor2SecondsForVisualizationScreen();
                getView().removeWavesAnimationRunnableCallback();
                getView().remove10secondsStopRecordingRunnableCallback();
                getView().vibrateDevice();
            }
            stopRecording();
            makeListOfMinimumSizeRequirement();
            analyzeRecordedData();
        }
    }
    /**
     * Returns the screen to idle after a discarded take; changeUIForRecordingFart gets false here,
     * unlike the cancel path.
     */
    public void resetUi() {
        count=0;
        if (getView() != null) {
            getView().animateRecordingButtonUp();
            getView().cancelAnimationSet();
            getView().scaleListenerIndicatorViewToOriginalPosition();
            getView().changeUIForRecordingFart(false, getLoginStatus());
            getView().disableStartRecordingButton(false);
            getView().changeRecordingStatus(false);
            getView().removeWavesAnimationRunnableCallback();
            getView().remove10secondsStopRecordingRunnableCallback();
        }
    }

    /**
     * Guarantees at least 72 samples for analyzeRecordedData. The DataHandler result is used when
     * both lists come back non-null. Otherwise, with fewer than 72 samples, each sample is
     * repeated 72 / size times and the last one pads the rest: 20 samples give factor 3 and 60
     * entries, then 12 more copies of the 20th. With 72 or more the raw lists are kept unchanged.
     * The size is never 0 here, because the only caller discards empty takes.
     */
    private void makeListOfMinimumSizeRequirement() {
        List<Integer> finalAmplitudeList = DataHandler.getRefactoredList(amplitudesList);
        List<Integer> finalFrequenciesList = DataHandler.getRefactoredList(frequenciesList);

        if (finalAmplitudeList == null || finalFrequenciesList == null) {
            if (amplitudesList.size() >= 72)
                return;

            // too few samples: stretch the recorded ones up to the required size
            finalAmplitudeList = new ArrayList<>();
            finalFrequenciesList = new ArrayList<>();
            int requiredSize = 72;
            // At least 1 because the size is below 72, so every pass adds entries and the loop
            // ends.
            int multiFactor = requiredSize / amplitudesList.size();
            int index = 0;
            while (finalAmplitudeList.size() < requiredSize) {
                int amplitude = amplitudesList.get(index);
                int frequency = frequenciesList.get(index);
                index++;

                for (int i = 0; i < multiFactor; i++) {
                    finalAmplitudeList.add(amplitude);
                    finalFrequenciesList.add(frequency);
                }

                if (index == amplitudesList.size()) {
                    while (finalAmplitudeList.size() < requiredSize) {
                        finalAmplitudeList.add(amplitude);
                        finalFrequenciesList.add(frequency);
                    }
                }

            }
        }


        amplitudesList.clear();
        amplitudesList.addAll(finalAmplitudeList);
        frequenciesList.clear();
        frequenciesList.addAll(finalFrequenciesList);
    }

    /**
     * Splits the samples into 72 equal consecutive chunks of size / 72, ignoring anything past 72
     * times that count; for example, 150 samples give 2 per node and drop the last 6. Amplitude
     * nodes are chunk means. Frequency nodes are the band number of the chunk's maximum, with the
     * chunk mean kept in strictFrequencies. Result lists are cleared first so a new take replaces
     * the old one, and the raw lists are cleared last so the next recording starts empty.
     */
    private void analyzeRecordedData() {

        int totalNumberOfNodes = 72;
        int numberOfData = (amplitudesList.size() / totalNumberOfNodes);
        finalFrequencyAverageList.clear();
        finalAmplitudeAverageList.clear();
        strictFrequencies.clear();
        strictAmplitudes.clear();


        if (amplitudesList.size() > 0 && frequenciesList.size() > 0) {
            for (int i = 0; i < totalNumberOfNodes; i++) {
                int sum = 0;
                for (int j = (i * numberOfData); j < ((i + 1) * numberOfData); j++)
                    sum += amplitudesList.get(j);
                finalAmplitudeAverageList.add(sum/numberOfData);
                strictAmplitudes.add(sum/numberOfData);
            }
            for (int i = 0; i < totalNumberOfNodes; i++) {
                int maxFrequency = 0;
                int sum = 0;

                for (int j = (i * numberOfData); j < ((i + 1) * numberOfData); j++){
                    sum+=frequenciesList.get(j);

                    if (maxFrequency < frequenciesList.get(j)) {
                        maxFrequency = frequenciesList.get(j);
                    }
                }
                finalFrequencyAverageList.add(getFrequencyRangeNumber(maxFrequency));
                strictFrequencies.add(sum/numberOfData);
            }
        }

        frequenciesList.clear();
        amplitudesList.clear();

    }

    /**
     * Null-safe so it can run before init has created the recorder.
     */
    private void stopRecording() {
        if (recorder != null)
            recorder.stop();
    }

    private void onActionUpBeforeRecordingStarted() {
        if (getView() != null) {
            getView().rollBackRecordingButtonAnimation();
        }
    }

    void onActionUp(boolean recordingStarted) {
        if (recordingStarted) {
            onActionUpAfterRecordingStarted();
        } else {
            onActionUpBeforeRecordingStarted();
        }
    }

    /**
     * Passes the presenter's own list objects, which the next analysis clears and refills,
     * together with the recorder's file name.
     */
    void onAnalysisCompleted() {

        if (getView() != null) {
            getView().goToVisualizerScreen(finalAmplitudeAverageList, finalFrequencyAverageList, recorder.getFilename(),strictAmplitudes,strictFrequencies);
        }
    }

    void onAnalysisCancelClick() {
        if (getView() != null) {
            getView().showCancelFartConfirmationDialog();
            getView().stopPostAnalysisRunnable();
        }
    }

    /**
     * recorder is null only before init, and in that case the user gets a short toast instead.
     */
    private void startRecordingProcess() {
        if (recorder != null)
            recorder.start();
        else if (getView() != null)
            getView().showToastShort(ResourceUtils.getInstance().getString(R.string.unable_to_start_recording));

    }

    /**
     * Treated exactly like a release after recording has started.
     */
    void onRecodingMaxTimeElapsed() {
        onActionUpAfterRecordingStarted();
    }

    /**
     * Logged in means stored login data is present; it is read afresh on each call.
     */
    private boolean getLoginStatus() {
        return audioRecorderAndAnalyzeModel.fetchUserLoginData() != null;
    }

    public void onProfileIconClicked() {
        if (getView() != null)
            getView().showProfileFragment();
    }

    public void onOldFartsClicked() {
        if(getView()!=null)
            getView().openOldFartsFragment();
    }

    /**
     * Confirming cancel stops the pending analysis step and restores the recording UI with
     * setAfterAnalysis set to true.
     */
    public void onAnalysisCancelConfirmation(){
        if(getView()!=null){
            getView().stopPostAnalysisRunnable();
            getView().changeUIForRecordingFart(true, getLoginStatus());
            getView().disableStartRecordingButton(false);
        }
    }
    /**
     * Maps a frequency figure to 8-wide bands: 0-8 gives 1, 9-16 gives 2, and so on up to 81-88,
     * which gives 11. Anything above 88, or negative, gives 12. For example, 50 falls in 49-56 and
     * yields 7.
     */
    private int getFrequencyRangeNumber(int range) {

        if (range >= 0 && range <= 8)
            return 1;
        else if (range > 8 && range <= 16)
            return 2;
        else if (range > 16 && range <= 24)
            return 3;
        else if (range > 24 && range <= 32)
            return 4;
        else if (range > 32 && range <= 40)
            return 5;
        else if (range > 40 && range <= 48)
            return 6;
        else if (range > 48 && range <= 56)
            return 7;
        else if (range > 56 && range <= 64)
            return 8;
        else if (range > 64 && range <= 72)
            return 9;
        else if (range > 72 && range <= 80)
            return 10;
        else if (range > 80 && range <= 88)
            return 11;
        return 12;
    }

    /**
     * OldFartsModelListener callbacks; this screen takes no action on them.
     */
    @Override
    public void onFartDeletedSuccess(FartEntity fartEntity) {

    }

    @Override
    public void onFartDeleteFailed(FailureResponse errorResponse) {

    }

    @Override
    public void allFartsSaved() {

    }
}
