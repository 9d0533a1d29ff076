/*
 * Shows a recorded sound as a waveform, plays it back with a synchronized sweep, and counts up a
 * score, with decisions delegated to AudioVisualizationPresenter. The factory packs the sample
 * lists and the audio path into arguments, which onCreateView reads back. onStart draws the full
 * static waveform and snapshots it, and onResume builds a MediaPlayer and hands its duration to
 * the presenter. The presenter then calls back through the AudioVisualizationView methods to start
 * playback, animate the score and buttons, and show dialogs. Two main-thread Handlers drive the
 * timed work, and the pause and destroy callbacks remove their pending runnables.
 */
package com.talvitor.homeactivity.audiovisualizer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;
import com.talvitor.customviews.CircleProgressbar;
import com.talvitor.customviews.VisualizerView;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.db.entities.FartQuoteEntity;
import com.talvitor.homeactivity.HomeActivity;
import com.talvitor.utils.Constants;
import com.talvitor.utils.DialogUtils;
import com.talvitor.utils.ResourceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the passive view: every click goes to the presenter, and the presenter decides which
 * view methods to call back.
 */
public class AudioVisualizerFragment extends BaseFragment implements AudioVisualizationView {

    /**
     * Bundle keys for the five factory arguments; the two public keys may also be used outside
     * this class.
     */
    public static final String AMPLITUDES_LIST = "amplitude_list";
    public static final String FREQUENCY_LIST = "frequency_list";
    private static final String FART_AUDIO_PATH = "fart_audio_path";
    private static final String STRICT_FREQUENCY_LIST = "strict_frequency";
    private static final String STRICT_AMPLITUDE_LIST = "strict_amplitude";

    @BindView(R.id.iv_more_options) AppCompatImageView ivMoreOptions;
    @BindView(R.id.iv_cancel) AppCompatImageView ivCancel;
    @BindView(R.id.tv_fart_score) TextView tvFartScore;
    @BindView(R.id.fl_fart_score) FrameLayout flFartScore;
    @BindView(R.id.tv_fart_text) TextView tvFartText;
    @BindView(R.id.visualizer) VisualizerView visualizer;
    @BindView(R.id.iv_play) AppCompatImageView ivPlay;
    @BindView(R.id.ll_pass_my_gas) LinearLayout llPassMyGas;
    @BindView(R.id.fl_rip_a_new_one) FrameLayout flRipANewOne;
    @BindView(R.id.progressBar) CircleProgressbar progressBar;
    @BindView(R.id.tv_fart_recording_time) TextView tvFartRecordingTime;
    @BindView(R.id.fl_visualizer_container) FrameLayout flVisualizerContainer;
    @BindView(R.id.iv_stop) AppCompatImageView ivStop;

    private AudioVisualizationPresenter audioVisualizationPresenter;
    private AudioVisualizationHost audioVisualizationHost;
    private MediaPlayer mediaPlayer;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Only fartScoreHandler is created here; handler is created in initVariables, so it exists
     * from onCreateView onward. Both Handlers use the creating thread's Looper.
     */
    private Handler handler, fartScoreHandler = new Handler();
    /**
     * Number of sweep steps done in the current playback, reset to 0 by startFartVisualizer and
     * compared against 72 in visualizerRunnable.
     */
    private int count = 0;
    private ArrayList<Integer> amplitudeList;
    private ArrayList<Integer> frequencyList;
    private ArrayList<Integer> strictFreq;
    private ArrayList<Integer> strictAmplitude;
    private String fartAudioPath;
    /**
     * Playback length in milliseconds from the prepared MediaPlayer, used to pace the 72 sweep
     * steps.
     */
    private int audioDuration;
    Unbinder unbinder;
    private String LOG_TAG = AudioVisualizerFragment.class.getSimpleName();

    /**
     * true if play button already clicked for once
     */
    private boolean isPlayed = false;
    /**
     * Target value for the score count-up, set by animateFartScore.
     */
    private int fartScore;
    /**
     * Puts the visualizer back in its inactive state; posted 100 ms after playback ends so the
     * final sweep frame stays visible briefly.
     */
    private Runnable changeVisualizerStateRunnable = new Runnable() {
        @Override
        public void run() {
            visualizer.setState(false);
        }
    };


    /**
     * Raises the score by one per tick and reschedules itself with no end condition. It keeps
     * running after the target is reached, doing nothing, until removed in onDestroyView or by the
     * poor-audio dialog.
     */
    private Runnable fartScoreRunnable = new Runnable() {
        @Override
        public void run() {
            updateFartScore();
            fartScoreHandler.postDelayed(fartScoreRunnable, Constants.SAMPLING.SCORE_ANIMATION_MULTIPLIER);
        }
    };

    /**
     * Next score value to show, starting at 1; it is never reset, so a second count-up resumes
     * from where the first stopped.
     */
    private int index = 1;
    /**
     * Advances the sweep in 72 equal steps across the audio. For example, a 3600 ms recording
     * gives 3600 / 72 = 50 ms per step, and after the 72nd redraw the presenter is told the audio
     * finished. The division is integer division, so recordings under 72 ms get a zero delay.
     */
    private Runnable visualizerRunnable = new Runnable() {
        @Override
        public void run() {
            count++;
            visualizer.invalidate();
            if (count < 72) {
                handler.postDelayed(this, audioDuration / 72);
            } else {
                audioVisualizationPresenter.onAudioFinished();
            }
        }
    };
    /**
     * Snapshot of the visualizer container taken in prepareBitmap; it stays null until the delayed
     * setup in onStart has run.
     */
    private Bitmap bitmap;

    public AudioVisualizerFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AudioVisualizerFragment.
     */
    public static AudioVisualizerFragment getInstance(ArrayList<Integer> amplitudeList,
                                                      ArrayList<Integer> frequencyList, String fartAudioPath, ArrayList<Integer>
                                                              strictAmplitude, ArrayList<Integer> strictFreq) {
        // Argument lists are stored in a Bundle so they survive fragment recreation, unlike
        // constructor parameters.
        AudioVisualizerFragment fragment = new AudioVisualizerFragment();
        Bundle args = new Bundle();

        args.putIntegerArrayList(AMPLITUDES_LIST, amplitudeList);
        args.putIntegerArrayList(FREQUENCY_LIST, frequencyList);
        args.putIntegerArrayList(STRICT_FREQUENCY_LIST, strictFreq);
        args.putIntegerArrayList(STRICT_AMPLITUDE_LIST, strictAmplitude);
        args.putString(FART_AUDIO_PATH, fartAudioPath);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Each call shows index as both text and progress, then increments it, but only while index
     * has not passed fartScore. With fartScore 3, successive ticks show 1, 2 and 3, and later
     * ticks change nothing.
     */
    private void updateFartScore() {
        if (index <= fartScore) {
            onFartScoreCalculated(index);
            progressBar.setProgress(index);
            index++;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The check is against HomeActivity while the cast below is to AudioVisualizationHost, so
        // the cast succeeds only if HomeActivity also implements that interface.
        if (!(context instanceof HomeActivity)) {
            throw new IllegalStateException("host must implement AudioVisualizationHost");
        }

        audioVisualizationHost = (AudioVisualizationHost) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_visualizer, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The presenter is created here with the view, so it exists before onResume calls
        // onMediaPlayerSetup.
        audioVisualizationPresenter = new AudioVisualizationPresenter(this);

        Log.d(LOG_TAG, "onCreateView called");

        // Must run after binding and before onResume, which uses the lists and the path it reads.
        initVariables();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(LOG_TAG, "onViewCreated called");

        // Removes itself on the first global layout pass and does nothing else, so it fires at
        // most once.
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                visualizer.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        };

        visualizer.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(LOG_TAG, "onActivityCreated called");


    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(LOG_TAG, "onStart called");
        // Setup waits 100 ms, presumably so the views have been laid out. The null check skips the
        // work if the view was unbound in the meantime, because unbind sets visualizer to null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visualizer != null) {
                    // Draws the whole waveform statically and without an outline, then captures it
                    // before any playback changes the drawing.
                    visualizer.isMakeFullVisualizer(true);
                    visualizer.withoutOutline(true);
                    visualizer.setState(false);
                    visualizer.startVisualizer(amplitudeList, frequencyList);
                    visualizer.invalidate();
                    prepareBitmap();
                }
            }
        }, 100);
    }

    /**
     * Copies the container's drawing cache into a new Bitmap, so later redraws of the container do
     * not change the snapshot returned by getVisualizerImage.
     */
    private void prepareBitmap() {
        ivPlay.buildDrawingCache();
        flVisualizerContainer.buildDrawingCache();
        bitmap = Bitmap.createBitmap(flVisualizerContainer.getDrawingCache());
    }


    private void initVariables() {
        Bundle args = getArguments();
        handler = new Handler();
        // Without arguments the lists are empty and the path is blank, while the two strict lists
        // stay null.
        if (args != null) {
            amplitudeList = args.getIntegerArrayList(AMPLITUDES_LIST);
            frequencyList = args.getIntegerArrayList(FREQUENCY_LIST);
            fartAudioPath = args.getString(FART_AUDIO_PATH);
            strictFreq = args.getIntegerArrayList(STRICT_FREQUENCY_LIST);
            strictAmplitude = args.getIntegerArrayList(STRICT_AMPLITUDE_LIST);
        } else {
            amplitudeList = new ArrayList<>();
            frequencyList = new ArrayList<>();
            fartAudioPath = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player must be prepared before its duration is passed on; a new player is built on
        // every resume because onPause releases the previous one.
        setUpMediaPlayer();
        audioVisualizationPresenter.onMediaPlayerSetup(frequencyList, amplitudeList, fartAudioPath, mediaPlayer.getDuration(), strictAmplitude, strictFreq);
    }

    private void setUpMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(fartAudioPath);
            mediaPlayer.prepare();
            // If preparation throws, the exception is only printed and audioDuration keeps its
            // earlier value, starting at 0.
            audioDuration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        audioVisualizationPresenter.detachView();
        // Stops the score count-up and its pending start, which would otherwise keep touching
        // views that are now unbound.
        fartScoreHandler.removeCallbacks(fartScoreRunnable);
        // Clears every pending post on this handler, including the delayed setProgress work and
        // the sweep and state runnables.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.iv_more_options, R.id.iv_cancel, R.id.iv_play,
            R.id.ll_pass_my_gas, R.id.fl_rip_a_new_one, R.id.iv_stop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_more_options:
                audioVisualizationPresenter.onMoreOptionClicked();
                break;
            case R.id.iv_cancel:
                audioVisualizationPresenter.onCancelClick();
                break;
            case R.id.iv_play:
                audioVisualizationPresenter.onPlayButtonClick();
                break;
            case R.id.ll_pass_my_gas:
                audioVisualizationPresenter.onPassMyGasClicked();
                break;
            case R.id.fl_rip_a_new_one:
                audioVisualizationPresenter.onRipANewOneClicked();
                break;
            case R.id.iv_stop:
                audioVisualizationPresenter.onStopButtonClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancelClickWhenUserLoggedIn() {
        showDiscardFartWarningDalog();
    }

    /**
     * Confirming the dialog pops this fragment off the back stack; cancelling does nothing.
     */
    private void showDiscardFartWarningDalog() {
        DialogUtils.showDiscardCancelDialog(getActivity(), ResourceUtils.getInstance().getString(R.string.follwing_fart_will_be_discarded_do_you_want_to_continue), ResourceUtils.getInstance().getString(R.string.yes), ResourceUtils.getInstance().getString(R.string.no), new DialogUtils.DialogListener() {
            @Override
            public void onPositiveButtonClickListener() {
                popFragment();
            }

            @Override
            public void onNegativeButtonClickListener() {

            }
        });
    }

    @Override
    public void onRIPANewOneWhenUserLoggedIn() {
        showDiscardFartWarningDalog();
    }

    /**
     * Switches the visualizer to its animated, outlined, active mode and starts the sweep
     * immediately from step 0.
     */
    @Override
    public void startFartVisualizer() {
        count = 0;
        visualizer.isMakeFullVisualizer(false);
        visualizer.withoutOutline(false);
        visualizer.setState(true);
        handler.post(visualizerRunnable);
    }

    @Override
    public void playRecordedFart() {
        mediaPlayer.start();
    }

    /**
     * Stops the sweep and schedules the inactive state 100 ms later.
     */
    @Override
    public void onAudioFinished() {
        handler.removeCallbacks(visualizerRunnable);
        handler.postDelayed(changeVisualizerStateRunnable, 100);
    }

    @Override
    public void onFartScoreCalculated(int fartScore) {
        tvFartScore.setText(String.valueOf(fartScore));
    }

    /**
     * After 300 ms, starts the score count-up toward progress. On the first call only, it also
     * triggers playback through the presenter, so the recording auto-plays once and later replays
     * need a click.
     */
    @Override
    public void setProgress(int progress) {
        handler.postDelayed(() -> {
            animateFartScore(progress);
            //play automatically for once
            if (!isPlayed) {
                audioVisualizationPresenter.onPlayButtonClick();
            }
            isPlayed = true;
        }, 300);
    }

    /**
     * The first tick comes one SCORE_ANIMATION_MULTIPLIER delay later, and from then on
     * fartScoreRunnable reschedules itself.
     */
    private void animateFartScore(int mProgress) {
        fartScore = mProgress;
        fartScoreHandler.postDelayed(fartScoreRunnable, Constants.SAMPLING.SCORE_ANIMATION_MULTIPLIER);
    }

    @Override
    public void setFartCalculatedTime(String fartCalculatedTime) {
        tvFartRecordingTime.setText(fartCalculatedTime);
    }

    /**
     * Fades only the alpha over 300 ms; visibility and enabled state are set separately by
     * visiblePlayButton and handlePlayButtonClick.
     */
    @Override
    public void applyAnimationToPlayButton(boolean shouldVisible) {
        if (shouldVisible) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(ivPlay, "alpha", 1f);
            anim.setDuration(300);
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(ivPlay, "alpha", 0f);
            anim.setDuration(300);
            anim.start();
        }

    }


    /**
     * Fades the stop button in over 700 ms and out over 300 ms.
     */
    @Override
    public void applyAnimationToStopButton(boolean shouldVisible) {
        if (shouldVisible) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(ivStop, "alpha", 1f);
            anim.setDuration(700);
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(ivStop, "alpha", 0f);
            anim.setDuration(300);
            anim.start();
        }

    }

    @Override
    public void handlePlayButtonClick(boolean enabled) {
        if (enabled) {
            ivPlay.setEnabled(true);
        } else ivPlay.setEnabled(false);
    }

    /**
     * Releases the player and removes the sweep and state runnables, so nothing keeps playing or
     * redrawing while paused.
     */
    @Override
    public void onPause() {
        Log.d(LOG_TAG, "onPause called");
        super.onPause();
        resetMediaPlayer();
        removeHandleCallback();
    }

    private void removeHandleCallback() {
        handler.removeCallbacks(visualizerRunnable);
        handler.removeCallbacks(changeVisualizerStateRunnable);
    }

    /**
     * stop and release make this player unusable; setUpMediaPlayer in the next onResume replaces
     * it.
     */
    private void resetMediaPlayer() {
        mediaPlayer.stop();
        mediaPlayer.release();
    }

    @Override
    public void showMoreOptionDialog() {
        // Choosing discard passes the decision to the presenter; cancelling does nothing.
        DialogUtils.showDiscardCancelDialog(getActivity(), ResourceUtils.getInstance().getString(R.string.do_you_want_to_discard_the_fart), ResourceUtils.getInstance().getString(R.string.discard), ResourceUtils.getInstance().getString(R.string.cancel), new DialogUtils.DialogListener() {
            @Override
            public void onPositiveButtonClickListener() {
                //on discard clicked
                audioVisualizationPresenter.onMoreOptionDiscardClick();
            }

            @Override
            public void onNegativeButtonClickListener() {

            }
        });
    }

    @Override
    public void showCreateAccountDialog(CharSequence message, CharSequence buttonTitle) {
        // Both buttons only report back to the presenter, which decides whether to show sign-up.
        DialogUtils.showCreateAnAccountDialog(getActivity(), message, buttonTitle, new DialogUtils.SaveFartDialogListener() {

            @Override
            public void onMayBeLaterClick() {
                audioVisualizationPresenter.onCreateAccountMayBeLaterClicked();
            }

            @Override
            public void onCreateANewAccountOrSaveClick() {
                audioVisualizationPresenter.onCreateAccountOrSaveButtonClicked();
            }
        });
    }

    @Override
    public void showSignUpPage() {
        audioVisualizationHost.showSignUpScreenFromVisualizationFragment();
    }

    @Override
    public void updateFartQuote(FartQuoteEntity fartQuoteEntity) {
        tvFartText.setText(fartQuoteEntity.getFartQuoteText());
    }

    @Override
    public Bitmap getVisualizerImage() {
        return bitmap;
    }

    /**
     * Sends the score and deep link as a plain-text ACTION_SEND intent.
     */
    @Override
    public void shareTheFart(FartEntity fartEntity) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(
                Intent.EXTRA_TEXT, getShareText(fartEntity));
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }


    /**
     * Formats the score with %s after converting it to a String.
     */
    private String getShareText(FartEntity fartEntity) {
        return String.format("I just used Fartr to capture my fart and scored a " +
                "%s. Hear and see it: %s", String.valueOf(fartEntity.getFartScore()), fartEntity.getFartDeepLinkUrl());
    }


    /**
     * Posts a high-priority, non-auto-cancelling notification on the "default" channel with fixed
     * id 0, so each call replaces the previous one.
     */
    private void createNotification(HashMap<String, String> remarksList) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "default").setSmallIcon(R.drawable.ic_tap).setContentTitle("Debug Values")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(remarksList.toString())).setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(false);

        NotificationManagerCompat.from(getContext()).notify(0, builder.build());
    }

    /**
     * Pops immediately only while the fragment is attached to a FragmentManager.
     */
    @Override
    public void popFragment() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Returns the visualizer to the full static waveform, keeps the outline and sets it inactive.
     */
    @Override
    public void onStopButtonClick() {
        visualizer.isMakeFullVisualizer(true);
        visualizer.withoutOutline(false);
        visualizer.setState(false);
        visualizer.invalidate();
    }

    @Override
    public void visibleStopButton(boolean shouldVisible) {
        if (shouldVisible) {
            ivStop.setVisibility(View.VISIBLE);
        } else {
            ivStop.setVisibility(View.GONE);
        }
    }

    @Override
    public void visiblePlayButton(boolean shouldVisible) {
        if (shouldVisible) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike resetMediaPlayer, this keeps the player usable: it pauses and rewinds to the start,
     * so the next start plays from the beginning.
     */
    @Override
    public void resetMediaPLayer() {
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
    }

    /**
     * Stops further sweep steps without scheduling the inactive-state change that onAudioFinished
     * schedules.
     */
    @Override
    public void stopVisualizerRunnable() {
        if (handler != null)
            handler.removeCallbacks(visualizerRunnable);
    }

    @Override
    public void showPoorAudioDialog() {
        DialogUtils.showPoorAudioDialog(getContext(), new DialogUtils.DialogListener() {
            @Override
            public void onPositiveButtonClickListener() {
                audioVisualizationPresenter.onPoorAudioDialogPositiveBtnClicked();
                // Accepting also stops the score count-up.
                fartScoreHandler.removeCallbacks(fartScoreRunnable);
            }

            @Override
            public void onNegativeButtonClickListener() {
                // do nothing
            }
        });
    }

    @Override
    public void showDebugValues(HashMap<String, String> strictRemarksList) {
    }

    /**
     * Activity-side callback for opening sign-up, obtained in onAttach by casting the context.
     */
    public interface AudioVisualizationHost {
        void showSignUpScreenFromVisualizationFragment();
    }
}
