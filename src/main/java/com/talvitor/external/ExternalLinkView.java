/*
 * Lists what the external-link presenter can ask of its screen: showing a fetched fart's score,
 * quote, duration, timestamp and sharer. It also covers starting and stopping playback and the
 * visualizer, toggling the play and stop buttons, and leaving, sharing or opening the recorder.
 */
package com.talvitor.external;

import com.talvitor.base.BaseView;

interface ExternalLinkView extends BaseView {

    void applyAnimationToPlayButton(boolean appear);

    void close();

    void handlePlayButtonClick(boolean isEnabled);

    void onAudioFilePrepared(String fileName);

    void onStopButtonClick();


    void visiblePlayButton(boolean shouldDisplay);

    void visibleStopButton(boolean shouldDisplay);

    void resetMediaPLayer();

    void quit();

    void showFartScore(int fartScore);

    void setFartScoreProgress(int totalScore);

    void showFartQuote(String fartQuote);

    void showFartTimeStamp(String fartDuration, long timestamp);

    void showSharedByText(String userName);

    void showRipFragment();

    void shareTheFart(String fartDeepLinkUrl);

    void showMoreOptionsDialog();

    void startFartVisualizer();

    void playRecordedFart();

    void stopVisualizerRunnable();

    void onAudioFinished();
}
