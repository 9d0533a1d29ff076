/*
 * Sends a password-recovery request for an email address and turns the asynchronous reply into one
 * of three listener callbacks. A body code of 200 reports success with the server message. Any
 * other body code, or a failure result, reports a FailureResponse. A thrown error becomes an
 * unknown-error callback. Each callback first checks that a listener is still attached, since the
 * reply can arrive after the presenter has detached.
 */
package com.talvitor.onboarding.forgotpassword;

import com.talvitor.base.BaseModel;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.NetworkResponse;
import com.talvitor.data.network.reponse.forgotpassword.PasswordRecoveryResponse;

public class ForgotPasswordModel extends BaseModel<ForgotPasswordModelListener> {

    public ForgotPasswordModel(ForgotPasswordModelListener listener) {
        super(listener);
    }

    public void initPasswordRecovery(String email_id) {
        getDataManager().passwordRecovery(email_id).enqueue(new NetworkResponse<PasswordRecoveryResponse>(this) {
            @Override
            public void onSuccess(PasswordRecoveryResponse passwordRecoveryResponse) {

                if (null != getListener()) {

                    // A delivered reply can still be a failure: its body code and message are
                    // copied into a FailureResponse so the presenter handles it like a failed
                    // call.
                    if(passwordRecoveryResponse.getCode()!= 200){

                        FailureResponse failureResponse = new FailureResponse();
                        failureResponse.setErrorCode(passwordRecoveryResponse.getCode());
                        failureResponse.setMsg(passwordRecoveryResponse.getMsg());

                        getListener().onPasswordRecoveryMailSentFailed(failureResponse);
                    } else {
                        getListener().onPasswordRecoveryMailSentSuccess(passwordRecoveryResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, FailureResponse failureResponse) {
                if(null != getListener())
                    getListener().onPasswordRecoveryMailSentFailed(failureResponse);
            }

            @Override
            public void onError(Throwable t) {
                if(null != getListener())
                    getListener().onUnknownRetrofitError();
            }
        });
    }
}
