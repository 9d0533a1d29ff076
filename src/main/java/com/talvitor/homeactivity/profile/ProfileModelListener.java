/*
 * Defines the callbacks ProfileModel uses to report the outcome of the logout request.
 */
package com.talvitor.homeactivity.profile;

import com.talvitor.base.BaseModelListener;
import com.talvitor.data.network.FailureResponse;

interface ProfileModelListener extends BaseModelListener {
    void onLogoutSuccess();

    void onLogoutFailed(FailureResponse failureResponse);
}
