/*
 * Defines the calls the profile presenter makes into its screen, in addition to those in BaseView.
 */
package com.talvitor.homeactivity.profile;

import com.talvitor.base.BaseView;

interface ProfileView extends BaseView {
    void showChangePasswordFragment();

    void updateUsername(String username);

    void updateEmailId(String emailId);

    void showLogoutConfirmationDialog();

    void onLogoutSuccess();
}
