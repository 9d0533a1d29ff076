/*
 * Drives the onboarding and home screens through Robolectric to check that the sign-in, sign-up,
 * password recovery and password change forms check their fields locally in a fixed order, and
 * only then send a request. It then checks that each server answer lands on the right field layout
 * or in a toast. Codes the stub server never sends are passed straight to the screen's presenter,
 * read from its private field. Further tests cover logout after the server has ended the session,
 * sign-up started inside HomeActivity, and how a timeout and a refused connection are reported.
 */
package com.talvitor.account;

import android.app.AlertDialog;
import android.database.Cursor;
import android.arch.persistence.room.RoomDatabase;
import android.view.View;

import com.talvitor.R;
import com.talvitor.data.DataManager;
import com.talvitor.data.db.entities.FartStatusEntity;
import com.talvitor.data.network.FailureResponse;
import com.talvitor.homeactivity.HomeActivity;
import com.talvitor.homeactivity.audiorecorder.AudioRecorderAndAnalyzerFragment;
import com.talvitor.homeactivity.changepassword.ChangePasswordFragment;
import com.talvitor.onboarding.OnBoardingActivity;
import com.talvitor.onboarding.forgotpassword.ForgotPasswordFragment;
import com.talvitor.onboarding.forgotpassword.ForgotPasswordPresenter;
import com.talvitor.onboarding.login.SignInPresenter;
import com.talvitor.onboarding.signup.SignUpFragment;
import com.talvitor.onboarding.signup.SignUpPresenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks, server codes and error routes the account jobs rest on. */
public class AccountRulesTest extends AccountTest {

    /**
     * Builds a failure as the network layer hands it to a presenter, so error routes can be
     * reached without the server sending that code.
     */
    private static FailureResponse failure(int code, String msg) {
        FailureResponse failure = new FailureResponse();
        failure.setErrorCode(code);
        failure.setMsg(msg);
        return failure;
    }

    /** Clicks the button and waits for the server's answer. */
    private static void send(OnBoardingActivity activity, int button) throws Exception {
        // click only idles the main looper, so without networkIdle the asserts after a send would
        // read the fields before the reply arrived.
        click(activity, button);
        networkIdle();
    }

    @Test
    public void signInChecksFieldsThenServerCodes() throws Exception {
        String[] account = account();
        OnBoardingActivity activity = onboarding();
        // Leaves Get Started for the form holding the sign-in button; every lookup goes through
        // the fragment shown at that moment.
        click(activity, R.id.tv_already_have_account);
        int name = R.id.text_input_layout_name, password = R.id.text_input_layout_pswd;

        // Each attempt changes one field from the last, so the errors show the order of checks:
        // name empty, name short, password empty, password short; three spaces count as an empty
        // password.
        click(activity, R.id.tv_sign_in);
        assertEquals(string(R.string.empty_username_error), error(activity, name));
        type(activity, R.id.et_name, " ab ");
        click(activity, R.id.tv_sign_in);
        assertEquals(string(R.string.username_small_error), error(activity, name));
        type(activity, R.id.et_name, account[0]);
        type(activity, R.id.et_password, "   ");
        click(activity, R.id.tv_sign_in);
        // A passing name clears its earlier error, so only the password layout carries one.
        assertNull(error(activity, name));
        assertEquals(string(R.string.empty_password_error), error(activity, password));
        type(activity, R.id.et_password, "12345");
        click(activity, R.id.tv_sign_in);
        assertEquals(string(R.string.password_smaller_error), error(activity, password));

        // Both fields now pass, so the request goes out; the name exists on the server, and the
        // password layout gets the server's error.
        type(activity, R.id.et_password, "wrong-password");
        send(activity, R.id.tv_sign_in);
        assertEquals(string(R.string.incorrect_password), error(activity, password));
        // A fresh name has no account, so the error moves to the name layout and the password
        // error is cleared; neither failure stores a login.
        type(activity, R.id.et_name, unique());
        send(activity, R.id.tv_sign_in);
        assertNull(error(activity, password));
        assertEquals(string(R.string.incorrect_username), error(activity, name));
        assertNull(storedLogin());

        // The toast codes never come from the stub for checked fields: given as the model hands them on.
        ((SignInPresenter) field(shown(activity), "presenter")).onLoginFailed(failure(207, "Account blocked"));
        // The toast shows the response's own message, not a string resource.
        assertEquals("Account blocked", toast());
    }

    @Test
    public void signUpChecksFieldsThenServerCodes() throws Exception {
        String[] account = account();
        OnBoardingActivity activity = onboarding();
        click(activity, R.id.tv_already_have_account);
        click(activity, R.id.tv_need_to_create_account);
        int name = R.id.text_input_layout_name, password = R.id.text_input_layout_pswd, email = R.id.text_input_layout_email;

        // Sign-up checks name, then password, then email, each with its own layout error.
        click(activity, R.id.tv_sign_up);
        assertEquals(string(R.string.empty_username_error), error(activity, name));
        type(activity, R.id.et_name, "ab");
        click(activity, R.id.tv_sign_up);
        assertEquals(string(R.string.username_small_error), error(activity, name));
        type(activity, R.id.et_name, account[0]);
        click(activity, R.id.tv_sign_up);
        assertEquals(string(R.string.empty_password_error), error(activity, password));
        type(activity, R.id.et_password, "12345");
        click(activity, R.id.tv_sign_up);
        assertEquals(string(R.string.password_smaller_error), error(activity, password));
        type(activity, R.id.et_password, PASSWORD);
        click(activity, R.id.tv_sign_up);
        assertNull(error(activity, password));
        assertEquals(string(R.string.empty_email_error), error(activity, email));
        // This address passes the empty check but fails the format check, which here is shown as a
        // toast while the email layout stays clear.
        type(activity, R.id.et_email, "someone@mail");
        click(activity, R.id.tv_sign_up);
        assertNull(error(activity, email));
        assertEquals(string(R.string.invalid_email_error), toast());

        // The email made by account() is already on the server, whose message text is set on the
        // email layout as sent.
        type(activity, R.id.et_email, account[1]);
        send(activity, R.id.tv_sign_up);
        assertEquals("This email is already registered", error(activity, email));
        // A new email with the taken name moves the error to the name layout; nothing is stored
        // and the sign-up form stays shown.
        type(activity, R.id.et_email, unique() + "@mail.example");
        send(activity, R.id.tv_sign_up);
        assertNull(error(activity, email));
        assertEquals("This user name is already taken", error(activity, name));
        assertNull(storedLogin());
        assertTrue(shown(activity) instanceof SignUpFragment);

        // As for sign-in: a toast code as the model hands it on.
        ((SignUpPresenter) field(shown(activity), "presenter")).onSignUpFailed(failure(101, "Try later"));
        assertEquals("Try later", toast());
    }

    @Test
    public void forgotPasswordChecksEmailThenServerCodes() throws Exception {
        OnBoardingActivity activity = onboarding();
        click(activity, R.id.tv_already_have_account);
        click(activity, R.id.tv_forgot_password);
        int email = R.id.text_input_layout_email;

        // Recovery shows the format error on the email layout, unlike sign-up, which toasts it.
        click(activity, R.id.tv_reset_password);
        assertEquals(string(R.string.empty_email_error), error(activity, email));
        type(activity, R.id.et_email, "someone");
        click(activity, R.id.tv_reset_password);
        assertEquals(string(R.string.invalid_email_error), error(activity, email));
        // A well-formed address with no account gets the same invalid-email error after the
        // request, and the screen stays.
        type(activity, R.id.et_email, unique() + "@mail.example");
        send(activity, R.id.tv_reset_password);
        assertEquals(string(R.string.invalid_email_error), error(activity, email));
        assertTrue(shown(activity) instanceof ForgotPasswordFragment);

        // Other codes (the stub has none for a checked email), as the model hands them on.
        ((ForgotPasswordPresenter) field(shown(activity), "presenter")).onPasswordRecoveryMailSentFailed(failure(418, "x"));
        // An unknown code such as 418 gives the generic toast, not the response's message "x", and
        // the form stays.
        assertEquals(string(R.string.something_went_wrong), toast());
        assertTrue(shown(activity) instanceof ForgotPasswordFragment);
    }

    @Test
    public void changePasswordChecksFieldsThenServerAnswer() throws Exception {
        // A server-made login is stored before HomeActivity starts, so the profile and
        // change-password screens are reachable.
        loggedIn();
        HomeActivity home = home();
        click(home, R.id.fl_profile);
        click(home, R.id.rl_change_password_container);
        int oldPassword = R.id.text_input_layout_old_password, newPassword = R.id.text_input_layout_new_password;

        // Checks run old password empty, old short, then new empty, new short; the empty error is
        // txt_password_empty_error, not the onboarding resource.
        click(home, R.id.tv_reset_password);
        assertEquals(string(R.string.txt_password_empty_error), error(home, oldPassword));
        type(home, R.id.et_old_password, "12345");
        click(home, R.id.tv_reset_password);
        assertEquals(string(R.string.password_smaller_error), error(home, oldPassword));
        // A long enough old password passes its check, so the error moves to the new-password
        // layout.
        type(home, R.id.et_old_password, "wrong-password");
        click(home, R.id.tv_reset_password);
        assertNull(error(home, oldPassword));
        assertEquals(string(R.string.txt_password_empty_error), error(home, newPassword));
        type(home, R.id.et_new_password, "12345");
        click(home, R.id.tv_reset_password);
        assertEquals(string(R.string.password_smaller_error), error(home, newPassword));

        // Both fields pass; the old password does not match PASSWORD, so the server's answer comes
        // as a toast and the fragment stays.
        type(home, R.id.et_new_password, "secret2");
        click(home, R.id.tv_reset_password);
        networkIdle();
        assertEquals("Old password is incorrect", toast());
        assertTrue(shown(home) instanceof ChangePasswordFragment);
    }

    @Test
    public void logoutOfAnExpiredSessionStillClearsLocalData() throws Exception {
        loggedIn();
        HomeActivity home = home();
        // Waits for HomeActivity's start-up to set a quotes version above zero, so the zero
        // checked after logout shows that logout reset it.
        waitUntil(() -> DataManager.getInstance().getFartQuotesVersion() > 0);
        networkIdle();
        // One status row is inserted; the table count is polled because the insert is not seen at
        // once.
        DataManager.getInstance().insertFartStatus(new FartStatusEntity(7));
        waitUntil(() -> rows("t_fart_status") == 1);
        // The session ends on the server (as when it expires); the app still holds its login.
        assertEquals(200, DataManager.getInstance().hitLogoutApi().execute().body().getCode());

        // The logout request now meets an ended session, yet the activity finishes, the login is
        // cleared, the quotes version drops to zero and the status rows go.
        click(home, R.id.fl_profile);
        click(home, R.id.tv_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        networkIdle();
        assertTrue(home.isFinishing());
        assertNull(storedLogin());
        assertEquals(0, DataManager.getInstance().getFartQuotesVersion());
        waitUntil(() -> rows("t_fart_status") == 0);
    }

    /**
     * Counts rows with raw SQL on the Room database read from DataManager's private dbManager
     * field; any failure becomes an AssertionError, so callers need no throws.
     */
    private static int rows(String table) {
        try {
            RoomDatabase db = (RoomDatabase) field(DataManager.getInstance(), "dbManager");
            try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query("SELECT COUNT(*) FROM " + table)) {
                // COUNT(*) always yields one row, whose first column is the count.
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signUpInsideHomeReturnsToLoggedInRecorder() throws Exception {
        // No login is stored, so the recorder screen offers sign-in, and sign-up is reached from
        // there.
        String name = unique();
        HomeActivity home = home();
        click(home, R.id.tv_sign_in);
        click(home, R.id.tv_need_to_create_account);
        type(home, R.id.et_name, name);
        type(home, R.id.et_password, PASSWORD);
        type(home, R.id.et_email, name + "@mail.example");
        click(home, R.id.tv_sign_up);
        waitUntil(() -> shown(home) instanceof AudioRecorderAndAnalyzerFragment);

        // The sign-in and sign-up screens pushed above the recorder are popped, leaving no
        // back-stack entries, and the profile entry shows for the new login.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(name, storedLogin().getUserName());
        assertEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.fl_profile).getVisibility());
    }

    @Test
    public void networkErrorsReachTheScreenByKind() throws Exception {
        OnBoardingActivity activity = onboarding();
        click(activity, R.id.tv_already_have_account);
        type(activity, R.id.et_name, unique());
        type(activity, R.id.et_password, PASSWORD);
        // The socket listens with a backlog of 5 but never accepts or reads; the connection is
        // made, and the 500 ms read timeout set by apiAt fires, giving network_error.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // A server that takes the request and never answers: a timeout.
            apiAt("http://localhost:" + silent.getLocalPort() + "/api/");
            click(activity, R.id.tv_sign_in);
            waitUntil(() -> string(R.string.network_error).equals(toast()));
        }
        // Binding and closing at once gives a free port with no listener, so the connection is
        // refused; the try block closed the silent socket first.
        ServerSocket closed = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        closed.close();
        // Nothing listens there: the connection is refused, an error of no kind singled out.
        apiAt("http://localhost:" + closed.getLocalPort() + "/api/");
        click(activity, R.id.tv_sign_in);
        waitUntil(() -> string(R.string.something_went_wrong).equals(toast()));
    }
}
