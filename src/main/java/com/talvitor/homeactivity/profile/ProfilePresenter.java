/*
 * Mediates between ProfileView and ProfileModel. It fills the view from the model on init, turns
 * clicks into view actions, and shows progress around the logout request, then hides it on either
 * outcome. Every call into the view is guarded by a null check, so callbacks after detach are
 * ignored.
 */
package com.talvitor.homeactivity.profile;

import com.talvitor.base.BasePresenter;
import com.talvitor.data.network.FailureResponse;

class ProfilePresenter extends BasePresenter<ProfileView> implements ProfileModelListener {

    /**
     * Created in setModel and released in destroy. init and onLogoutClickConfirm depend on
     * setModel having run first.
     */
    private ProfileModel model;

    public ProfilePresenter(ProfileView view) {
        super(view);
    }

    @Override
    public void destroy() {
        // Detaching the model's listener makes a logout response that is still pending return
        // early in ProfileModel, so it does not call back into this presenter.
        model.detachListener();
        model = null;
    }

    @Override
    public void setModel() {
        model = new ProfileModel(this);
    }

    @Override
    public void init() {
        if (getView() != null) {

            String username = model.fetchUsername();
            String emailId = model.fetchEmailId();

            getView().updateUsername(username);
            getView().updateEmailId(emailId);
        }
    }

    public void onBackClicked() {
        if (getView() != null) {
            // popFragment comes from BaseView, so the fragment stack handling lies outside this
            // screen.
            getView().popFragment();
        }
    }

    public void onChangePasswordClicked() {
        if (getView() != null) {
            getView().showChangePasswordFragment();
        }
    }

    public void onLogoutClicked() {
        if (getView() != null) {
            // Logout is not started here. It waits for the user to confirm in the dialog, which
            // calls onLogoutClickConfirm.
            getView().showLogoutConfirmationDialog();
        }
    }

    @Override
    public void onLogoutSuccess() {
        if (getView() != null) {
            getView().hideProgressDialog();
            getView().onLogoutSuccess();
        }
    }

    @Override
    public void onLogoutFailed(FailureResponse failureResponse) {
        if (getView() != null) {
            getView().hideProgressDialog();
            // The failure details are not used, so every logout failure shows the same generic
            // message.
            getView().showUnknownRetrofitError();
        }
    }

    public void onLogoutClickConfirm() {
        if (getView() != null) {
            // Progress is shown before the request starts, and both onLogoutSuccess and
            // onLogoutFailed hide it again.
            getView().showProgressDialog();
            model.initLogoutProcess();
        }
    }
}
