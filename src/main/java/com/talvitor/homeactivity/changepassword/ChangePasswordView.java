package com.talvitor.homeactivity.changepassword;

import com.talvitor.base.BaseView;

/**
 * Interface represents all the operations performed on UI and all common UI
 * for Change password view
 */
interface ChangePasswordView extends BaseView {
    /**
     * Method used to show old password Empty error under Old Password Editext
     */
    void showOldPasswordEmptyError();

    /**
     * Method used to show new password Empty error under New password Editext
     */
    void showNewPasswordEmptyError();

    /**
     * Method used to show password mismatch Error
     */
    void showPasswordMismatchError();

    /**
     * Method used to show old password small error
     */
    void showSmallOldPasswordError();

    /**
     * Method used to show new password small error
     */
    void showSmallNewPasswordError();

    /**
     * Method used to clear old password error under Old Password Editext& clear new password error under
     * new Password Editext
     */
    void clearPreviousErrors();


}
