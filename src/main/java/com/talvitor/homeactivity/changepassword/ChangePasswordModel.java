/*
 * Sends the change-password request and maps its reply to ChangePasswordModelListener calls. A 200
 * code in the body means success; any other body code, a transport failure or an unexpected error
 * is reported as a failure, each only while a listener is attached.
 */
package com.talvitor.homeactivity.changepassword;

import com.talvitor.base.BaseModel;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.NetworkResponse;
import com.talvitor.data.network.reponse.changepassword.ChangePasswordResponse;

class ChangePasswordModel extends BaseModel<ChangePasswordModelListener> {
    public ChangePasswordModel(ChangePasswordModelListener modelListener) {
        super(modelListener);
    }

    public void changeUserPassword(String oldPass, String newPass) {
        getDataManager().changeUserPassword(oldPass, newPass).enqueue(new NetworkResponse<ChangePasswordResponse>(this) {
            @Override
            public void onSuccess(ChangePasswordResponse response) {
                if (getListener() != null) {
                    FailureResponse failureResponse = new FailureResponse();
                    // Only code 200 counts as success; for example 400 becomes a FailureResponse
                    // holding 400 and the server message.
                    if (response.getCode() == 200) {
                        getListener().onPasswordChangedSuccess();
                    } else {
                        failureResponse.setErrorCode(response.getCode());
                        failureResponse.setMsg(response.getMessage());
                        getListener().onPasswordChangeFailed(failureResponse);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, FailureResponse failureResponse) {
                if (getListener() != null)
                    getListener().onPasswordChangeFailed(failureResponse);
            }

            @Override
            public void onError(Throwable error) {
                // Errors carry no response, so only the generic unknown-error callback is made.
                if (getListener() != null)
                    getListener().onUnknownRetrofitError();
            }
        });
    }
}
