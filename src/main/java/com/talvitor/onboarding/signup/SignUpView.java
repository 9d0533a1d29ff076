/*
 * Lists the calls SignUpPresenter makes on its screen: field errors, a toast for an invalid email,
 * going back or to sign-in, and reporting success. SignUpFragment implements it.
 */
package com.talvitor.onboarding.signup;

import com.talvitor.base.BaseView;

public interface SignUpView extends BaseView {
    void showIncorrectUsername(String msg);

    void showEmailAlreadyExists(String msg);

    @Override
    void popFragment();

    void clearPreviousErrors();

    void showSignInFragment(int calledBy);

    void onSignUpSuccess();

    void showInvalidEmailError();

    void showUsernameEmptyError();

    void showPasswordEmptyError();

    void showEmailEmptyError();

    void showSmallPasswordError();

    void showSmallUserNameError();
}
