package com.talvitor.base;

/**
 * What every presenter may ask of its screen.
 */
public interface BaseView {

    void showToastLong(CharSequence message);

    void showToastShort(CharSequence message);

    void showProgressDialog();

    void hideProgressDialog();

    void hideKeyboard();

    void popFragment();

    void showNetworkError();

    void showAuthFailedError();

    void showUnknownRetrofitError();
}
