/*
 * Carries out the profile screen's data work. It reads the stored user name and email, and it runs
 * the asynchronous logout call whose outcome is reported to the ProfileModelListener.
 */
package com.talvitor.homeactivity.profile;

import com.talvitor.base.BaseModel;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.data.network.NetworkResponse;
import com.talvitor.data.network.reponse.logoutresponse.LogoutResponse;

class ProfileModel extends BaseModel<ProfileModelListener> {

    public ProfileModel(ProfileModelListener listener) {
        super(listener);
    }

    public void initLogoutProcess() {
        // The request is enqueued, so the result arrives later through one of the three callbacks
        // below, and each callback first checks that the listener is still attached.
        getDataManager().hitLogoutApi().enqueue(new NetworkResponse<LogoutResponse>(this) {
            @Override
            public void onSuccess(LogoutResponse response) {
                // A null listener means the presenter has detached, for example because the screen
                // was closed, so the result is dropped.
                if (getListener() == null) return;


                FailureResponse failureResponse = new FailureResponse();

                int responseCode = response.getCode();

                // A 401 counts as a successful logout. If the server says the session is already
                // invalid, local data is still cleared and the user is sent out. For example code
                // 401 goes down this branch, while code 500 builds a FailureResponse carrying 500
                // and the server message.
                if (responseCode == 200 || responseCode == 401) {
                    getDataManager().clearOnLogout();
                    getListener().onLogoutSuccess();
                } else {
                    failureResponse.setErrorCode(response.getCode());
                    failureResponse.setMsg(response.getMessage());
                    getListener().onLogoutFailed(failureResponse);
                }
            }

            @Override
            public void onFailure(int httpCode, FailureResponse failureResponse) {
                if (getListener() == null) return;

                getListener().onLogoutFailed(failureResponse);
            }

            @Override
            public void onError(Throwable error) {
                if (getListener() == null) return;

                getListener().onUnknownRetrofitError();
            }
        });
    }

    /**
     * Reads the login data stored locally, with no network call, so init can fill the screen
     * synchronously.
     */
    public String fetchUsername() {
        return getDataManager().getUserLoginData().getUserName();
    }

    public String fetchEmailId() {
        return getDataManager().getUserLoginData().getEmail();
    }
}
