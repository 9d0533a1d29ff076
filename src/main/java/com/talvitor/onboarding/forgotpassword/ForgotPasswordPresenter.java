/*
 * Drives the forgot-password screen. It validates the typed email, shows progress, asks
 * ForgotPasswordModel to send the recovery request, and maps the model's callbacks onto view
 * actions. setModel must run before onResetClicked or destroy, since both use the model field
 * directly. Each callback checks that a view is still attached before touching it.
 */
package com.talvitor.onboarding.forgotpassword;

import android.text.TextUtils;
import android.util.Patterns;

import com.talvitor.base.BasePresenter;
import com.talvitor.data.network.FailureResponse;

public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordView> implements ForgotPasswordModelListener {

    private ForgotPasswordModel model;

    ForgotPasswordPresenter(ForgotPasswordView view) {
        super(view);
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {
        model.detachListener();
        model = null;
    }

    @Override
    public void setModel() {
        model = new ForgotPasswordModel(this);
    }

    @Override
    public void onPasswordRecoveryMailSentSuccess(String message) {
        if (null != getView()) {
            getView().hideProgressDialog();
            getView().showToastLong(message);
            getView().popFragment();
        }
    }

    @Override
    public void onPasswordRecoveryMailSentFailed(FailureResponse failureResponse) {
        if (null != getView()) {
            getView().hideProgressDialog();
            // Only error code 302 shows the invalid-email message; any other code, including those
            // from failed calls, shows the generic error.
            if(failureResponse.getErrorCode()!= 302){
                getView().showUnknownRetrofitError();
            } else {
                getView().showInvalidEmailError();
            }
        }
    }

    public void onBackClicked() {
        if (null != getView()) {
            getView().popFragment();
        }
    }

    void onResetClicked(String email) {
        if (null == getView() || !fireValidations(email.trim())) {
            return;
        }

        getView().hideKeyboard();
        getView().showProgressDialog();
        model.initPasswordRecovery(email.trim());
    }

    private boolean fireValidations(String email) {

        // Errors from the previous attempt are cleared first so only the current one shows; an
        // empty address is reported before a malformed one.
        getView().clearPreviousErrors();

        if (TextUtils.isEmpty(email.trim())) {
            getView().showEmailEmptyError();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            getView().showInvalidEmailError();
            return false;
        } else {
            return true;
        }
    }
}
