/*
 * Checks how OnBoardingActivity starts under Robolectric, where the main looper's clock moves only
 * as far as the test idles it. The tests cover how long the splash stays, where a stored login
 * leads, that a pause and resume does not start HomeActivity twice, and that a recreated activity
 * keeps its screen. Each test starts from the fresh singletons that AppTest leaves behind.
 */
package com.talvitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talvitor.data.DataManager;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.homeactivity.HomeActivity;
import com.talvitor.onboarding.OnBoardingActivity;
import com.talvitor.onboarding.getstartedscreen.GetStartedFragment;
import com.talvitor.onboarding.login.SignInFragment;
import com.talvitor.onboarding.splash.SplashFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    @Test
    public void splashLastsThreeSecondsThenGetStartedWithoutLogin() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // 2.9 s here and 0.2 s more below bracket the switch from splash to Get Started, between
        // 2.9 and 3.1 s after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(shown(activity) instanceof SplashFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shown(activity) instanceof GetStartedFragment);
    }

    @Test
    public void launcherWithStoredLoginGoesToHome() throws Exception {
        SignInResponseResult login = new SignInResponseResult();
        login.setUserId(1);
        login.setAccesstoken("token");
        // A login holding only a user id and a token is enough for the launch to count as logged
        // in.
        DataManager.getInstance().saveUserLoginData(login);

        // Goes through Start.launch, so this also checks the manifest's launcher entry and the 3.5
        // s run it gives the splash.
        Activity activity = com.talvitor.start.Start.launch(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.talvitor"));

        assertTrue(activity instanceof OnBoardingActivity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashPausedAndResumedWithoutStopGoesOnOnce() {
        SignInResponseResult login = new SignInResponseResult();
        login.setUserId(1);
        login.setAccesstoken("token");
        DataManager.getInstance().saveUserLoginData(login);
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.pause().resume(); // e.g. a dialog over it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // Traced: setup at 0 s, pause and resume at 1 s, no HomeActivity by 3.9 s, then exactly
        // one by 8.9 s.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(HomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull("HomeActivity opened once", shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aRecreatedOnboardingKeepsItsScreen() {
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Clicked at 3.1 s, after the splash has given way to Get Started.
        controller.get().findViewById(R.id.tv_already_have_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(controller.get()) instanceof SignInFragment);

        // Idling another 3.1 s after the recreation checks that the splash does not replace the
        // restored SignInFragment.
        controller = recreate(controller, OnBoardingActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(shown(controller.get()) instanceof SignInFragment);
    }
}
