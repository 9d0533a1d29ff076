/*
 * Shows the sign-in form and acts as the view half of a presenter pair. Clicks go to
 * SignInPresenter, which calls back through SignInView to show field errors or to navigate.
 * Navigation requests go to the attaching activity, which must implement ISignInHost. The
 * presenter is created in onViewCreated and detached in onDestroyView. The screen that opened
 * sign-in is stored in the arguments by getInstance and read back by getCalledBy, which returns -1
 * when it is absent.
 */
package com.talvitor.onboarding.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvitor.R;
import com.talvitor.base.BaseFragment;
import com.talvitor.utils.Constants;
import com.talvitor.utils.ResourceUtils;
import com.talvitor.views.FTextView;

public class SignInFragment extends BaseFragment implements SignInView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_forgot_password)
    FTextView tvForgotPassword;
    @BindView(R.id.tv_need_to_create_account)
    FTextView tvNeedToCreateAccount;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    Unbinder unbinder;

    @BindView(R.id.text_input_layout_name)
    TextInputLayout textInputLayoutName;
    @BindView(R.id.text_input_layout_pswd)
    TextInputLayout textInputLayoutPswd;

    private Activity mActivity;
    private ISignInHost host;
    private SignInPresenter presenter;

    /**
     * Stores calledBy in the arguments bundle so it survives the system recreating the fragment;
     * getCalledBy reads it back.
     */
    public static SignInFragment getInstance(int calledBy)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.LOGIN_CALLED_BY.KEY, calledBy);
        SignInFragment signInFragment = new SignInFragment();
        signInFragment.setArguments(bundle);
        return signInFragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Attaching to an activity that does not implement ISignInHost throws at once, before any
        // click could need the host.
        if(context instanceof ISignInHost)
            this.host = (ISignInHost) context;
        else throw new IllegalStateException("host must implement ISignInHost");

        // The activity is kept for settingPasswordFont, which onCreateView calls after attach.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Must run after ButterKnife.bind, because it uses the bound textInputLayoutPswd.
        settingPasswordFont();
        return rootView;
    }

    private void settingPasswordFont(){
        // Loads the light font from assets and applies it to the password layout's hint and error
        // text.
        Typeface typefaceLight = Typeface.createFromAsset(mActivity.getAssets(),"fonts/Montserrat-Light.ttf");
        textInputLayoutPswd.setTypeface(typefaceLight);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        view.setOnTouchListener(new View.OnTouchListener() { //handling touch events on empty spaces on the fragment screen
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // skipping all touch events on empty spaces
            }
        });
        // Created here, once the view exists, and detached in onDestroyView, so the presenter
        // lives only as long as the view.
        presenter = new SignInPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }

    @OnClick({R.id.iv_back, R.id.tv_forgot_password, R.id.tv_need_to_create_account, R.id.tv_sign_in})
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.iv_back:
                presenter.onBackClicked();
                break;

            case R.id.tv_forgot_password:
                presenter.onForgotPasswordClicked();
                break;

            case R.id.tv_need_to_create_account:
                presenter.onCreateNewAccountClicked();
                break;

            case R.id.tv_sign_in:
                // Passes the raw, untrimmed text of both fields to the presenter.
                presenter.onSignInClicked(etName.getText().toString(), etPassword.getText().toString());
                break;
        }
    }

    @Override
    public void onLoginSuccess(int called_by) {
        host.onLoginSuccess(called_by);
    }

    @Override
    public void showIncorrectUsername() {
        // Errors are set on the TextInputLayout wrappers and stay until clearPreviousErrors sets
        // them back to null.
        textInputLayoutName.setError(ResourceUtils.getInstance().getString(R.string.incorrect_username));
    }

    @Override
    public void showIncorrectPassword() {
        textInputLayoutPswd.setError(ResourceUtils.getInstance().getString(R.string.incorrect_password));
    }

    @Override
    public void showForgotPasswordScreen() {
        host.showForgotPasswordScreen();
    }

    @Override
    public void showCreateNewAccountScreen() {
        host.showSignUpFragmentFromSignInFragment();
    }

    @Override
    public void popFragment() {
        if (getFragmentManager() != null) {
            // Pops synchronously, so the back stack has changed before this returns; nothing
            // happens once the fragment has no manager.
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void clearPreviousErrors() {
        textInputLayoutName.setError(null);
        textInputLayoutPswd.setError(null);
    }

    @Override
    public int getCalledBy() {
        // Returns -1 when there are no arguments or no value under the key, as when the fragment
        // was created without getInstance.
        if (null != getArguments())
            return getArguments().getInt(Constants.LOGIN_CALLED_BY.KEY, -1);
        else
            return -1;
    }

    @Override
    public void showSmallUserNameError() {
        textInputLayoutName.setError(ResourceUtils.getInstance().getString(R.string.username_small_error));
    }

    @Override
    public void showEmptyUsernameError() {
        textInputLayoutName.setError(ResourceUtils.getInstance().getString(R.string.empty_username_error));
    }

    @Override
    public void showSmallPasswordError() {
        textInputLayoutPswd.setError(ResourceUtils.getInstance().getString(R.string.password_smaller_error));
    }

    @Override
    public void showEmptyPasswordError() {
        textInputLayoutPswd.setError(ResourceUtils.getInstance().getString(R.string.empty_password_error));
    }

    /* Host that handles navigation away from the sign-in screen */
    public interface ISignInHost
    {
        void onLoginSuccess();
        void showSignUpFragmentFromSignInFragment();
        void showForgotPasswordScreen();

        /**
         * Receives the value from getCalledBy, passed on by this fragment's onLoginSuccess.
         */
        void onLoginSuccess(int calledBy);
    }
}
