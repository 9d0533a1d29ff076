/*
 * End-to-end account tests driven through the real screens against the stub server. Each test
 * starts from onboarding or home, types and clicks as a user would, and waits on the main looper
 * for the server's answer. It then checks the screen shown, the toast, the stored login and, where
 * it matters, what the server now accepts. account() gives a user the server knows, with name,
 * email and password at indices 0, 1 and 2. Helpers such as click, type, toast and storedLogin are
 * inherited from AccountTest.
 */
package com.talvitor.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvitor.R;
import com.talvitor.data.DataManager;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.homeactivity.HomeActivity;
import com.talvitor.homeactivity.audiorecorder.AudioRecorderAndAnalyzerFragment;
import com.talvitor.homeactivity.changepassword.ChangePasswordFragment;
import com.talvitor.homeactivity.profile.ProfileFragment;
import com.talvitor.onboarding.OnBoardingActivity;
import com.talvitor.onboarding.forgotpassword.ForgotPasswordFragment;
import com.talvitor.onboarding.getstartedscreen.GetStartedFragment;
import com.talvitor.onboarding.login.SignInFragment;
import com.talvitor.onboarding.signup.SignUpFragment;
import com.talvitor.onboarding.webview.WebViewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per account job, from the start through the app's own screens and the stub server. */
public class AccountJobsTest extends AccountTest {

    @Test
    public void getStartedOpensRecorderOrSignIn() {
        OnBoardingActivity activity = onboarding();
        click(activity, R.id.tv_get_started);
        // Get Started needs no login: it starts HomeActivity and finishes onboarding, and a home
        // then opens on the recorder.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        HomeActivity home = home();
        assertTrue(shown(home) instanceof AudioRecorderAndAnalyzerFragment);

        // A fresh onboarding is needed for the second path, because the first one is already
        // finishing.
        activity = onboarding();
        click(activity, R.id.tv_already_have_account);
        assertTrue(shown(activity) instanceof SignInFragment);
    }

    @Test
    public void signInFromGetStartedStoresLoginAndOpensHome() throws Exception {
        String[] account = account();
        OnBoardingActivity activity = onboarding();
        click(activity, R.id.tv_already_have_account);
        type(activity, R.id.et_name, account[0]);
        type(activity, R.id.et_password, account[2]);
        click(activity, R.id.tv_sign_in);
        // A successful sign-in shows up as onboarding finishing once the server's answer has been
        // handled.
        waitUntil(activity::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored login is the server's, so its email matches the account even though only the
        // name was typed.
        assertEquals(account[0], storedLogin().getUserName());
        assertEquals(account[1], storedLogin().getEmail());
        assertSessionWorks();
    }

    /** The stored login's token and user id are the server's: it lists that user's farts. */
    private static void assertSessionWorks() throws Exception {
        // A 200 code shows the server accepts the stored token for that user id.
        assertEquals(200, DataManager.getInstance().getUserFarts(storedLogin().getUserId(), 0).execute().body().getCode());
    }

    @Test
    public void signInFromRecorderReturnsToLoggedInRecorder() throws Exception {
        String[] account = account();
        HomeActivity home = home();
        // The recorder offers sign-in while logged out, and the sign-in screen opens inside
        // HomeActivity rather than onboarding.
        click(home, R.id.tv_sign_in);
        assertTrue(shown(home) instanceof SignInFragment);
        type(home, R.id.et_name, account[0]);
        type(home, R.id.et_password, account[2]);
        click(home, R.id.tv_sign_in);
        // Success here is the recorder coming back in place of the sign-in screen.
        waitUntil(() -> shown(home) instanceof AudioRecorderAndAnalyzerFragment);

        assertEquals(account[0], storedLogin().getUserName());
        View recorder = shown(home).getView();
        // After sign-in the recorder shows the profile button and hides the create-account prompt.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.fl_profile).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.ll_create_account).getVisibility());
    }

    @Test
    public void signUpStoresLoginAndOpensHome() throws Exception {
        // A fresh name keeps sign-up from meeting an email or user name the server already holds.
        String name = unique();
        OnBoardingActivity activity = onboarding();
        click(activity, R.id.tv_already_have_account);
        click(activity, R.id.tv_need_to_create_account);
        assertTrue(shown(activity) instanceof SignUpFragment);
        type(activity, R.id.et_name, name);
        type(activity, R.id.et_password, PASSWORD);
        type(activity, R.id.et_email, name + "@mail.example");
        click(activity, R.id.tv_sign_up);
        waitUntil(activity::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(name, storedLogin().getUserName());
        assertEquals(name + "@mail.example", storedLogin().getEmail());
        assertSessionWorks();
    }

    @Test
    public void signUpLinksOpenTermsPrivacyAndSignIn() {
        OnBoardingActivity activity = onboarding();
        click(activity, R.id.tv_already_have_account);
        click(activity, R.id.tv_need_to_create_account);
        TextView terms = shown(activity).getView().findViewById(R.id.tv_terms_conditions);
        // The terms text carries clickable spans: the first opens the terms page and the second
        // the privacy policy.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        String[] urls = {"http://legal.example/terms-condition", "http://legal.example/privacy-policy"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(terms);
            idle();
            assertTrue(shown(activity) instanceof WebViewFragment);
            WebView web = shown(activity).getView().findViewById(R.id.web_view);
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            // Popping returns to sign-up, so the next link is clicked from the same screen.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
        assertTrue(shown(activity) instanceof SignUpFragment);
        // On the sign-up screen this id leads back to sign-in.
        click(activity, R.id.tv_already_have_account);
        assertTrue(shown(activity) instanceof SignInFragment);
    }

    @Test
    public void forgotPasswordShowsServerMessageAndGoesBack() throws Exception {
        String[] account = account();
        OnBoardingActivity activity = onboarding();
        click(activity, R.id.tv_already_have_account);
        click(activity, R.id.tv_forgot_password);
        assertTrue(shown(activity) instanceof ForgotPasswordFragment);
        // The account's own email, so the server answers with a message naming that address.
        type(activity, R.id.et_email, account[1]);
        click(activity, R.id.tv_reset_password);
        waitUntil(() -> shown(activity) instanceof SignInFragment);

        // The toast shows the server's msg as sent, with the typed email in it.
        assertEquals("A link to reset your password has been sent to " + account[1], toast());
    }

    @Test
    public void profileShowsAccountChangesPasswordAndLogsOut() throws Exception {
        // The old-password field below relies on this login's password being PASSWORD.
        SignInResponseResult login = loggedIn();
        HomeActivity home = home();
        click(home, R.id.fl_profile);
        assertTrue(shown(home) instanceof ProfileFragment);
        assertEquals(login.getUserName(), text(home, R.id.tv_account_name));
        assertEquals(login.getEmail(), text(home, R.id.tv_email));

        click(home, R.id.rl_change_password_container);
        assertTrue(shown(home) instanceof ChangePasswordFragment);
        type(home, R.id.et_old_password, PASSWORD);
        type(home, R.id.et_new_password, "secret2");
        click(home, R.id.tv_reset_password);
        waitUntil(() -> shown(home) instanceof ProfileFragment);
        assertEquals(string(R.string.txt_password_change_successfully), toast());
        // A fresh login with the new password proves the server applied the change, not only that
        // the screen reported it.
        assertEquals(200, DataManager.getInstance().login(login.getUserName(), "secret2").execute().body().getCode());

        click(home, R.id.tv_logout);
        // Logout goes through a confirmation dialog, answered here with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        waitUntil(home::isFinishing);
        assertNull(storedLogin());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        // The intent home started is built into a real onboarding to check that it lands on Get
        // Started.
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        idle();
        assertTrue(shown(onboarding) instanceof GetStartedFragment);
        // The server ended the session: the old token is refused.
        DataManager.getInstance().saveUserLoginData(login);
        assertEquals(401, DataManager.getInstance().getUserFarts(login.getUserId(), 0).execute().body().getCode());
    }

    @Test
    public void expiredSessionClearsLoginAndSaysSo() throws Exception {
        SignInResponseResult login = loggedIn();
        // A token the stub server never issued; the test expects home to clear the login and show
        // the session_expired toast.
        login.setAccesstoken("unknown-to-the-server");
        DataManager.getInstance().saveUserLoginData(login);
        HomeActivity home = home();
        waitUntil(() -> string(R.string.session_expired).equals(toast()));
        assertNull(storedLogin());
        // Left where a logout leaves the user: onboarding's Get Started.
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        idle();
        assertTrue(shown(onboarding) instanceof GetStartedFragment);
    }

    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        OnBoardingActivity activity = onboarding();
        click(activity, R.id.tv_already_have_account);
        // Switched after the sign-in screen is up, so the failure hits the sign-in call itself and
        // brings no HTTP code.
        apiAt("http://unknown-host.example/api/");
        type(activity, R.id.et_name, unique());
        type(activity, R.id.et_password, PASSWORD);
        click(activity, R.id.tv_sign_in);
        waitUntil(() -> string(R.string.network_error).equals(toast()));
        // No dialog is left showing after the failure, and the user stays on sign-in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(activity) instanceof SignInFragment);
    }
}
