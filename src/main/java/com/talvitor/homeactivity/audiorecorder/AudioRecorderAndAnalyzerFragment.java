/*
 * Runs a press-and-hold recording screen: a touch on the record card, or anywhere on the root
 * layout, is reported as down and up events to the presenter. The presenter decides the state and
 * calls back into this view to switch between the idle prompt, the listening screen and the
 * analyzing screen. One Handler schedules the timed steps: a 300 ms minimum hold, a 10.1 s
 * recording limit, a ripple loop and a 2 s analysis delay. The isRecordingStarted flag is set by
 * the presenter and read by the touch and ripple code. Navigation, permissions and vibration go to
 * the hosting activity through the nested host interface.
 */
package com.talvitor.homeactivity.audiorecorder;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;
import com.talvitor.utils.Constants;
import com.talvitor.utils.DialogUtils;
import com.talvitor.utils.ResourceUtils;
import com.talvitor.utils.TextFormatter;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioRecorderAndAnalyzerFragment extends BaseFragment implements AudioRecorderAndAnalyzeView {
    private String LOG_TAG = AudioRecorderAndAnalyzerFragment.class.getSimpleName();

    /**
     * All four runnables are posted to this one Handler, so the single
     * removeCallbacksAndMessages(null) in onDestroyView clears every pending step together.
     */
    private Handler handler = new Handler();
    private int action;
    private AudioRecorderAndAnalyzePresenter audioRecorderAndAnalyzePresenter;

    @BindView(R.id.content)
    RippleBackground content;
    @BindView(R.id.fl_profile)
    FrameLayout flProfile;
    @BindView(R.id.tv_old_farts)
    TextView tvOldFarts;
    @BindView(R.id.ll_create_account)
    LinearLayout llCreateAccount;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    @BindView(R.id.tv_create_free_account)
    TextView tvCreateFreeAccount;
    @BindView(R.id.rl_fragment_audio_recorder)
    RelativeLayout rlFragmentAudioRecorder;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.view_indicator)
    View viewIndicator;
    @BindView(R.id.iv_tap)
    AppCompatImageView ivTap;
    @BindView(R.id.iv_blue_bg)
    ImageView ivBlueBg;
    @BindView(R.id.tv_press_and_hold)
    TextView tvPressAndHold;
    @BindView(R.id.tv_ready_to_let_one_rip)
    TextView tvReadyToLetOneRip;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.cv_start_recoding)
    CardView cvStartRecoding;
    @BindView(R.id.analyze_progress_bar)
    ProgressBar analyzeProgressBar;

    private Unbinder unbinder;
    private AudioRecorderAndAnalyzeHost audioRecorderAndAnalyzeHost;

    private AnimatorSet animatorSet;

    /**
     * Kept in a field so rollBackRecordingButtonAnimation can cancel the press-down scale before
     * the scale-up starts.
     */
    private AnimatorSet animatorSetRecBtnDown;

    /**
     * Written only through changeRecordingStatus, which the presenter calls and stopRecording
     * reuses. It is read by the ripple loop to decide whether to repeat, and passed to the
     * presenter on touch up.
     */
    private boolean isRecordingStarted = false;
    private int i = 0;

    /**
     * Posted 300 ms after ACTION_DOWN and removed on ACTION_UP or ACTION_CANCEL, so a touch
     * shorter than 300 ms never reaches the presenter's minimum-hold callback.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            audioRecorderAndAnalyzePresenter.onMinimumTouchTimeElapsedForRecordingFart();
        }
    };

    /**
     * Repeats itself every 1100 ms while isRecordingStarted is true, restarting the ripple each
     * time. When the flag turns false, the next run neither animates nor reschedules, so the loop
     * ends without being removed.
     */
    private Runnable wavesRecordingAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecordingStarted) {
                content.startRippleAnimation();
                handler.postDelayed(this, 1100);
            }
        }
    };

    /**
     * runnable posted with a 2 seconds delay which tells the presenter
     * that the analysis is completed
     */
    private Runnable postAnalysisRunnable = new Runnable() {
        @Override
        public void run() {
            audioRecorderAndAnalyzePresenter.onAnalysisCompleted();
        }
    };


    /**
     * Posted by start10SecondTimerToStopRecording and removed on touch up. It therefore fires only
     * if the finger is still down when the delay runs out.
     */
    private Runnable stopRecordingAfter10secRunnable = new Runnable() {
        @Override
        public void run() {
            audioRecorderAndAnalyzePresenter.onRecodingMaxTimeElapsed();
        }
    };

    /**
     * Attached to both the record card and the root layout, so pressing anywhere on the screen
     * counts. It returns true for every event to consume the gesture, which keeps the later
     * ACTION_UP or ACTION_CANCEL coming to this listener.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                audioRecorderAndAnalyzePresenter.onActionButtonDown();
                // Example: with a press at t=0, the hold callback fires at t=300 ms. A release at
                // t=200 ms removes it first, so the presenter sees only the down and up calls.
                handler.postDelayed(delayRunnable, 300);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(delayRunnable);
                // Passing the flag lets the presenter tell a short tap that never started
                // recording from the end of a real recording.
                audioRecorderAndAnalyzePresenter.onActionUp(isRecordingStarted);
                handler.removeCallbacks(stopRecordingAfter10secRunnable);
                handler.removeCallbacks(wavesRecordingAnimationRunnable);
            }
            return true;
        }
    };

    public static AudioRecorderAndAnalyzerFragment getInstance(){
        return new AudioRecorderAndAnalyzerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the hosting context does not implement the host interface, since every
        // navigation and permission call goes through that cast reference.
        if (context instanceof AudioRecorderAndAnalyzeHost) {
            audioRecorderAndAnalyzeHost = (AudioRecorderAndAnalyzeHost) context;
        } else {
            throw new IllegalStateException("host must implement AudioRecorderAndAnalyzeHost");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_recording, container, false);
        // Views must be bound before the presenter is created and initialised, because the view
        // methods it calls touch these bound fields.
        unbinder = ButterKnife.bind(this, view);
        audioRecorderAndAnalyzePresenter = new AudioRecorderAndAnalyzePresenter(this);
        // The boolean result is ignored here; this early call only starts the permission check.
        // Recording is enabled by the card click listener, which checks again.
        audioRecorderAndAnalyzeHost.checkRecordAudioAndStoragePermission();
        setClickListenerTOAudioRecorderButton();

        // Runs last, after binding and listener setup, so any view callback it triggers finds the
        // views ready.
        audioRecorderAndAnalyzePresenter.init();
        return view;
    }

    private void setClickListenerTOAudioRecorderButton() {
        // The first stage of a two-stage setup. A tap only checks permissions; once they are
        // granted, the click listener removes itself and the touch listeners take over. While
        // permission is missing, the listener stays, so each later tap checks again.
        cvStartRecoding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(audioRecorderAndAnalyzeHost.checkRecordAudioAndStoragePermission()){
                    cvStartRecoding.setOnClickListener(null);
                    enableOnTouchOnRecorderButton();
                }
            }
        });
    }

    private void setTouchListenerToStartButton() {
        cvStartRecoding.setOnTouchListener(onTouchListener);
        rlFragmentAudioRecorder.setOnTouchListener(onTouchListener);
    }

    /**
     * ButterKnife routes clicks on these five views here. Sign-in passes a caller constant so the
     * host knows which screen asked for login.
     */
    @OnClick({R.id.fl_profile, R.id.tv_old_farts, R.id.ll_create_account, R.id.tv_sign_in, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_profile:
                audioRecorderAndAnalyzePresenter.onProfileIconClicked();
                break;
            case R.id.tv_old_farts:
                audioRecorderAndAnalyzePresenter.onOldFartsClicked();
                break;
            case R.id.tv_sign_in:
                audioRecorderAndAnalyzeHost.showSignInScreenFromVisualizationScreen(Constants.LOGIN_CALLED_BY.REC_ANALYSE_FRAGMENT);
                break;
            case R.id.ll_create_account:
                audioRecorderAndAnalyzeHost.gotoSignUpScreen();
                break;
            case R.id.tv_cancel:
                audioRecorderAndAnalyzePresenter.onAnalysisCancelClick();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views and detaches the view from the presenter; nothing posted outlives them.
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        audioRecorderAndAnalyzePresenter.detachView();
    }

    /**
     * Only posts the loop once. The ripple runs only if isRecordingStarted is already true when
     * the runnable executes, so the presenter must set the flag before the main thread runs it.
     */
    private void startRecordingWaveAnimation() {
        handler.post(wavesRecordingAnimationRunnable);
    }

    @Override
    public void cancelAnimationSet() {
        content.stopRippleAnimation();
    }

    @Override
    public void removeWavesAnimationRunnableCallback() {
        handler.removeCallbacks(wavesRecordingAnimationRunnable);
    }

    @Override
    public void remove10secondsStopRecordingRunnableCallback() {
        handler.removeCallbacks(stopRecordingAfter10secRunnable);
    }

    private AnimatorSet getAnimationSetForMovingWave() {
        AnimatorSet animatorSet = new AnimatorSet();

        int width = getResources().getDisplayMetrics().widthPixels / 2;
        int height = getResources().getDisplayMetrics().heightPixels / 2;

        float screenDensity = height / width * 2.5f;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewIndicator, "scaleX", 0.9f, screenDensity);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewIndicator, "scaleY", 0.9f, screenDensity);

        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(scaleX).with(scaleY);

        return animatorSet;
    }

    @Override
    public void changeRecordingStatus(boolean isRecordingStarted) {
        this.isRecordingStarted = isRecordingStarted;
    }

    /**
     * starts the 10 seconds timer when it finishes then stops the recording
     */
    @Override
    public void start10SecondTimerToStopRecording() {
        // 10100 ms is ten seconds plus 100 ms. Example: recording starts at t=0, and if the finger
        // is still down at t=10.1 s, the presenter's max-time callback runs.
        handler.postDelayed(stopRecordingAfter10secRunnable, 10100);
    }

    @Override
    public void vibrateDevice() {
        audioRecorderAndAnalyzeHost.vibrateDevice();
    }

    @Override
    public void animateRecordingButtonDown() {
        // Shrinks the card to 80% over 300 ms. This matches the 300 ms hold delay, so the full
        // press-down is reached when the minimum hold elapses.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(cvStartRecoding, "scaleX", 1f, 0.8f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(cvStartRecoding, "scaleY", 1f, 0.8f);

        animatorSetRecBtnDown = new AnimatorSet();

        animatorSetRecBtnDown.playTogether(scaleDownX, scaleDownY);
        animatorSetRecBtnDown.setDuration(300);
        animatorSetRecBtnDown.start();
    }

    @Override
    public void animateRecordingButtonUp() {
        // Starts from the card's current scale rather than from 0.8. A press-down cut short at,
        // say, 0.9 returns smoothly to 1 over 100 ms without jumping.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(cvStartRecoding, "scaleX", cvStartRecoding.getScaleX(), 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(cvStartRecoding, "scaleY", cvStartRecoding.getScaleY(), 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleDownX, scaleDownY);
        animatorSet.setDuration(100);
        animatorSet.start();

    }

    @Override
    public void changeUIForRecordingFart(boolean setAfterAnalysis, boolean isUserLoggedIn) {
        // Resets the screen to the idle prompt, restoring the first background, the tap icon and
        // black text, and hiding the cancel button and progress bar from the analyzing screen.
        rlFragmentAudioRecorder.setBackground(ResourceUtils.getInstance().getDrawable(R.drawable.ic_background_first));
        tvCancel.setVisibility(View.GONE);
        analyzeProgressBar.setVisibility(View.GONE);
        // The login branch below sets these two views again either way.
        llCreateAccount.setVisibility(View.VISIBLE);
        tvSignIn.setVisibility(View.VISIBLE);
        ivTap.setVisibility(View.VISIBLE);
        // When not coming from analysis, the blue overlay fades from the blue background colour to
        // transparent over 500 ms. After analysis this fade is skipped.
        if (!setAfterAnalysis) {
            ObjectAnimator colorAnimation = ObjectAnimator.ofObject(ivBlueBg, "backgroundColor",
                    new ArgbEvaluator(),
                    ResourceUtils.getInstance().getColor(R.color.colorBlueBackground),
                    ResourceUtils.getInstance().getColor(R.color.colorTransparent));
            colorAnimation.setDuration(500);
            colorAnimation.start();
        }

        ivTap.setImageDrawable(ResourceUtils.getInstance().getDrawable(R.drawable.ic_tap));
        tvPressAndHold.setText(R.string.txt_press_and_hold_anywhere_to_start_recording);
        tvPressAndHold.setTextColor(ResourceUtils.getInstance().getColor(R.color.colorBlack));
        tvReadyToLetOneRip.setText(R.string.txt_ready_to_let_n_one_rip);
        tvReadyToLetOneRip.setTextColor(ResourceUtils.getInstance().getColor(R.color.colorBlack));
        ivTitle.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack), PorterDuff.Mode.SRC_IN);
        // Logged-in users get the old-farts counter and profile icon; guests get the sign-in and
        // create-account prompts instead.
        if (isUserLoggedIn) {
            llCreateAccount.setVisibility(View.GONE);
            tvSignIn.setVisibility(View.GONE);
            tvOldFarts.setVisibility(View.VISIBLE);
            flProfile.setVisibility(View.VISIBLE);
        } else {
            llCreateAccount.setVisibility(View.VISIBLE);
            tvSignIn.setVisibility(View.VISIBLE);
            tvOldFarts.setVisibility(View.GONE);
            flProfile.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeUIForStartRecordingScreen(boolean isUserLoggedIn) {
        // Switches to the listening look: listening background, microphone icon and white text and
        // title tint for contrast.
        rlFragmentAudioRecorder.setBackground(ResourceUtils.getInstance().getDrawable(R.drawable.ic_listening_bg));
        ivTap.setImageDrawable(ResourceUtils.getInstance().getDrawable(R.drawable.ic_microphone));
        tvPressAndHold.setText(R.string.release_finger_to_start_listening);
        tvPressAndHold.setTextColor(ResourceUtils.getInstance().getColor(R.color.colorWhite));
        tvReadyToLetOneRip.setText(R.string.listening);
        tvReadyToLetOneRip.setTextColor(ResourceUtils.getInstance().getColor(R.color.colorWhite));
        ivTitle.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        startRecordingWaveAnimation();
        // INVISIBLE keeps the old-farts or create-account view's layout space, so the screen does
        // not shift while listening. The other view of each pair is fully GONE.
        if (isUserLoggedIn) {
            tvOldFarts.setVisibility(View.INVISIBLE);
            flProfile.setVisibility(View.GONE);
        } else {
            llCreateAccount.setVisibility(View.INVISIBLE);
            tvSignIn.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeUIForAnalyzeScreen(boolean isUserLoggedIn) {
        rlFragmentAudioRecorder.setBackground(ResourceUtils.getInstance().getDrawable(R.drawable.ic_background_first));
        ObjectAnimator colorAnimation = ObjectAnimator.ofObject(ivBlueBg, "backgroundColor",
                new ArgbEvaluator(),
                ResourceUtils.getInstance().getColor(R.color.colorTransparent),
                ResourceUtils.getInstance().getColor(R.color.colorTransparent));
        colorAnimation.setDuration(500);
        colorAnimation.start();

        // The tap icon is replaced by the progress bar, and the cancel button lets the user abort
        // through onViewClicked.
        ivTap.setVisibility(View.GONE);
        analyzeProgressBar.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);
        tvPressAndHold.setText(R.string.your_fart_is_being_processed);
        tvPressAndHold.setTextColor(ResourceUtils.getInstance().getColor(R.color.colorBlack));
        tvReadyToLetOneRip.setText(R.string.analyzing);
        tvReadyToLetOneRip.setTextColor(ResourceUtils.getInstance().getColor(R.color.colorBlack));
        ivTitle.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorBlack), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void showProfileFragment() {
        audioRecorderAndAnalyzeHost.showProfileFragment();
    }

    @Override
    public void openOldFartsFragment() {
        audioRecorderAndAnalyzeHost.showOldFartFragment();
    }

    @Override
    public void updateFartsCount(LiveData<Integer> liveData) {
        // Observes with the fragment's view as lifecycle owner, so updates arrive only while it is
        // active and the observer is removed when the view is destroyed. Each call adds another
        // observer.
        liveData.observe(getViewLifecycleOwner(), fartsCount -> {
            tvOldFarts.setText(TextFormatter.getFormattedOldFartsCount(fartsCount));
        });
    }

    @Override
    public void scaleListenerIndicatorViewToOriginalPosition() {
    }


    /**
     * Shows the same logged-in elements as the login branch of changeUIForRecordingFart, without
     * touching the rest of the screen.
     */
    @Override
    public void changeUIOfRecordingScreenForLoggedInUser() {
        tvSignIn.setVisibility(View.GONE);
        flProfile.setVisibility(View.VISIBLE);
        llCreateAccount.setVisibility(View.GONE);
        tvOldFarts.setVisibility(View.VISIBLE);
    }

    @Override
    public void startTimerFor2SecondsForVisualizationScreen() {
        // Posts postAnalysisRunnable after 2000 ms. stopPostAnalysisRunnable removes it, so a
        // cancel in that window prevents the completion callback.
        handler.postDelayed(postAnalysisRunnable, TimeUnit.SECONDS.toMillis(2));
    }


    /**
     * Called from outside the presenter flow after a login elsewhere: it updates the visible
     * chrome first, then asks the presenter to set up its logged-in state.
     */
    public void updateUiOnLoginSuccess() {
        changeUIOfRecordingScreenForLoggedInUser();
        audioRecorderAndAnalyzePresenter.initSetupForLoggedInUser();
    }

    @Override
    public void disableStartRecordingButton(boolean disable) {
        // A disabled view does not deliver touches to its OnTouchListener, so disabling the card
        // is enough for it; the root layout loses its listener explicitly. Re-enabling attaches
        // the shared listener to the root again.
        if (disable) {
            cvStartRecoding.setEnabled(false);
            rlFragmentAudioRecorder.setOnTouchListener(null);
        } else {
            cvStartRecoding.setEnabled(true);
            rlFragmentAudioRecorder.setOnTouchListener(onTouchListener);

        }
    }

    public void enableOnTouchOnRecorderButton() {
        setTouchListenerToStartButton();
    }

    @Override
    public void stopRecording() {
        changeRecordingStatus(false);
    }

    @Override
    public void rollBackRecordingButtonAnimation() {
        // Cancelling stops the press-down animator from still driving scale while the scale-up
        // runs; the scale-up then starts from wherever the cancel left the card.
        animatorSetRecBtnDown.cancel();
        animateRecordingButtonUp();

    }

    /**
     * Drops the permission-check click listener from the record card. The touch listeners already
     * set are left in place.
     */
    public void removeOnClickFromRecorderButton() {
        cvStartRecoding.setOnClickListener(null);
    }

    @Override
    public void goToVisualizerScreen(ArrayList<Integer> amplitudes, ArrayList<Integer> frequencies, String selectedFilePath,
                                     ArrayList<Integer> strictAmplitudes, ArrayList<Integer> strictFrequencies) {
        // Forwards the analysed amplitude and frequency lists, the strict variants and the
        // recorded file path to the host, which owns the visualizer navigation.
        audioRecorderAndAnalyzeHost
                .gotToVisualizerFragment(amplitudes, frequencies, selectedFilePath, strictAmplitudes,
                        strictFrequencies);
    }

    @Override
    public void stopPostAnalysisRunnable() {
        handler.removeCallbacks(postAnalysisRunnable);
    }

    @Override
    public void showCancelFartConfirmationDialog() {
        DialogUtils.showMessageDialog(getActivity(), getString(R.string.cancel_this_fart), ResourceUtils.getInstance().getString(R.string.no),
        ResourceUtils.getInstance().getString(R.string.yes), new DialogUtils.DialogListener() {
            @Override
            public void onPositiveButtonClickListener() {
                // Re-posts the 2-second analysis timer, so analysis continues to its completion
                // callback.
                startTimerFor2SecondsForVisualizationScreen();
            }

            @Override
            public void onNegativeButtonClickListener() {
                // Hands the confirmed cancel to the presenter, which decides how to leave the
                // analyzing state.
                audioRecorderAndAnalyzePresenter.onAnalysisCancelConfirmation();
            }
        });
    }

    public void resetUI() {
        // The presenter only exists once onCreateView has run, so a reset from the host before
        // that is ignored instead of failing.
        if (audioRecorderAndAnalyzePresenter != null)
            audioRecorderAndAnalyzePresenter.resetUi();
    }

    /**
     * Implemented by the hosting activity and enforced in onAttach. The fragment delegates
     * permission checks, vibration and every screen change through it.
     */
    public interface AudioRecorderAndAnalyzeHost {
        void vibrateDevice();

        void showProfileFragment();

        void showOldFartFragment();

        boolean checkRecordAudioAndStoragePermission();

        void gotoSignUpScreen();

        void showSignInScreenFromVisualizationScreen(int calledBy);

        void gotToVisualizerFragment(ArrayList<Integer> amplitudes, ArrayList<Integer> frequencies,
                                     String selectedFilePath, ArrayList<Integer> strictAmplitudes,
                                     ArrayList<Integer> strictFrequencies);
    }
}
