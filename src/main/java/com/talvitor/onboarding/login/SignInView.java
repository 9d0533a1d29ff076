package com.talvitor.onboarding.login;

import com.talvitor.base.BaseView;

/**
 * Contract interface to decouple Presenter from View.
 * It will act as interface between SignInFragment(View) and SignInPresenter(Presenter)
 */
interface SignInView extends BaseView {

    void showIncorrectUsername();

    void showIncorrectPassword();

    void showEmptyUsernameError();

    void showEmptyPasswordError();

    void showSmallUserNameError();

    void showSmallPasswordError();

    void showForgotPasswordScreen();

    void showCreateNewAccountScreen();

    @Override
    void popFragment();

    void clearPreviousErrors();

    /**
     * The value is handed back through onLoginSuccess after a successful login.
     */
    int getCalledBy();

    void onLoginSuccess(int signInCalledFrom);

}
