/*
 * Tests saving and sharing a freshly analysed recording from the visualizer, both logged out and
 * logged in. Each test opens the visualizer on a generated WAV and works the cancel, rip-a-new-one
 * and pass-my-gas controls and their dialogs. It then checks toasts, the stub server's farts and
 * uploaded files, and the local farts table. toast and dialogText are helpers that OldFartsTest
 * shares.
 */
package com.talvitor.farts;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvitor.R;
import com.talvitor.data.DataManager;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.network.reponse.loginresponse.SignInResponseResult;
import com.talvitor.homeactivity.HomeActivity;
import com.talvitor.homeactivity.audiorecorder.AudioRecorderAndAnalyzerFragment;
import com.talvitor.homeactivity.audiovisualizer.AudioVisualizerFragment;
import com.talvitor.onboarding.signup.SignUpFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: saving and sharing from the visualizer. */
public class SaveTest extends FartTest {

    /**
     * Polls until the latest toast has exactly this text, because saving finishes off the test
     * thread. An earlier toast with the same text also satisfies it.
     */
    static void toast(String text) throws InterruptedException {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads a view's text inside the window of the most recent dialog.
     */
    static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    @Test
    public void cancelOrRipANewOneOffersSavingAndSavingUploadsAndStoresTheFart() throws Exception {
        File wav = wav("saver1", 2000);
        HomeActivity home = visualizer(wav);
        View screen = shown(home).getView();
        // Logged out, the save dialog offers an account, and its button opens sign-up instead of
        // saving.
        click(screen, R.id.iv_cancel); // logged out
        assertEquals("Create a free account", dialogText(R.id.tv_create_a_free_account));
        clickInDialog(R.id.cv_create_a_free_acount);
        assertTrue(shown(home) instanceof SignUpFragment);
        // Pops sign-up synchronously, so the visualizer's screen view captured earlier is again
        // the one shown.
        home.getSupportFragmentManager().popBackStackImmediate();

        SignInResponseResult user = logIn("saver1", true);
        click(screen, R.id.iv_cancel);
        // After login the same dialog view reads "Save"; the cross closes it without saving.
        assertEquals("Save", dialogText(R.id.tv_create_a_free_account));
        clickInDialog(R.id.iv_cross);
        // Rip-a-new-one shows the same dialog, and confirming it saves before the recorder screen
        // returns.
        click(screen, R.id.fl_rip_a_new_one);
        clickInDialog(R.id.cv_create_a_free_acount);
        toast("Fart saved");

        assertTrue(shown(home) instanceof AudioRecorderAndAnalyzerFragment);
        JsonObject fart = serverFarts(user.getUserId()).get(0).getAsJsonObject();
        // The audio uploaded must be byte-for-byte the recorded WAV, and some image must have been
        // uploaded too.
        assertArrayEquals(Files.readAllBytes(wav.toPath()), http("GET", fart.get("audio_url").getAsString(), null));
        assertTrue(http("GET", fart.get("image_url").getAsString(), null).length > 0);
        List<FartEntity> stored = storedFarts();
        assertEquals(1, stored.size());
        // The local row mirrors the server's id, deep link and score.
        assertEquals(fart.get("rec_id").getAsInt(), stored.get(0).getId());
        assertEquals(fart.get("deep_link_url").getAsString(), stored.get(0).getFartDeepLinkUrl());
        assertEquals(fart.get("score").getAsInt(), stored.get(0).getFartScore());
    }

    @Test
    public void passMyGasSavesThenSharesTheDeepLinkAndASavedFartAtOnce() throws Exception {
        HomeActivity home = visualizer(wav("sharer1", 2000));
        View screen = shown(home).getView();
        // Logged out, sharing only offers the dialog; the cross dismisses it.
        click(screen, R.id.ll_pass_my_gas); // logged out
        assertEquals("Want to share this fart?", dialogText(R.id.tv_want_to_share));
        clickInDialog(R.id.iv_cross);

        SignInResponseResult user = logIn("sharer1", true);

        click(screen, R.id.ll_pass_my_gas);
        // Sharing first saves, so the share activity starts only after the upload and the save
        // reply.
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent share = shadowOf(home).getNextStartedActivity();
        String link = serverFarts(user.getUserId()).get(0).getAsJsonObject().get("deep_link_url").getAsString();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text must quote the on-screen score as "scored a N." and end with the new deep link.
        assertTrue(text, text.contains("scored a " + text(screen, R.id.tv_fart_score) + ".") && text.endsWith(link));

        click(screen, R.id.ll_pass_my_gas);
        // The second share starts at once with the same text, and the server still holds one fart,
        // so no second save was made.
        assertEquals(text, shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, serverFarts(user.getUserId()).size());
        // The fart is already saved, so cancel goes straight to the recorder with no save dialog.
        click(screen, R.id.iv_cancel);
        assertTrue(shown(home) instanceof AudioRecorderAndAnalyzerFragment);
    }

    @Test
    public void aFailedUploadOrRefusedSaveKeepsTheFartAndTheRetryReusesTheUploads() throws Exception {
        SignInResponseResult user = logIn("retrier1", true);
        File wav = wav("retrier1", 2000), away = new File(wav.getPath() + ".away");
        HomeActivity home = visualizer(wav);
        View screen = shown(home).getView();

        // Moving the WAV away makes the upload fail, so no share may start.
        assertTrue(wav.renameTo(away));
        click(screen, R.id.ll_pass_my_gas);
        toast("The fart was not saved. Please check your internet connection.");
        assertNull(shadowOf(home).getNextStartedActivity());

        assertTrue(away.renameTo(wav));
        // Saving a user id 1000 off makes the server refuse the save as another user's. The
        // visualizer stays and nothing is stored locally.
        user.setUserId(user.getUserId() + 1000);
        DataManager.getInstance().saveUserLoginData(user);
        click(screen, R.id.iv_cancel);
        clickInDialog(R.id.cv_create_a_free_acount);
        toast("This is another user's account");
        assertTrue(shown(home) instanceof AudioVisualizerFragment);
        assertTrue(storedFarts().isEmpty());

        user = logIn("retrier1", false);
        // With the WAV deleted, a new upload could not succeed. A successful save here therefore
        // reuses the uploads from the earlier refused attempt.
        assertTrue(wav.delete()); // an upload now would fail
        click(screen, R.id.iv_cancel);
        clickInDialog(R.id.cv_create_a_free_acount);
        toast("Fart saved");
        assertEquals(1, serverFarts(user.getUserId()).size());
    }
}
