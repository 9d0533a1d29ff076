/*
 * Screen operations the forgot-password presenter calls, adding field-error display to the base
 * view contract.
 */
package com.talvitor.onboarding.forgotpassword;

import com.talvitor.base.BaseView;

public interface ForgotPasswordView extends BaseView {

    void clearPreviousErrors();
    void showEmailEmptyError();
    void showInvalidEmailError();
    @Override
    void popFragment();
}
