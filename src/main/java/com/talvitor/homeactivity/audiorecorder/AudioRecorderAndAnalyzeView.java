/*
 * Screen operations the presenter calls while recording and analysing: hold-button animations,
 * switching between idle, recording and analysis layouts, timers whose callbacks the presenter
 * cancels, vibration, navigation, and the live fart count.
 */
package com.talvitor.homeactivity.audiorecorder;

import android.arch.lifecycle.LiveData;

import com.talvitor.base.BaseView;

import java.util.ArrayList;

public interface AudioRecorderAndAnalyzeView extends BaseView {

    void changeUIOfRecordingScreenForLoggedInUser();

    /**
     * isUserLoggedIn comes from the presenter's getLoginStatus; setAfterAnalysis is true after a
     * confirmed cancel and false after a discarded take.
     */
    void changeUIForRecordingFart(boolean setAfterAnalysis, boolean isUserLoggedIn);

    void changeUIForAnalyzeScreen(boolean isUserLoggedIn);

    /**
     * Set to true while analysis is shown; false gives the button back on reset or cancel.
     */
    void disableStartRecordingButton(boolean disable);

    void startTimerFor2SecondsForVisualizationScreen();

    void animateRecordingButtonDown();

    void animateRecordingButtonUp();

    void cancelAnimationSet();

    void rollBackRecordingButtonAnimation();

    void scaleListenerIndicatorViewToOriginalPosition();

    void changeRecordingStatus(boolean isRecording);

    void vibrateDevice();

    void changeUIForStartRecordingScreen(boolean isUserLoggedIn);

    void removeWavesAnimationRunnableCallback();

    void remove10secondsStopRecordingRunnableCallback();

    void stopRecording();

    void showCancelFartConfirmationDialog();

    void start10SecondTimerToStopRecording();

    void showProfileFragment();

    void openOldFartsFragment();

    /**
     * Receives the LiveData itself, so the implementation observes it for updates.
     */
    void updateFartsCount(LiveData<Integer> fartNumberObservable);

    void stopPostAnalysisRunnable();

    /**
     * The first two lists hold 72 entries: the mean amplitude and the frequency band 1-12 per
     * node. strictAmplitudes and strictFrequencies carry per-node means.
     */
    void goToVisualizerScreen(ArrayList<Integer> finalAmplitudeAverageList,ArrayList<Integer> finalFrequencyAverageList,String filename,ArrayList<Integer> strictAmplitudes,
                              ArrayList<Integer> strictFrequencies );
}
