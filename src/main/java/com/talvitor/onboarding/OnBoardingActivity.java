/*
 * Hosts the onboarding screens in one fragment container and switches between splash, get-started,
 * sign-in, sign-up, forgot-password and web pages as each fragment reports through its host
 * interface. Every successful login or sign-up starts HomeActivity and finishes this activity. A
 * layout listener on the container compares its height with the root view to infer whether the
 * soft keyboard is open, and reports the result to overridable hooks.
 */
package com.talvitor.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.talvitor.R;
import com.talvitor.base.BaseActivity;
import com.talvitor.homeactivity.HomeActivity;
import com.talvitor.onboarding.forgotpassword.ForgotPasswordFragment;
import com.talvitor.onboarding.getstartedscreen.GetStartedFragment;
import com.talvitor.onboarding.login.SignInFragment;
import com.talvitor.onboarding.signup.SignUpFragment;
import com.talvitor.onboarding.splash.SplashFragment;
import com.talvitor.onboarding.webview.WebViewFragment;
import com.talvitor.utils.Constants;

public class OnBoardingActivity extends BaseActivity implements SplashFragment.SplashHost, GetStartedFragment.GetStartedFragmentHost, SignInFragment.ISignInHost, SignUpFragment.ISignUpHost {

    /**
     * Guards attachKeyboardListeners so the layout listener is added only once per activity
     * instance.
     */
    private boolean keyboardListenersAttached = false;
    private ViewGroup rootLayout;

    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }

        rootLayout = findViewById(R.id.fl_fragment_container);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }


    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // When the soft keyboard opens, the window content shrinks while the root view keeps
            // its height, so the difference grows. For example, a root of 1920 with a container of
            // 1848 and a content top of 72 gives a difference of 72, which counts as hidden. A
            // container of 1048 gives a difference of 872, so the keyboard height is 872 - 72 =
            // 800.
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
            // The content view's top accounts for the space above the content, so that offset
            // alone is not taken for a keyboard.
            int contentViewTop = getWindow().findViewById(android.R.id.content).getTop();

            if (heightDiff <= contentViewTop) {
                //Hiding keyboard
                OnBoardingActivity.this.onHideKeyboard();
            } else {
                //Showing keyboard
                int keyboardHeight = heightDiff - contentViewTop;
                OnBoardingActivity.this.onShowKeyboard(keyboardHeight);


            }
        }
    };

    /**
     * Empty hook that is called on every layout pass in which no keyboard is detected. Subclasses
     * can override it.
     */
    protected void onHideKeyboard() {

    }

    /**
     * Empty hook that receives the inferred keyboard height in pixels on each layout pass in which
     * the keyboard appears open.
     */
    protected void onShowKeyboard(int keyboardHeight) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When launched with "from" set to HomeActivity's simple name, the splash is skipped. A
        // recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            if (intent != null && intent.hasExtra(Constants.FROM) && intent.getStringExtra(Constants.FROM).equalsIgnoreCase(HomeActivity.class.getSimpleName())) {
                gotoGetStartedScreen();
            } else {
                loadSplashFragment();
            }
        }
        // Runs even when the activity is recreated, because the listener is tied to this instance
        // and not saved with the fragments.
        attachKeyboardListeners();
    }

    private void loadSplashFragment() {
        SplashFragment fragment = SplashFragment.getInstance();
        addFragment(R.id.fl_fragment_container, fragment, SplashFragment.class.getSimpleName());
    }

    @Override
    protected int getResourceId() {
        return R.layout.activity_on_board;
    }

    @Override
    public void gotoHomeScreen() {
        // Both gotoHomeScreen and goToHomeScreen exist to satisfy different host interfaces, and
        // both lead to the same navigation.
        goToHomeScreen();
    }

    @Override
    public void gotoGetStartedScreen() {
        // Replaces the container's content instead of stacking on it, so get-started becomes the
        // base screen.
        replaceFragment(R.id.fl_fragment_container, GetStartedFragment.getInstance(), GetStartedFragment.class.getSimpleName());
    }


    @Override
    public void goToHomeScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // Finishing keeps the user from returning to onboarding with back once they are home.
        finish();
    }

    @Override
    public void goToSignInScreen(int calledBy) {
        loadSignInFragment(calledBy);
    }

    private void loadSignInFragment(int calledBy) {
        // With flag 0, popping back to an entry named after SignInFragment keeps that entry, so an
        // existing sign-in screen is reused and not stacked twice. A new instance carrying
        // calledBy is added only when the pop returns false. When the screen is reused, it keeps
        // the calledBy it was first given.
        if (!getSupportFragmentManager().popBackStackImmediate(SignInFragment.class.getSimpleName(), 0)) {
            addFragmentWithBackstack(R.id.fl_fragment_container, SignInFragment.getInstance(calledBy), SignInFragment.class.getSimpleName());
        }
    }

    private void loadSignUpFragment() {
        // Uses the same reuse rule as sign-in, so switching back and forth between sign-in and
        // sign-up does not keep adding entries to the back stack.
        if (!getSupportFragmentManager().popBackStackImmediate(SignUpFragment.class.getSimpleName(), 0)) {
            addFragmentWithBackstack(R.id.fl_fragment_container, SignUpFragment.getInstance(), SignUpFragment.class.getSimpleName());
        }
    }

    @Override
    public void showForgotPasswordScreen() {
        // Always adds a new screen with a back-stack entry, so back returns to the screen that
        // opened it.
        addFragmentWithBackstack(R.id.fl_fragment_container, ForgotPasswordFragment.getInstance(), ForgotPasswordFragment.class.getSimpleName());
    }

    @Override
    public void onTermsAndConditionClicked() {
        // Terms and privacy both open a web view with a fixed address, stacked so that back closes
        // it.
        addFragmentWithBackstack(R.id.fl_fragment_container, WebViewFragment.getInstance("http://legal.example/terms-condition"), WebViewFragment.class.getSimpleName());
    }

    @Override
    public void onPrivacyPolicyClicked() {
        addFragmentWithBackstack(R.id.fl_fragment_container, WebViewFragment.getInstance("http://legal.example/privacy-policy"), WebViewFragment.class.getSimpleName());

    }

    @Override
    public void onLoginSuccess(int calledBy) {
        goToHomeScreen();
    }

    @Override
    public void onLoginSuccess() {
        goToHomeScreen();
    }


    @Override
    public void onSignUpSuccess() {
        goToHomeScreen();
    }

    @Override
    public void showSignUpFragmentFromSignInFragment() {
        loadSignUpFragment();
    }

    @Override
    public void showSignInFragmentFromSignUpFragment(int calledBy) {
        loadSignInFragment(calledBy);
    }

}
