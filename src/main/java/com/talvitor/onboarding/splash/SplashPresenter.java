package com.talvitor.onboarding.splash;

import com.talvitor.base.BasePresenter;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;

/**
 * This is used as bridge between view and model
 * Do all business logic related code here
 * Perform all user interactions here
 * Do all data calls in model and then callback to corresponding presenter with data
 */
public class SplashPresenter extends BasePresenter<SplashView> implements SplashModelListener {
    private SplashModel splashModel;

    public SplashPresenter(SplashView view) {
        super(view);
    }

    @Override
    public void init() {
        SignInResponseResult signInResponseResult = splashModel.fetchUserLoginData();
        if (getView() != null) {
            if (signInResponseResult == null)
                getView().showGetStartedScreen();
            else
                getView().showHomeScreen();
        }
    }

    @Override
    public void destroy() {
        splashModel.detachListener();
        splashModel = null;
    }

    @Override
    public void setModel() {
        splashModel = new SplashModel(this);
    }
}
