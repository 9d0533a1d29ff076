package com.talvitor.onboarding.splash;

import com.talvitor.base.BaseModel;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;

/**
 * This is used to communicate with database/ preference
 * Do all data calls in model and then callback to corresponding presenter with data
 */

public class SplashModel extends BaseModel<SplashModelListener> {

    SplashModel(SplashModelListener splashListener) {
        super(splashListener);
    }

    /*
    * This method will return login response if user has logged in this app before else login will return null
    * */
    public SignInResponseResult fetchUserLoginData() {
        return getDataManager().getUserLoginData();
    }
}
