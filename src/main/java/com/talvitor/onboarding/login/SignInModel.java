/*
 * Sends a username and password to the login call and reports the asynchronous result to its
 * listener. A reply with body code 200 first records the logged-in status, then saves the returned
 * login data through the data manager, and only then announces success. Any other body code, a
 * failure result, or a thrown error is reported as a failure or an unknown error, and nothing is
 * stored.
 */
package com.talvitor.onboarding.login;

import com.talvitor.base.BaseModel;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.NetworkResponse;
import com.talvitor.data.network.reponse.loginresponse.SignInResponse;
import com.talvitor.utils.Constants;

public class SignInModel  extends BaseModel<SignInModelListener> {

    public SignInModel(SignInModelListener listener) {
        super(listener);
    }

    public void doLogin(final String username, String pswrd) {
        getDataManager().login(username, pswrd).enqueue(new NetworkResponse<SignInResponse>(this) {
            @Override
            public void onSuccess(SignInResponse signInResponse) {
                if (null != getListener()){

                    // On a body code other than 200, the code and message are copied into this
                    // FailureResponse so the listener handles it like a failed call.
                    FailureResponse failureResponse = new FailureResponse();

                    if (signInResponse.getCode() != 200) {
                        failureResponse.setErrorCode(signInResponse.getCode());
                        failureResponse.setMsg(signInResponse.getMsg());
                        getListener().onLoginFailed(failureResponse);
                    } else {
                        getDataManager().setUserLoginStatus(Constants.LOGGED_IN);
                        getDataManager().saveUserLoginData(signInResponse.getLoginResponseResult());
                        getListener().onLoginSuccess(signInResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, FailureResponse failureResponse) {
                if(null != getListener()){
                    getListener().onLoginFailed(failureResponse);
                }
            }

            @Override
            public void onError(Throwable t) {
                if(null != getListener())
                    getListener().onUnknownRetrofitError();
            }
        });
    }
}
