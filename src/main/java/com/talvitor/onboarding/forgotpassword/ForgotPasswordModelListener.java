/*
 * Callbacks through which ForgotPasswordModel reports the outcome of a password-recovery request
 * to ForgotPasswordPresenter.
 */
package com.talvitor.onboarding.forgotpassword;

import com.talvitor.base.BaseModelListener;
import com.talvitor.data.network.FailureResponse;

interface ForgotPasswordModelListener extends BaseModelListener {

    void onPasswordRecoveryMailSentSuccess(String message);

    void onPasswordRecoveryMailSentFailed(FailureResponse failureResponse);
}
