/*
 * Hosts every home screen in one container, and the callbacks of several fragments drive the
 * navigation between them. A fresh start puts the recorder fragment into the container without a
 * back-stack entry. Most later screens are added on top with a back-stack entry whose name is the
 * fragment's class simple name. popBackStackImmediate can then find an existing screen and return
 * to it instead of stacking a duplicate. The activity also asks for microphone and storage
 * permissions before recording. It vibrates the device on request. A finished recording goes
 * either to the visualizer or, if the recording is too quiet, to a poor-audio dialog.
 */
package com.talvitor.homeactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.dnitinverma.amazons3library.AmazonS3;
import com.talvitor.R;
import com.talvitor.base.BaseActivity;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.homeactivity.audiorecorder.AudioRecorderAndAnalyzeView;
import com.talvitor.homeactivity.audiorecorder.AudioRecorderAndAnalyzerFragment;
import com.talvitor.homeactivity.audiovisualizer.AudioVisualizerFragment;
import com.talvitor.homeactivity.changepassword.ChangePasswordFragment;
import com.talvitor.homeactivity.oldfarts.OldFartsFragment;
import com.talvitor.homeactivity.oldfartvisualizer.OldFartVisualizerFragment;
import com.talvitor.homeactivity.profile.ProfileFragment;
import com.talvitor.onboarding.OnBoardingActivity;
import com.talvitor.onboarding.forgotpassword.ForgotPasswordFragment;
import com.talvitor.onboarding.login.SignInFragment;
import com.talvitor.onboarding.signup.SignUpFragment;
import com.talvitor.onboarding.webview.WebViewFragment;
import com.talvitor.utils.Constants;
import com.talvitor.utils.DialogUtils;
import com.talvitor.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;

public class HomeActivity extends BaseActivity implements AudioRecorderAndAnalyzerFragment.AudioRecorderAndAnalyzeHost, SignInFragment.ISignInHost, SignUpFragment.ISignUpHost, AudioVisualizerFragment.AudioVisualizationHost, ProfileFragment.ProfileHost, OldFartsFragment.OldFartHost, OldFartVisualizerFragment.OldFartVisualizerHost {

    /**
     * Matched in onRequestPermissionsResult to tell this request's result apart from others.
     */
    private final int REQUEST_CODE_ASK_RECORD_AUDIO_WRITE_STORAGE = 1;
    private String LOG_TAG = HomeActivity.class.getSimpleName();
    private AmazonS3 mAmazonS3;


    @Override
    protected int getResourceId() {
        return R.layout.activity_home;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            loadRecordingFragment();
        }
    }

    private void loadRecordingFragment() {
        // Tagged with the view interface's simple name rather than the fragment class's. Because
        // it has no back-stack entry, later code in this class treats getFragments().get(0) as
        // this recorder fragment.
        addFragment(R.id.fl_fragment_container, AudioRecorderAndAnalyzerFragment.getInstance(), AudioRecorderAndAnalyzeView.class.getSimpleName());
    }

    @Override
    public boolean checkRecordAudioAndStoragePermission() {

        // When permission is missing, the request only starts here; the user's answer arrives
        // later in onRequestPermissionsResult. The caller therefore gets false even if the user
        // then grants access.
        boolean permissionStatus = getAudioAndStoragePermissionStatus();
        if (!permissionStatus) {
            requestAudioAndStoragePermission();
        } else {
            onPermissionGranted();
        }
        return permissionStatus;
    }

    private void onPermissionGranted() {
        // findFragmentById returns the fragment currently shown in the container, so the button is
        // switched only while the recorder is on top.
        Fragment fragment = getTopFragment();
        if (fragment instanceof AudioRecorderAndAnalyzerFragment) {
            AudioRecorderAndAnalyzerFragment audioRecorderAndAnalyzerFragment = (AudioRecorderAndAnalyzerFragment) fragment;
            audioRecorderAndAnalyzerFragment.enableOnTouchOnRecorderButton();
            audioRecorderAndAnalyzerFragment.removeOnClickFromRecorderButton();
        }
    }

    boolean getAudioAndStoragePermissionStatus() {
        // Below API 23 (M), permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    void requestAudioAndStoragePermission() {
        // The order matters: onRequestPermissionsResult reads index 0 as the audio result and
        // index 1 as the storage result.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_RECORD_AUDIO_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_RECORD_AUDIO_WRITE_STORAGE: {
                // an interrupted request delivers empty arrays
                if (permissions.length < 2 || grantResults.length < 2) {
                    break;
                }
                // True when the permission is still denied and the system no longer offers a
                // rationale, which after a denial means further prompts are blocked. In that case
                // only the app's own dialog can point the user onward.
                boolean showRationaleAudioPermission = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) && ContextCompat.checkSelfPermission(this, permissions[0])
                        != PackageManager.PERMISSION_GRANTED;
                boolean showRationaleStoragePermission = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]) && ContextCompat.checkSelfPermission(this, permissions[1])
                        != PackageManager.PERMISSION_GRANTED;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // got both permissions
                    onPermissionGranted();
                } else {
                    // permission denied!
                    if (showRationaleAudioPermission) {
                        // The audio message takes priority, so at most one dialog appears. A plain
                        // denial that can still be asked again shows nothing.
                        DialogUtils.showRationalDialog(this, ResourceUtils.getInstance().getString(R.string.enable_audio_permission));
                    } else if (showRationaleStoragePermission) {
                        DialogUtils.showRationalDialog(this, ResourceUtils.getInstance().getString(R.string.enable_storage_permission));
                    }
                }

            }
            break;
        }
    }

    private Fragment getTopFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    @Override
    public void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // A 100 ms pulse: API 26 and above uses VibrationEffect, and older versions fall
                // back to the duration-only overload.
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(100);
            }
        }
    }

    @Override
    public void gotToVisualizerFragment(ArrayList<Integer> amplitudeArrayList, ArrayList<Integer> frequencyArrayList, String filePath, ArrayList<Integer> amplitudeSampleList, ArrayList<Integer> frequencySampleList) {
        // The amplitude list must not be empty, since Collections.max throws on an empty
        // collection. The recording is rejected when even its loudest sample is below the ignore
        // threshold.
        if (Collections.max(amplitudeArrayList) < Constants.SAMPLING.IGNORE_AMPLITUDE) {
            showPoorAudioDialog();
            AudioRecorderAndAnalyzerFragment fragment = (AudioRecorderAndAnalyzerFragment) getSupportFragmentManager().getFragments().get(0);
            if (fragment != null) {
                fragment.resetUI();
            }
        } else {
            // This is a replace with a back-stack entry, so Back restores the recorder. The
            // state-loss variant lets the transaction commit even after the activity has saved its
            // state.
            replaceFragmentWithBackstackWithStateLoss(R.id.fl_fragment_container, AudioVisualizerFragment.getInstance(amplitudeArrayList, frequencyArrayList, filePath, amplitudeSampleList, frequencySampleList), AudioVisualizerFragment.class.getSimpleName());
        }

    }

    public void showPoorAudioDialog() {
        // Both buttons are no-ops, so the dialog only informs; the recorder was already reset by
        // the caller.
        DialogUtils.showPoorAudioDialog(this, new DialogUtils.DialogListener() {
            @Override
            public void onNegativeButtonClickListener() {
            }

            @Override
            public void onPositiveButtonClickListener() {
            }
        });

    }


    @Override
    public void showProfileFragment() {
        // Profile, old farts, forgot password, change password and the web pages are all added
        // with a back-stack entry, so Back removes them and uncovers the screen beneath.
        addFragmentWithBackstack(R.id.fl_fragment_container, ProfileFragment.getInstance(), ProfileFragment.class.getSimpleName());
    }

    @Override
    public void showOldFartFragment() {
        addFragmentWithBackstack(R.id.fl_fragment_container, OldFartsFragment.getInstance(), OldFartsFragment.class.getSimpleName());
    }

    private void gotoForgotPasswordScreen() {
        addFragmentWithBackstack(R.id.fl_fragment_container, ForgotPasswordFragment.getInstance(), ForgotPasswordFragment.class.getSimpleName());
    }

    @Override
    public void showForgotPasswordScreen() {
        gotoForgotPasswordScreen();
    }

    @Override
    public void onLoginSuccess() {
        popFragment();
    }

    @Override
    public void onSignUpSuccess() {
        // Flag 0 pops entries above the named one and keeps it on top, returning true only if it
        // was in the stack; POP_BACK_STACK_INCLUSIVE also pops the named entry. When the
        // visualizer is stacked the user returns there; otherwise sign-in and everything above it
        // is popped, or just the top entry when sign-in is absent, and the recorder is refreshed.
        boolean signUpFlowFromShare = getSupportFragmentManager().popBackStackImmediate(AudioVisualizerFragment.class.getSimpleName(), 0);
        if (!signUpFlowFromShare) {
            boolean signInFlowFromShare = getSupportFragmentManager().popBackStackImmediate(SignInFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (!signInFlowFromShare) {
                getSupportFragmentManager().popBackStack();
            }
            // If no sign-in entry was found, the plain popBackStack above is asynchronous. get(0)
            // is still the recorder either way, because the recorder has no back-stack entry and
            // sits first.
            AudioRecorderAndAnalyzerFragment fragment = (AudioRecorderAndAnalyzerFragment) getSupportFragmentManager().getFragments().get(0);
            fragment.updateUiOnLoginSuccess();
        }
    }

    @Override
    public void onLoginSuccess(int calledBy) {
        // Mirror of onSignUpSuccess with the two forms swapped, and calledBy is not read. For
        // example, with recorder, visualizer and sign-in stacked, the first pop returns to the
        // visualizer and stops. With recorder, sign-up and sign-in stacked, the visualizer pop
        // fails and the inclusive pop of sign-up removes both forms.
        boolean signInFlowFromShare = getSupportFragmentManager().popBackStackImmediate(AudioVisualizerFragment.class.getSimpleName(), 0);
        if (!signInFlowFromShare) {
            boolean signUpFlowFromShare = getSupportFragmentManager().popBackStackImmediate(SignUpFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (!signUpFlowFromShare) {
                getSupportFragmentManager().popBackStack();
            }
            AudioRecorderAndAnalyzerFragment fragment = (AudioRecorderAndAnalyzerFragment) getSupportFragmentManager().getFragments().get(0);
            fragment.updateUiOnLoginSuccess();
        }

    }

    @Override
    public void showSignInFragmentFromSignUpFragment(int calledBy) {
        // Flag 0 returns to an existing sign-in entry and keeps it. Only when none exists is a new
        // one stacked, and it carries calledBy.
        boolean isSignInInBackStack = getSupportFragmentManager().popBackStackImmediate(SignInFragment.class.getSimpleName(), 0);
        if (!isSignInInBackStack)
            showSignInScreenFromVisualizationScreen(calledBy);
    }

    @Override
    public void showSignUpFragmentFromSignInFragment() {
        gotoSignUpScreen();
    }


    @Override
    public void gotoSignUpScreen() {
        // Prevents a second sign-up screen on the stack: an existing one is brought back,
        // otherwise a new one is added.
        boolean isSignUpInBackStack = getSupportFragmentManager().popBackStackImmediate(SignUpFragment.class.getSimpleName(), 0);
        if (!isSignUpInBackStack) {
            addFragmentWithBackstack(R.id.fl_fragment_container, SignUpFragment.getInstance(), SignUpFragment.class.getSimpleName());
        }
    }


    @Override
    public void showSignUpScreenFromVisualizationFragment() {
        // Repeats the lookup that gotoSignUpScreen does itself; when it fails, gotoSignUpScreen
        // looks again and then adds the screen.
        boolean isSignUpInBackStack = getSupportFragmentManager().popBackStackImmediate(SignUpFragment.class.getSimpleName(), 0);
        if (!isSignUpInBackStack)
            gotoSignUpScreen();
    }

    @Override
    public void showSignInScreenFromVisualizationScreen(int calledBy) {
        addFragmentWithBackstack(R.id.fl_fragment_container, SignInFragment.getInstance(calledBy), SignInFragment.class.getSimpleName());
    }

    @Override
    public void showChangePasswordFragment() {
        addFragmentWithBackstack(R.id.fl_fragment_container, ChangePasswordFragment.getInstance(), ChangePasswordFragment.class.getSimpleName());

    }

    @Override
    public void onLogoutSuccess() {
        Intent intent = new Intent(this, OnBoardingActivity.class);
        // Tells the onboarding activity that it was opened from here. finish() keeps Back from
        // returning to this logged-out home screen.
        intent.putExtra(Constants.FROM, HomeActivity.class.getSimpleName());
        startActivity(intent);
        finish();
    }


    @Override
    public void showRecordingFragment() {
        // Pops old farts and everything stacked above it, uncovering the recorder. If old farts is
        // not on the stack, nothing is popped.
        getSupportFragmentManager().popBackStackImmediate(OldFartsFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void showOldFartVisualizerFragment(FartEntity fartEntitys) {

        // Each call stacks a new visualizer for the chosen fart; no existing entry is looked up
        // first.
        addFragmentWithBackstack(R.id.fl_fragment_container, OldFartVisualizerFragment.getInstance(fartEntitys), OldFartVisualizerFragment.class.getSimpleName());


    }

    private ArrayList<Integer> getFrequencyArrayList(FartEntity fartEntity) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        String[] frequencyArray = fartEntity.getFrequencyStringArray();
        // Each string goes through Integer.valueOf, so a non-numeric entry throws
        // NumberFormatException, and the output keeps the input order.
        for (String st : frequencyArray) {
            arrayList.add(Integer.valueOf(st));
        }
        return arrayList;
    }

    private ArrayList<Integer> getAmplitudeArrayList(FartEntity fartEntity) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        String[] amplitudeArray = fartEntity.getAmplitudeStringArray();
        for (String st : amplitudeArray) {
            arrayList.add(Integer.valueOf(st));
        }
        return arrayList;
    }

    @Override
    public void onTermsAndConditionClicked() {
        // Both web pages use the same back-stack name, so a pop by that name would find the most
        // recent one.
        addFragmentWithBackstack(R.id.fl_fragment_container, WebViewFragment.getInstance("http://app-site.example/terms-condition"), WebViewFragment.class.getSimpleName());
    }

    @Override
    public void onPrivacyPolicyClicked() {
        addFragmentWithBackstack(R.id.fl_fragment_container, WebViewFragment.getInstance("http://app-site.example/privacy-policy"), WebViewFragment.class.getSimpleName());
    }
}
