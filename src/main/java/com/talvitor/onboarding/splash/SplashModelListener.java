package com.talvitor.onboarding.splash;

import com.talvitor.base.BaseModelListener;

/**
 * todo SplashModelListener should have all the callback methods for model response
 */
public interface SplashModelListener extends BaseModelListener {
}
