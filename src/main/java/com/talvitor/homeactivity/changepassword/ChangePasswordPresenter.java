package com.talvitor.homeactivity.changepassword;

import android.text.TextUtils;

import com.talvitor.R;
import com.talvitor.base.BasePresenter;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.utils.ResourceUtils;

/**
 * Presenter for {@link ChangePasswordView}. This will be responsible for handling all the shit for ChangePasswordView
 */
class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> implements ChangePasswordModelListener {

    /**
     * Set in setModel and cleared in destroy, so it is usable only between those two calls.
     */
    private ChangePasswordModel model;

    public ChangePasswordPresenter(ChangePasswordView view) {
        super(view);
    }

    @Override
    public void destroy() {
        // Detaching first stops an in-flight request from calling back into this presenter.
        model.detachListener();
        model = null;
    }

    @Override
    public void init() {

    }

    @Override
    public void setModel() {
        model = new ChangePasswordModel(this);
    }

    /**
     * This will be called when user will press the back button
     */
    public void onBackClicked() {
        if (getView() != null) getView().popFragment();
    }

    /**
     * This will be called when user will press the reset password button
     *
     * @param oldPassword
     * @param newPassword
     */
    public void onResetPasswordClicked(String oldPassword, String newPassword) {
        if (getView() != null) {
            // Old messages are cleared so only the current first error is shown.
            getView().clearPreviousErrors();
            if (fireValidations(oldPassword, newPassword)) {
                // The dialog is hidden again by onPasswordChangedSuccess or
                // onPasswordChangeFailed.
                getView().showProgressDialog();
                model.changeUserPassword(oldPassword, newPassword);
            }
        }
    }

    /**
     * Validates the old and new password and shows the first error found.
     *
     * @return {@code TRUE} if no errors are found. {@code False} if some error is found
     */
    private boolean fireValidations(String oldPassword, String newPassword) {
        // 1st validation. Validate if old password is empty.
        if (TextUtils.isEmpty(oldPassword.trim())) {
            // The checks run in order and the first failure wins. For example, an empty old
            // password with "abc" as the new one shows only the old-empty error.
            getView().showOldPasswordEmptyError();
            return false;
        }
        //2nd validation. Validate if old password is too short.
        else if (oldPassword.length() < 6) {
            // The length counts untrimmed characters. "abc" has 3 characters, so it fails the
            // minimum of 6.
            if (getView() != null)
                getView().showSmallOldPasswordError();
            return false;
        }
        // 3rd validation. Validate if new password is empty.
        else if (TextUtils.isEmpty(newPassword.trim())) {
            getView().showNewPasswordEmptyError();
            return false;
        }
        // 4th validation. Validate if new password is too short.
        else if (newPassword.length() < 6) {
            if (getView() != null)
                getView().showSmallNewPasswordError();
            return false;
        }
        // Both passwords are non-blank and at least 6 characters long. No check compares the old
        // password with the new one.
        return true;
    }

    /**
     * When new password is change successfully
     */
    @Override
    public void onPasswordChangedSuccess() {
        if (getView() != null) {
            getView().hideProgressDialog();
            getView().showToastShort(ResourceUtils.getInstance().getString(R.string.txt_password_change_successfully));
            // Leaves the screen only after the success toast.
            getView().popFragment();
        }
    }

    /**
     * When password failed
     *
     * @param failureResponse
     */
    @Override
    public void onPasswordChangeFailed(FailureResponse failureResponse) {
        if (failureResponse != null && getView() != null) {
            // The server message from the failure response is shown as a toast.
            getView().hideProgressDialog();
            getView().showToastShort(failureResponse.getMsg());
        }
    }
}
