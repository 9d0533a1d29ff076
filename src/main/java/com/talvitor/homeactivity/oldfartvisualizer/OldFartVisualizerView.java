/*
 * Defines the calls that drive the visualizer screen. Through it the screen shows or hides its
 * play and stop buttons, starts and stops the visualizer, shows a score, a quote and a timestamp,
 * resets playback, shares, and opens the recording screen or the options dialog.
 */
package com.talvitor.homeactivity.oldfartvisualizer;

import com.talvitor.base.BaseView;

interface OldFartVisualizerView extends BaseView {

    void applyAnimationToPlayButton(boolean appear);

    void startFartVisualizer();

    void stopVisualizerRunnable();

    void setFartScoreProgress(int progress);

    void onAudioFinished();

    void onAudioFilePrepared(String fileName);

    void showFartQuote(String fartQuote);

    void visiblePlayButton(boolean visible);

    void visibleStopButton(boolean visible);

    void shareTheFart();

    void resetMediaPLayer();

    void showFartScore(int fartScore);

    void showFartTimeStamp(String fartDuration, long timestamp);

    void onStopButtonClick();

    void showRecordingFragment();

    void showMoreOptionsDialog();

    void playRecordedFart();

    void handlePlayButtonClick(boolean isClickable);
}
