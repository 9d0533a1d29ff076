/*
 * Callbacks by which SignInModel reports a login result; unknown errors arrive through the
 * inherited base listener method.
 */
package com.talvitor.onboarding.login;

import com.talvitor.base.BaseModelListener;
import com.talvitor.data.network.FailureResponse;

interface SignInModelListener extends BaseModelListener {

    void onLoginSuccess(String msg);

    void onLoginFailed(FailureResponse failureResponse);
}
