/*
 * Sends the sign-up request and turns its result into SignUpModelListener callbacks. A reply with
 * code 200 is saved as the logged-in user and then reported as success. Any other code, an HTTP
 * failure or a transport error is reported as a failure instead. Every callback is skipped when no
 * listener is attached.
 */
package com.talvitor.onboarding.signup;

import com.talvitor.base.BaseModel;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.NetworkResponse;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.data.network.reponse.signupresponse.SignUpResponse;
import com.talvitor.data.network.reponse.signupresponse.SignUpResponseResult;

/**
 * Model class for SignUpPresenter
 */

 class SignUpModel extends BaseModel<SignUpModelListener> {

    public SignUpModel(SignUpModelListener listener) {
        super(listener);
    }

    public void doSignUp(final String username, String password, String email){
        // The call is queued and runs asynchronously; the NetworkResponse handler is given this
        // model.
        getDataManager().signUp(username, password, email).enqueue(new NetworkResponse<SignUpResponse>(this) {
            @Override
            public void onSuccess(SignUpResponse data) {
                if(getListener() != null) {
                    FailureResponse failureResponse = new FailureResponse();
                    // The transport can succeed while the body still carries an error code; e.g.
                    // code 420 with a message becomes a FailureResponse, which the presenter shows
                    // under the email field.
                    if(data.getCode() != 200) {
                        failureResponse.setErrorCode(data.getCode());
                        failureResponse.setMsg(data.getMsg());

                        getListener().onSignUpFailed(failureResponse);
                    } else {
                        // Saved before the listener is told, so the session is already stored when
                        // the host reacts to success.
                        saveUserLoginData(data.getResult());

                        getListener().onSignUpSuccess(data.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int serverStatusCode, FailureResponse failureResponse) {
                if (getListener() != null) {
                    getListener().onSignUpFailed(failureResponse);
                }
            }

            @Override
            public void onError(Throwable t) {
                if(getListener() != null) {
                    getListener().onUnknownRetrofitError();
                }
            }
        });
    }

    private void saveUserLoginData(SignUpResponseResult data) {
        // Copies the sign-up result into the sign-in result type, so both flows store the user
        // through the same saveUserLoginData call.
        SignInResponseResult tempData = new SignInResponseResult();
        tempData.setAccesstoken(data.getAccesstoken());
        tempData.setEmail(data.getEmail());
        tempData.setStatus(data.getStatus());
        tempData.setUserId(data.getUserId());
        tempData.setUserName(data.getUserName());
        tempData.setImage(data.getImage());

        getDataManager().saveUserLoginData(tempData);
    }
}
