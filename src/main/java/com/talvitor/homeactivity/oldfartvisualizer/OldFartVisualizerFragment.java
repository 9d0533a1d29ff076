/*
 * Shows one saved fart entity: its score counts up on a circular progress bar, its quote and its
 * duration with capture time are shown, and a line visualizer fills in while the audio plays.
 * Clicks go to OldFartVisualizerPresenter, which calls back through the OldFartVisualizerView
 * methods to swap the play and stop buttons, start or stop the visualizer and drive the
 * MediaPlayer. Playback needs a local file, whose name arrives through onAudioFilePrepared once
 * the model has found or downloaded it. setUpMediaPlayer then prepares the player and records the
 * duration that paces the visualizer. Timed work runs on two Handlers, and onDestroyView clears
 * both.
 */
package com.talvitor.homeactivity.oldfartvisualizer;

import android.animation.ObjectAnimator;
import android.content.Context;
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
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;
import com.talvitor.customviews.CircleProgressbar;
import com.talvitor.customviews.VisualizerView;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.utils.Constants;
import com.talvitor.utils.DialogUtils;
import com.talvitor.utils.FileUtils;
import com.talvitor.utils.TextFormatter;
import com.talvitor.views.FTextView;

import java.io.IOException;

/**
 * The hosting Activity must implement OldFartVisualizerHost, or onAttach throws.
 */
public class OldFartVisualizerFragment extends BaseFragment implements OldFartVisualizerView {

    @BindView(R.id.progressBar)
    CircleProgressbar progressBar;
    @BindView(R.id.tv_fart_score)
    FTextView tvFartScore;
    @BindView(R.id.fl_fart_score)
    FrameLayout flFartScore;
    @BindView(R.id.tv_fart_text)
    FTextView tvFartText;
    @BindView(R.id.visualizer)
    VisualizerView visualizer;
    @BindView(R.id.tv_fart_recording_time)
    FTextView tvFartRecordingTime;
    @BindView(R.id.iv_play)
    AppCompatImageView ivPlay;
    @BindView(R.id.iv_stop)
    AppCompatImageView ivStop;

    /**
     * Set by ButterKnife.bind in onCreateView. Unbinding in onDestroyView nulls every bound view
     * field, so tasks posted earlier must not assume those fields are still set.
     */
    Unbinder unbinder;
    private OldFartVisualizerPresenter presenter;
    /**
     * Plays the fart audio file.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created in onViewCreated before presenter.initView runs, because initView reaches
     * setFartScoreProgress, which posts on this handler.
     */
    private Handler handler;
    private OldFartVisualizerHost host;

    public interface OldFartVisualizerHost {
        void showRecordingFragment();
    }

    //number of lines to draw for visualizer
    private static final int NO_OF_LINES = 72;
    /**
     * Counts the visualizer lines drawn during the current playback. startFartVisualizer resets it
     * to 0, and it ends at NO_OF_LINES.
     */
    private int count = 0;

    // To draw visualizing lines we will do it as frequently it should be to create a full line
    // will divide the total time(audio length) by number of lines and the line has to be draw
    // for this much time this time.
    private Runnable visualizerRunnable = new Runnable() {
        @Override
        public void run() {
            count++;
            visualizer.invalidate();
            if (count < NO_OF_LINES) {
                // The delay uses integer division. For example, 3650 ms of audio gives 3650 / 72 =
                // 50 ms per line. Audio shorter than 72 ms, or a duration left at 0 after a failed
                // prepare, gives a 0 ms delay, so the ticks run back to back.
                handler.postDelayed(this, audioDuration / NO_OF_LINES);
            } else {
                // After the 72nd tick the presenter swaps the buttons, and onAudioFinished removes
                // this runnable and schedules the state reset.
                presenter.onAudioFinished();
            }
        }
    };
    //setting visualizer state again to normal after 100 MS delay
    private Runnable changeVisualizerStateRunnable = new Runnable() {
        @Override
        public void run() {
            visualizer.setState(false);
        }
    };
    private int audioDuration;
    private String fartAudioPath;
    private int fartScore;
    private FartEntity fartEntitiy;

    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the fragment.
     */
    private Handler fartScoreHandler = new Handler();
    /**
     * The next score value to display. It starts at 1 and rises by one per tick until it passes
     * fartScore.
     */
    private int index = 1;
    private Runnable fartScoreRunnable = new Runnable() {
        @Override
        public void run() {
            updateFartScore();
            // Reposts itself on every tick. Once index passes fartScore, later ticks change
            // nothing; for example, a score of 3 shows 1, 2, 3 and then stays at 3. Posting stops
            // only through removeCallbacks in onDestroyView or on a cancel click.
            fartScoreHandler.postDelayed(fartScoreRunnable, Constants.SAMPLING.SCORE_ANIMATION_MULTIPLIER);

        }
    };

    public OldFartVisualizerFragment() {
    }

    /**
     * The entity goes through the arguments, so each instance keeps its own, also when recreated.
     * onViewCreated reads it into the field that share and delete read.
     */
    public static OldFartVisualizerFragment getInstance(FartEntity fartEntity) {
        Bundle args = new Bundle();
        // The key must match the one read in onViewCreated.
        args.putSerializable("fart_entity", fartEntity);
        OldFartVisualizerFragment instance = new OldFartVisualizerFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OldFartVisualizerHost) {
            host = (OldFartVisualizerHost) context;
        } else {
            throw new IllegalStateException("host must implement OldFartVisualizerHost");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_visualizer, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is created with every new view, so each inflation gets fresh presenter
        // state.
        presenter = new OldFartVisualizerPresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // handling click on fragment so that they clicks wouldn't pass to Home activity
        view.setOnTouchListener((v, event) -> true);
        handler = new Handler();
        // The fragment must be created through getInstance; otherwise getArguments() returns null
        // and this line throws.
        fartEntitiy = (FartEntity) getArguments().getSerializable("fart_entity");
        // Reads the entity's arrays and texts, posts the score start and begins checking for the
        // audio file. The file arrives later through onAudioFilePrepared.
        presenter.initView(fartEntitiy);
    }

    @Override
    public void onAudioFilePrepared(String fileName) {
        // The path is kept so that onResume can build a new player after onPause has released the
        // old one.
        fartAudioPath = FileUtils.getInstance().getFilePathByName(fileName);
        setUpMediaPlayer();
    }

    @Override
    public void shareTheFart() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the entity's deep link URL only.
        sendIntent.putExtra(Intent.EXTRA_TEXT, fartEntitiy.getFartDeepLinkUrl());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void showMoreOptionsDialog() {
        // Only the positive button acts. It asks the presenter to delete the entity that this
        // fragment read from its arguments.
        DialogUtils.showDeleteFartDialog(getContext(), new DialogUtils.DialogListener() {
            @Override
            public void onPositiveButtonClickListener() {
                presenter.onDeleteFartClicked(fartEntitiy);
            }

            @Override
            public void onNegativeButtonClickListener() {

            }
        });
    }

    @Override
    public void showRecordingFragment() {
        host.showRecordingFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // delay is for waiting this fragment to setup completely
        // cause visualizer is in this fragment and after this draw function
        // will be available.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(visualizer!=null) {
                    // Runs the same sequence as onStopButtonClick, so before any playback the
                    // visualizer shows the stored data in the state that the stop button restores.
                    // The arrays were set by initView during onViewCreated, which precedes
                    // onStart.
                    visualizer.isMakeFullVisualizer(true);
                    visualizer.setState(false);
                    visualizer.startVisualizer(presenter.getAmplitudeArray(),
                            presenter.getFrequencyArray());
                    visualizer.invalidate();
                }
            }
        }, 100);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The path is null until the file is ready. Before that, a resume does nothing, and
        // onAudioFilePrepared sets up the player when the file arrives.
        if(fartAudioPath!=null){
            setUpMediaPlayer();
        }
    }

    private void setUpMediaPlayer() {
        //initialize the media player and set the data source.
        mediaPlayer = new MediaPlayer();
        // prepare() is synchronous, so this blocks the calling thread until the file is ready. On
        // an IOException, audioDuration keeps its previous value, which is 0 on first use.
        try {
            mediaPlayer.setDataSource(fartAudioPath);
            mediaPlayer.prepare();
            // The duration in milliseconds, divided by NO_OF_LINES to get the tick interval.
            audioDuration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFartScoreProgress(int score) {
        // Waits 400 ms before counting. This is posted on handler, which onDestroyView clears.
        handler.postDelayed(() -> animateFartScore(score), 400);
    }

    private void animateFartScore(int fartScore) {
        // Stores the target score. The first count step comes one interval after this.
        this.fartScore = fartScore;
        fartScoreHandler.postDelayed(fartScoreRunnable, Constants.SAMPLING.SCORE_ANIMATION_MULTIPLIER);
    }


    private void updateFartScore() {
        // A score of 0 or less shows nothing, because index starts at 1.
        if (index <= fartScore) {
            showFartScore(index);
            progressBar.setProgress(index);
            index++;
        }
    }

    @Override
    public void showFartScore(int fartScore) {
        tvFartScore.setText(String.valueOf(fartScore));
    }

    @Override
    public void showFartQuote(String fartQuote) {
        tvFartText.setText(fartQuote);
    }

    @Override
    public void showFartTimeStamp(String fartDuration, long timestamp) {
        StringBuilder stringBuilder = new StringBuilder();
        // The text takes the form "<formatted duration>. Captured <formatted date time>", as
        // produced by TextFormatter.
        String fartLengthStr = TextFormatter.getFormattedDuration(fartDuration);
        String timestampStr = TextFormatter.getFormattedDateTime(timestamp);
        stringBuilder.append(fartLengthStr);
        stringBuilder.append(". Captured ");
        stringBuilder.append(timestampStr);
        tvFartRecordingTime.setText(stringBuilder.toString());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
        // Stops the score ticker. Clearing every message on handler also drops a pending score
        // start, visualizer ticks and the state reset.
        fartScoreHandler.removeCallbacks(fartScoreRunnable);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is stopped and released here. onResume builds a new one if the file path is
        // known.
        resetMediaPlayer();
        removeHandleCallback();
    }

    private void removeHandleCallback() {
        handler.removeCallbacks(visualizerRunnable);
        handler.removeCallbacks(changeVisualizerStateRunnable);
    }

    private void resetMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @OnClick({R.id.fl_rip_a_new_one, R.id.iv_cancel, R.id.ll_pass_my_gas, R.id.iv_play, R.id.iv_stop, R.id.iv_more_options})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_rip_a_new_one:
                presenter.onRipNewOneClicked();
                break;
            case R.id.iv_cancel:
                presenter.onCancelClicked();
                // Besides closing the screen, the cancel click stops the score ticker.
                fartScoreHandler.removeCallbacks(fartScoreRunnable);
                break;
            case R.id.ll_pass_my_gas:
                presenter.onPassMyGasClicked();
                break;
            case R.id.iv_play:
                presenter.onPlayClicked();
                break;
            case R.id.iv_stop:
                presenter.onStopButtonClick();
                break;
            case R.id.iv_more_options:
                presenter.onMoreOptionsClicked();
                break;
        }
    }

    @Override
    public void onAudioFinished() {
        handler.removeCallbacks(visualizerRunnable);
        // The visualizer returns to its idle state 100 ms after the last tick.
        // removeHandleCallback also cancels this step when the fragment pauses.
        handler.postDelayed(changeVisualizerStateRunnable, 100);
    }

    @Override
    public void applyAnimationToPlayButton(boolean appear) {
        if (appear) {
            // These animations fade only alpha over 300 ms. Visibility and the enabled state stay
            // as they are.
            ObjectAnimator animation = ObjectAnimator.ofFloat(ivPlay, "alpha", 1f);
            animation.setDuration(300);
            animation.start();
        } else {
            ObjectAnimator animation = ObjectAnimator.ofFloat(ivPlay, "alpha", 0f);
            animation.setDuration(300);
            animation.start();
        }
    }

    @Override
    public void handlePlayButtonClick(boolean isClickable) {
        if (isClickable) {
            ivPlay.setEnabled(true);
        } else {
            ivPlay.setEnabled(false);
        }
    }

    @Override
    public void onStopButtonClick() {
        visualizer.isMakeFullVisualizer(true);
        visualizer.setState(false);
        visualizer.invalidate();
    }

    @Override
    public void visibleStopButton(boolean isVisible) {
        if (isVisible) {
            ivStop.setVisibility(View.VISIBLE);
        } else {
            ivStop.setVisibility(View.GONE);
        }
    }

    @Override
    public void visiblePlayButton(boolean isVisible) {
        if (isVisible) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetMediaPLayer() {
        // Pausing and seeking to 0, instead of stopping, keeps the player prepared, so the next
        // start() plays from the beginning without another prepare().
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
    }

    @Override
    public void stopVisualizerRunnable() {
        if (handler != null)
            handler.removeCallbacks(visualizerRunnable);
    }

    @Override
    public void startFartVisualizer() {
        // The count restarts so the ticks draw from the first line again. handler.post runs the
        // first tick at once.
        count = 0;
        visualizer.setState(true);
        visualizer.startVisualizer(presenter.getAmplitudeArray(), presenter.getFrequencyArray());
        handler.post(visualizerRunnable);
    }

    @Override
    public void playRecordedFart() {
        // This requires a player prepared by setUpMediaPlayer. Before the audio file is ready,
        // mediaPlayer is still null.
        mediaPlayer.start();
    }
}
