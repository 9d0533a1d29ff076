/*
 * Declares no methods, so implementing it adds no behavior or contract.
 */
package com.talvitor.onboarding.splash;

public interface SplashListener {
}
