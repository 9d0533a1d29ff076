/*
 * Sits between SignUpView and SignUpModel. A sign-up click clears old errors, then checks the
 * trimmed name, password and email in that order; the first check that fails shows its error and
 * stops the request. When all checks pass, the presenter shows progress and calls the model. The
 * model's reply hides progress and either hands success to the view or maps the error code to a
 * toast or a field error.
 */
package com.talvitor.onboarding.signup;

import android.text.TextUtils;
import android.util.Patterns;

import com.talvitor.base.BasePresenter;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.utils.Constants;

@SuppressWarnings("ALL")
/**
 * Presenter class for SignUp View
 */

public class SignUpPresenter extends BasePresenter<SignUpView> implements SignUpModelListener {

    private SignUpModel model;

    // PACKAGE-PRIVATE CONSTRUCTOR SO THAT ONLY THIS PACKAGE CAN INSTANTIATE IT
    /*package*/ SignUpPresenter(SignUpView view) {
        super(view);
    }

    @Override
    public void init() {
        // NO NEED OF THIS METHOD AS WE ARE NOT FETCHING ANY INITIAL DATA
    }

    @Override
    public void destroy() {
        // NOTHING TO DESTROY
    }

    @Override
    public void setModel(){
        this.model = new SignUpModel(this);
    }

    @Override
    public void onSignUpSuccess(String msg) {
        if(getView() != null){
            getView().hideProgressDialog();
            getView().showToastShort(msg);

            getView().onSignUpSuccess();
        }
    }

    @Override
    public void onSignUpFailed(FailureResponse failureResponse) {
        if (getView() != null) {
            getView().hideProgressDialog();

            // Codes not listed here only hide the progress dialog and show no message; 420 and 430
            // put the message inline on the email and name fields.
            switch (failureResponse.getErrorCode()) {
                case 101:
                case 418:
                    getView().showToastLong(failureResponse.getMsg());
                    break;

                case 206:
                case 207:
                    getView().showToastLong(failureResponse.getMsg());
                    break;

                case 420:
                    getView().showEmailAlreadyExists(failureResponse.getMsg().toString());
                    break;

                case 430:
                    getView().showIncorrectUsername(failureResponse.getMsg().toString());
                    break;
            }
        }
    }

    void onBackClicked() {
        if (getView() != null) {
            getView().popFragment();
        }
    }

    void onAlreadyHaveAccountClicked() {
        if (getView() != null) {
            // Passed unchanged to the host as calledBy.
            getView().showSignInFragment(Constants.LOGIN_CALLED_BY.SIGN_UP);
        }
    }

    void onSignUpClicked(String name, String password, String email) {
        if (getView() != null) {
            getView().clearPreviousErrors();
            // fire validations before making sign up request
            if(fireValidations(name.trim(), password.trim(), email.trim())){
                getView().showProgressDialog();
                model.doSignUp(name.trim(), password.trim(), email.trim());
            }
        }
    }

    /**
     * Returns at the first failing check, so at most one error is shown for each click.
     */
    private boolean fireValidations(String name, String password, String email) {
        if(TextUtils.isEmpty(name.trim())){
            getView().showUsernameEmptyError();
            return false;
        }

        // The length is taken after trimming, e.g. "ab " becomes "ab", whose length 2 is under 3,
        // so the short-username error is shown.
        if(name.length() < 3) {
            if (getView() != null) {
                getView().showSmallUserNameError();
            }
            return false;
        }

        if(TextUtils.isEmpty(password.trim())){
            getView().showPasswordEmptyError();
            return false;
        }

        // At least 6 characters after trimming; "12345" fails this check.
        if (password.length() < 6) {
            if (getView() != null) {
                getView().showSmallPasswordError();
            }
            return false;
        }

        if (TextUtils.isEmpty(email.trim())) {
            getView().showEmailEmptyError();
            return false;
        }


        // Runs only after the email is known to be non-empty; the whole trimmed string must match
        // the platform email pattern.
        if(!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            getView().showInvalidEmailError();
            return false;
        }

        return true;
    }
}
