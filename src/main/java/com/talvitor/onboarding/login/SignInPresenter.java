package com.talvitor.onboarding.login;

import android.text.TextUtils;

import com.talvitor.base.BasePresenter;
import com.talvitor.data.network.FailureResponse;

/**
 * Presenter class for SignIn View
 */
public class SignInPresenter extends BasePresenter<SignInView> implements SignInModelListener {

    private SignInModel model;

    // PACKAGE-PRIVATE CONSTRUCTOR SO THAT ONLY THIS PACKAGE CAN INSTANTIATE IT
    SignInPresenter(SignInView view) {
        super(view);
    }

    // NULL THE MVP REFERENCES FOR AVOID MEMORY LEAK
    @Override
    public void destroy() {
        this.model.detachListener();
        this.model = null;
    }

    @Override
    public void init() {
        // NO NEED OF THIS METHOD AS WE ARE NOT FETCHING ANY INITIAL DATA
    }

    @Override
    public void setModel() {
        this.model = new SignInModel(this);
    }

    // USER CLICKED ON FORGET PASSWORD. SO SHOW FORGOT PASSWORD SCREEN
    void onForgotPasswordClicked() {
        if (getView() != null) {
            getView().showForgotPasswordScreen();
        }
    }

    // USER CLICKED ON SIGN IN BUTTON
    void onSignInClicked(String username, String password) {
        if (getView() != null) {
            getView().clearPreviousErrors();

            // FIRE VALIDATIONS BEFORE MAKING LOGIN REQUEST
            if (fireValidation(username.trim(), password.trim())) {
                // The dialog is hidden again in both onLoginSuccess and onLoginFailed.
                getView().showProgressDialog();

                // ALL VALIDATION PASSED MAKE LOGIN REQUEST
                model.doLogin(username.trim(), password.trim());
            }
        }
    }

    // FIRE SOME VALIDATIONS BEFORE MAKE LOGIN REQUEST
    private boolean fireValidation(String username, String password) {
        // Checks run in order and stop at the first failure, so only one error shows at a time.
        // Lengths are of the trimmed input: "  ab " is 2 characters and fails the 3 minimum.
        if (TextUtils.isEmpty(username)) {
            if (getView() != null) {
                getView().showEmptyUsernameError();
            }
            return false;
        }

        if (username.length() < 3) {
            if (getView() != null) {
                getView().showSmallUserNameError();
            }
            return false;
        }

        if (TextUtils.isEmpty(password.trim())) {
            if (getView() != null) {
                getView().showEmptyPasswordError();
            }
            return false;
        }

        if (password.length() < 6) {
            if (getView() != null) {
                getView().showSmallPasswordError();
            }
            return false;
        }

        return true;
    }

    // USER CLICKED ON CREATE NEW ACCOUNT TEXT WHICH MEANS SIGN UP
    void onCreateNewAccountClicked() {
        if (getView() != null) {
            getView().showCreateNewAccountScreen();
        }
    }

    // USER CLICKED ON BACK BUTTON. SO POP THIS SCREEN
    void onBackClicked() {
        if (getView() != null) {
            getView().popFragment();
        }
    }

    // listener callback of model. fire when user login successfully
    @Override
    public void onLoginSuccess(String msg) {
        if (getView() != null) {
            getView().hideProgressDialog();
            getView().showToastLong(msg);
            // getCalledBy returns an int, so this call resolves to the private overload below and
            // does not recurse into this method.
            onLoginSuccess(getView().getCalledBy());
        }
    }

    // listener callback of model. fire when user login failed
    @Override
    public void onLoginFailed(FailureResponse failureResponse) {
        if (getView() != null) {
            getView().hideProgressDialog();
            // Error codes not listed here only close the progress dialog and show no message.
            switch (failureResponse.getErrorCode()) {
                case 101:
                case 102:
                case 103:
                case 201:
                case 206:
                case 207:
                case 418:
                    getView().showToastLong(failureResponse.getMsg());
                    break;

                case 428:
                    getView().showIncorrectPassword();
                    break;

                case 429:
                    getView().showIncorrectUsername();
                    break;
            }
        }
    }

    private void onLoginSuccess(int calledBy) {
        getView().onLoginSuccess(calledBy);
    }
}
