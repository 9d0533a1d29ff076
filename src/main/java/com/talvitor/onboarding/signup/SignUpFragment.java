/*
 * Shows the sign-up form and turns user actions into presenter calls, while the presenter calls
 * back through SignUpView to show errors or move between screens. onAttach must run first, because
 * it stores the ISignUpHost and the activity that onCreateView and the click callbacks rely on.
 * onCreateView inflates and binds the layout, creates the presenter, makes the terms text
 * clickable and starts a layout listener that hides the terms text while the keyboard seems open.
 * onDestroyView undoes that setup in reverse: it removes the listener, unbinds the views and
 * detaches the presenter.
 */
package com.talvitor.onboarding.signup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.transition.TransitionManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;
import com.talvitor.utils.ResourceUtils;
import com.talvitor.utils.TextFormatter;
import com.talvitor.views.FTextView;

/**
 * SignUp fragment class
 */
public class SignUpFragment extends BaseFragment implements SignUpView {

    /**
     * Set in onAttach and used for every event that leaves this screen: terms and privacy link
     * taps, moving to sign-in, and sign-up success.
     */
    private ISignUpHost host;
    /**
     * The inflated root, kept so the keyboard listener and onDestroyView can reach the same
     * ViewTreeObserver.
     */
    private View view;
    /**
     * Kept in a field because removeOnGlobalLayoutListener needs this exact instance; a new
     * instance would leave the first one attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Taken in onAttach so onCreateView can load the font from the activity's assets.
     */
    private Activity mActivity;

    private SignUpPresenter presenter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.text_input_layout_name)
    TextInputLayout textInputLayoutName;
    @BindView(R.id.text_input_layout_pswd)
    TextInputLayout textInputLayoutPswd;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.text_input_layout_email)
    TextInputLayout textInputLayoutEmail;
    @BindView(R.id.tv_already_have_account)
    FTextView tvAlreadyHaveAccount;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.tv_terms_conditions)
    TextView tvTermsConditions;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.ll_container)
    RelativeLayout rlRoot;

    /**
     * Returns a plain instance with no arguments, so there is nothing to restore from a Bundle.
     */
    public static SignUpFragment getInstance() {
        return new SignUpFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here at attach time stops a later null host from crashing when a link is tapped
        // or sign-up succeeds.
        if (context instanceof ISignUpHost) {
            host = (ISignUpHost) context;
            mActivity = getActivity();
        } else {
            throw new IllegalStateException("host must implement ISignUpHost");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_signup, container, false);

        // Must run before any bound field is used below; it fills the @BindView fields and routes
        // the three clickable views to onViewClicked.
        unbinder = ButterKnife.bind(this, view);
        presenter = new SignUpPresenter(this);
        // TextFormatter builds the text and reports link taps through IClick, and each tap is
        // passed on to the host; without the movement method set below, the spans would not
        // receive taps.
        tvTermsConditions.setText(TextFormatter.formatTermsAndConditionString(tvTermsConditions, new TextFormatter.IClick() {
            @Override
            public void onTermsAndConditionClick() {
                host.onTermsAndConditionClicked();
            }

            @Override
            public void onPrivacyPolicyClick() {
                host.onPrivacyPolicyClicked();
            }
        }));
        // Uses mActivity from onAttach, so this line would fail if the fragment were not attached
        // first.
        textInputLayoutPswd.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Montserrat-Light.ttf"));
        tvTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        settingKeyBoardOpenCloseListner();
        return view;
    }

    private void settingKeyBoardOpenCloseListner() {
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                // The root height minus the visible frame height is the space covered from below,
                // e.g. a 1920 px root and a visible frame 0..1200 give 720, which reaches 344, so
                // the terms text is hidden.
                int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff >= 344) { // if at least 344 pixels, its probably a keyboard...
                    tvTermsConditions.setVisibility(View.GONE);
                } else {
                    // Only showing the text again is animated; hiding it happens at once.
                    TransitionManager.beginDelayedTransition(rlRoot);
                    tvTermsConditions.setVisibility(View.VISIBLE);
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed before unbind, since the listener reads tvTermsConditions, which unbind sets to
        // null.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        unbinder.unbind();
        // Presenter callbacks check getView() for null, so a sign-up reply that arrives after this
        // point does not touch the destroyed views.
        presenter.detachView();
    }

    @OnClick({R.id.iv_back, R.id.tv_already_have_account, R.id.tv_sign_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                presenter.onBackClicked();
                break;
            case R.id.tv_already_have_account:
                presenter.onAlreadyHaveAccountClicked();
                break;
            case R.id.tv_sign_up:
                // The raw, untrimmed texts are passed on; the presenter trims them before it
                // validates and sends them.
                presenter.onSignUpClicked(etName.getText().toString(), etPassword.getText().toString(), etEmail.getText().toString());
                break;
        }
    }

    @Override
    public void clearPreviousErrors() {
        // Clears all three fields so that only the error from the current attempt is shown.
        textInputLayoutName.setError(null);
        textInputLayoutPswd.setError(null);
        textInputLayoutEmail.setError(null);
    }

    @Override
    public void showEmailAlreadyExists(String msg) {
        // Shows the server's message inline under the email field rather than as a toast.
        textInputLayoutEmail.setError(msg);
    }

    @Override
    public void showIncorrectUsername(String msg) {
        textInputLayoutName.setError(msg);
    }

    @Override
    public void popFragment() {
        // The fragment manager can be null once the fragment is detached, so a late back tap does
        // nothing instead of crashing.
        if (getFragmentManager() != null)
            getFragmentManager().popBackStackImmediate();
    }

    @Override
    public void showSignInFragment(int calledBy) {
        // The calledBy value goes to the host unchanged.
        host.showSignInFragmentFromSignUpFragment(calledBy);
    }

    @Override
    public void onSignUpSuccess() {
        host.onSignUpSuccess();
    }

    @Override
    public void showInvalidEmailError() {
        // Unlike the other validation errors, an invalid email is shown as a short toast, not as a
        // field error.
        showToastShort(ResourceUtils.getInstance().getString(R.string.invalid_email_error));
    }

    @Override
    public void showSmallUserNameError() {
        textInputLayoutName.setError(ResourceUtils.getInstance().getString(R.string.username_small_error));
    }


    @Override
    public void showSmallPasswordError() {
        textInputLayoutPswd.setError(ResourceUtils.getInstance().getString(R.string.password_smaller_error));
    }

    @Override
    public void showUsernameEmptyError() {
        textInputLayoutName.setError(ResourceUtils.getInstance().getString(R.string.empty_username_error));
    }

    @Override
    public void showPasswordEmptyError() {
        textInputLayoutPswd.setError(ResourceUtils.getInstance().getString(R.string.empty_password_error));
    }

    @Override
    public void showEmailEmptyError() {
        textInputLayoutEmail.setError(ResourceUtils.getInstance().getString(R.string.empty_email_error));
    }

    /**
     * The hosting context must implement this, as onAttach enforces.
     */
    public interface ISignUpHost {

        /**
         * user clicked on already have account from sign up screen
         *
         * @param calledBy value telling the sign in screen where it was launched from
         */
        void showSignInFragmentFromSignUpFragment(int calledBy);

        /**
         * user clicked on privacy policy button
         */
        void onPrivacyPolicyClicked();

        /**
         * user clicked on terms and condition button
         */
        void onTermsAndConditionClicked();

        /**
         * user signed up successfully
         */
        void onSignUpSuccess();
    }
}
