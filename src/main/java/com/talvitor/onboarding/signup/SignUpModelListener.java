package com.talvitor.onboarding.signup;

import com.talvitor.base.BaseModelListener;
import com.talvitor.data.network.FailureResponse;

/**
 * onSignUpSuccess is called only for code 200, after the user login data is saved.
 */
interface SignUpModelListener extends BaseModelListener {
    /**
     * when user sign up successfully
     */
    void onSignUpSuccess(String msg);

    /**
     * when user sign up fails.
     *
     * @param failureResponse the failureResponse model class which contains error message and error code for failed request
     */
    void onSignUpFailed(FailureResponse failureResponse);
}
