package com.talvitor.onboarding.splash;

import com.talvitor.base.BaseView;

/**
 * SplashView should be implemented by the SplashFragment
 * and be used by Presenters
 */

public interface SplashView extends BaseView {
    void showHomeScreen();

    void showGetStartedScreen();
}
