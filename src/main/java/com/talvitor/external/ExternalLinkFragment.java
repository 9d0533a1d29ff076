/*
 * Screen that shows one shared recording. It asks an ExternalLinkPresenter to fetch the record,
 * then receives view callbacks to show the score, quote, timestamp and sharer, and to load the
 * downloaded audio file into a MediaPlayer. Clicks go to the presenter, which calls back to play
 * audio, drive the visualizer and toggle the buttons. Two Handlers run timed work: one counts the
 * score up step by step, and the other advances the visualizer in 72 ticks spread over the audio
 * length. The player is released in onPause and rebuilt in onResume, and pending callbacks are
 * removed in onDestroyView.
 */
package com.talvitor.external;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;
import com.talvitor.customviews.CircleProgressbar;
import com.talvitor.customviews.VisualizerView;
import com.talvitor.homeactivity.HomeActivity;
import com.talvitor.utils.Constants;
import com.talvitor.utils.DialogUtils;
import com.talvitor.utils.FileUtils;
import com.talvitor.utils.TextFormatter;
import com.talvitor.views.FTextView;

import java.io.IOException;

public class ExternalLinkFragment extends BaseFragment implements ExternalLinkView {

    /**
     * Number of visualizer ticks per playback; each tick waits audioDuration / NO_OF_LINES
     * milliseconds.
     */
    private static final int NO_OF_LINES = 72;
    Unbinder unbinder;
    @BindView(R.id.progressBar)
    CircleProgressbar progressBar;
    @BindView(R.id.tv_fart_score)
    FTextView tvFartScore;
    @BindView(R.id.tv_fart_text)
    FTextView tvFartText;
    @BindView(R.id.visualizer)
    VisualizerView visualizer;
    @BindView(R.id.tv_fart_recording_time)
    FTextView tvFartRecordingTime;
    @BindView(R.id.iv_play)
    AppCompatImageView ivPlay;
    @BindView(R.id.tv_shared_by)
    FTextView tvSharedBy;
    @BindView(R.id.iv_stop)
    AppCompatImageView ivStop;
    private ExternalLinkPresenter presenter;
    private MediaPlayer mediaPlayer;
    /**
     * Ticks done in the current playback, reset by startFartVisualizer.
     */
    private int count = 0;
    private String fartAudioPath;
    /**
     * Length in milliseconds read from the prepared player; it keeps its last value if preparing
     * fails.
     */
    private int audioDuration;
    private String recId;
    private Handler handler;

    /**
     * Each run bumps count and redraws, then reposts itself until count reaches 72 and tells the
     * presenter that playback finished. For a 3600 ms clip the delay is 3600 / 72 = 50 ms; integer
     * division makes a clip under 72 ms repost with zero delay.
     */
    private Runnable visualizerRunnable = new Runnable() {
        @Override
        public void run() {
            count++;
            visualizer.invalidate();
            if (count < NO_OF_LINES) {
                handler.postDelayed(this, audioDuration / NO_OF_LINES);
            } else {
                presenter.onAudioFinished();
            }
        }
    };

    /**
     * Returns the visualizer to its idle state; it is posted shortly after playback ends.
     */
    private Runnable changeVisualizerStateRunnable = new Runnable() {
        @Override
        public void run() {
            visualizer.setState(false);
        }
    };

    /**
     * recId goes through the arguments bundle so it is still there when the fragment is recreated.
     * The EXTRN_REC_ID key must match the one read in onCreateView.
     */
    public static ExternalLinkFragment getInstance(String recId) {
        Bundle args = new Bundle();
        args.putString(Constants.PREFS_KEYS.EXTRN_REC_ID, recId);
        ExternalLinkFragment externalLinkFragment = new ExternalLinkFragment();
        externalLinkFragment.setArguments(args);
        return externalLinkFragment;
    }

    private Handler fartScoreHandler = new Handler();
    /**
     * Next score value to show; it starts at 1, so the count-up begins at 1, not 0.
     */
    private int index = 1;
    private int fartScore;

    /**
     * Reposts itself on every run, even after the count-up is complete, until onDestroyView
     * removes it.
     */
    private Runnable fartScoreRunnable = new Runnable() {
        @Override
        public void run() {
            updateFartScore();
            fartScoreHandler.postDelayed(fartScoreRunnable, Constants.SAMPLING.SCORE_ANIMATION_MULTIPLIER);
        }
    };

    private void updateFartScore() {
        // Shows one more step per call and stops advancing once index passes fartScore; for a
        // score of 3 the calls show 1, 2, 3 and then do nothing.
        if(index <= fartScore) {
            showFartScore(index);
            progressBar.setProgress(index);
            index++;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_external_links, container, false);
        // Views are bound before anything reads them; unbind in onDestroyView sets them back to
        // null.
        unbinder = ButterKnife.bind(this, view);
        if(getArguments() != null){
            recId = getArguments().getString(Constants.PREFS_KEYS.EXTRN_REC_ID);
        }
        handler = new Handler();
        // A presenter is created for each view and detached again in onDestroyView.
        presenter = new ExternalLinkPresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // consume touch events so they don't reach views below
        view.setOnTouchListener((view1, motionEvent) -> true);
        // The fetch starts only once the view exists, because the presenter's answers write
        // straight into the bound views.
        presenter.fetchFart(recId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the views, so the callback removals that follow keep queued runnables
        // from touching them.
        unbinder.unbind();
        presenter.detachView();
        fartScoreHandler.removeCallbacks(fartScoreRunnable);
        // Passing null removes everything on this handler, including a pending score start from
        // setFartScoreProgress.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAudioFilePrepared(String fileName) {
        // The presenter supplies only a file name; FileUtils turns it into a path the player can
        // open.
        fartAudioPath = FileUtils.getInstance().getFilePathByName(fileName);
        setUpMediaPlayer();
    }

    @Override
    public void showSharedByText(String userName) {
        tvSharedBy.setText(TextFormatter.getSharedByText(userName));
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause releases the player, so a new one is built here whenever an audio file has
        // already been resolved; before the download completes the path is null and nothing
        // happens.
        if(fartAudioPath != null){
            setUpMediaPlayer();
        }
    }

    private void initVisualizer() {
        // Runs 100 ms later and checks visualizer for null, because the view may have been unbound
        // in between.
        new Handler().postDelayed(() -> {
            if(visualizer != null) {
                // Draws the full waveform in its idle state before any playback.
                visualizer.isMakeFullVisualizer(true);
                visualizer.setState(false);
                visualizer.startVisualizer(presenter.getAmplitudeArray(), presenter.getFrequencyArray());
                visualizer.invalidate();
            }
        }, 100);
    }

    private void setUpMediaPlayer() {
        // A new player is made on each call; the previous one was released in onPause.
        mediaPlayer = new MediaPlayer();


        try {
            mediaPlayer.setDataSource(fartAudioPath);
            // prepare is synchronous and returns once the file is ready, so getDuration below is
            // valid.
            mediaPlayer.prepare();
            initVisualizer();
            audioDuration = mediaPlayer.getDuration();
        } catch (IOException e) {
            // On failure the error is only printed; the player stays unprepared and audioDuration
            // keeps its old value.
            e.printStackTrace();
        }
    }

    @Override
    public void setFartScoreProgress(int score) {
        // The count-up starts 400 ms after the score arrives, then steps every
        // SCORE_ANIMATION_MULTIPLIER ms.
        handler.postDelayed(() -> animateFartScore(score), 400);
    }

    private void animateFartScore(int score){
        fartScore = score;
        fartScoreHandler.postDelayed(fartScoreRunnable, Constants.SAMPLING.SCORE_ANIMATION_MULTIPLIER);
    }

    @Override
    public void showFartScore(int score) {
        tvFartScore.setText(String.valueOf(score));
    }

    @Override
    public void showFartQuote(String quote) {
        tvFartText.setText(quote);
    }

    @Override
    public void showFartTimeStamp(String audioLengthInMilli, long timestamp) {
        String duration = TextFormatter.getFormattedDuration(audioLengthInMilli);
        String date = TextFormatter.getFormattedDateTime(timestamp);
        // Produces text of the form "<duration>. Captured <date>", with both parts formatted by
        // TextFormatter.
        tvFartRecordingTime.setText(String.format("%s. Captured %s", duration, date));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping and releasing here means a later onResume must build a new player before
        // playback.
        resetMediaPlayer();
        removeHandleCallback();
    }

    private void removeHandleCallback() {
        handler.removeCallbacks(visualizerRunnable);
        handler.removeCallbacks(changeVisualizerStateRunnable);
    }

    private void resetMediaPlayer() {
        // The player is null until the first file is prepared, so a pause before that does
        // nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * One handler serves six views, and each id is routed to its own presenter method.
     */
    @OnClick({R.id.fl_rip_a_new_one, R.id.iv_play, R.id.iv_stop, R.id.ll_pass_my_gas, R.id.iv_cancel, R.id.iv_more_options})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_rip_a_new_one:
                presenter.onRipNewOneClicked();
                break;
            case R.id.iv_play:
                presenter.onPlayClicked();
                break;
            case R.id.iv_stop:
                presenter.onStopButtonClick();
                break;
            case R.id.ll_pass_my_gas:
                presenter.onPassMyGasClicked();
                break;
            case R.id.iv_cancel:
                presenter.onCancelClicked();
                break;
            case R.id.iv_more_options:
                presenter.onMoreOptionsClicked();
                break;
        }
    }

    @Override
    public void onAudioFinished() {
        // Stops the tick loop and resets the visualizer's state 100 ms later.
        handler.removeCallbacks(visualizerRunnable);
        handler.postDelayed(changeVisualizerStateRunnable, 100);
    }

    @Override
    public void applyAnimationToPlayButton(boolean appear) {
        // Fades the play button in over 300 ms or out over 700 ms; only alpha changes, so a faded
        // button still takes clicks unless handlePlayButtonClick disables it.
        if(appear){
            ObjectAnimator alpha = ObjectAnimator.ofFloat(ivPlay, "alpha", 1f);
            alpha.setDuration(300);
            alpha.start();
        } else {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(ivPlay, "alpha", 0f);
            alpha.setDuration(700);
            alpha.start();
        }
    }

    @Override
    public void handlePlayButtonClick(boolean isEnabled) {
        if (isEnabled) {
            ivPlay.setEnabled(true);
        } else {
            ivPlay.setEnabled(false);
        }
    }

    @Override
    public void startFartVisualizer() {
        // Resets the tick count so a replay runs all 72 ticks again.
        count = 0;
        visualizer.setState(true);
        visualizer.startVisualizer(
                presenter.getAmplitudeArray(),
                presenter.getFrequencyArray());
        // The first tick runs at once; later ticks follow at audioDuration / 72 intervals.
        handler.post(visualizerRunnable);
    }

    @Override
    public void onStopButtonClick() {
        visualizer.isMakeFullVisualizer(true);
        visualizer.setState(false);
        visualizer.invalidate();
    }

    @Override
    public void visibleStopButton(boolean visibility) {
        if (visibility) {
            ivStop.setVisibility(View.VISIBLE);
        } else {
            ivStop.setVisibility(View.GONE);
        }
    }

    @Override
    public void visiblePlayButton(boolean visibility) {
        if (visibility) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetMediaPLayer(){
        // Pausing and rewinding keeps the player prepared, so the next start plays from the
        // beginning without preparing again.
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
    }

    @Override
    public void stopVisualizerRunnable() {
        if(handler != null) {
            handler.removeCallbacks(visualizerRunnable);
        }
    }

    @Override
    public void quit() {
        // Checks for an attached activity, since this may run after the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void shareTheFart(String fartDeepLinkUrl) {
        // Sends the deep link as plain text through ACTION_SEND, so the user picks the app that
        // receives it.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, fartDeepLinkUrl);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void showMoreOptionsDialog() {
        DialogUtils.showDiscardCancelDialog(getActivity(), getString(R.string.do_you_want_to_discard_the_fart), getString(R.string.discard), getString(R.string.cancel), new DialogUtils.DialogListener() {
            @Override
            public void onPositiveButtonClickListener() {
                // Confirming the discard dialog takes the same path as the cancel button.
                presenter.onCancelClicked();
            }

            // Dismissing the dialog needs no action.
            @Override
            public void onNegativeButtonClickListener() {

            }
        });
    }

    @Override
    public void showRipFragment() {
        // Opens the home screen and closes this one, so going back does not return here.
        startActivity(new Intent(getContext(), HomeActivity.class));
        quit();
    }

    @Override
    public void playRecordedFart() {
        // Expects a player already prepared by setUpMediaPlayer.
        mediaPlayer.start();
    }
}
