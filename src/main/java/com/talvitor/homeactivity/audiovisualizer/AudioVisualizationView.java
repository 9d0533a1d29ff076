/*
 * Declares the screen operations that AudioVisualizationPresenter drives after a recording. These
 * cover playback and visualizer control, play and stop button visibility, and showing the score,
 * capture time, matched quote and debug values. They also cover the more-options, create-account
 * and poor-audio dialogs, navigation, and sharing a saved entity. The only value the presenter
 * reads back is getVisualizerImage, whose bitmap it writes to an image file for upload when
 * saving.
 */
package com.talvitor.homeactivity.audiovisualizer;

import android.graphics.Bitmap;

import com.talvitor.base.BaseView;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.db.entities.FartQuoteEntity;

import java.util.HashMap;

public interface AudioVisualizationView extends BaseView {
    void startFartVisualizer();

    void stopVisualizerRunnable();

    void playRecordedFart();

    void onStopButtonClick();

    void onAudioFinished();

    void visiblePlayButton(boolean shouldVisible);

    void visibleStopButton(boolean shouldVisible);

    void resetMediaPLayer();

    void setProgress(int score);

    void setFartCalculatedTime(String fartCalculatedTime);

    void updateFartQuote(FartQuoteEntity fartQuoteEntity);

    void showMoreOptionDialog();

    /**
     * message is the prompt text and buttonTitle is the label of the confirming button, such as
     * save or create account.
     */
    void showCreateAccountDialog(CharSequence message, CharSequence buttonTitle);

    void showSignUpPage();

    void showDebugValues(HashMap<String, String> debugValues);

    void shareTheFart(FartEntity fartEntity);

    void onFartScoreCalculated(int fartScore);

    Bitmap getVisualizerImage();

    void applyAnimationToStopButton(boolean shouldVisible);

    void applyAnimationToPlayButton(boolean shouldVisible);

    @Override
    void popFragment();

    void handlePlayButtonClick(boolean enabled);

    void showPoorAudioDialog();

    void onCancelClickWhenUserLoggedIn();

    void onRIPANewOneWhenUserLoggedIn();
}
