package com.talvitor.homeactivity.changepassword;

import com.talvitor.base.BaseModelListener;
import com.talvitor.data.network.FailureResponse;

/**
 * Interface represents all the methods of {@link ChangePasswordModel}
 */
interface ChangePasswordModelListener extends BaseModelListener {
    /**
     * When change password is successfull
     */
    void onPasswordChangedSuccess();

    /**
     * When change password failed
     * @param failureResponse
     */
    void onPasswordChangeFailed(FailureResponse failureResponse);






}
