/*
 * Drives the old-farts list and the saved-fart screen under Robolectric against the stub server,
 * then checks the screens, the server's farts and the local farts table. Each test logs in and
 * puts farts on the server, either by saving from the visualizer or through serverFart, then opens
 * the list with oldFarts. From there it clicks rows, delete buttons and dialogs. open and
 * playAndStop are steps shared by several tests: playAndStop uses the player that open has waited
 * to be prepared. confirm answers the latest alert dialog, so it must follow the click that shows
 * the dialog meant.
 */
package com.talvitor.farts;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.talvitor.R;
import com.talvitor.data.DataManager;
import com.talvitor.data.db.entities.FartStatusEntity;
import com.talvitor.homeactivity.HomeActivity;
import com.talvitor.homeactivity.audiorecorder.AudioRecorderAndAnalyzerFragment;
import com.talvitor.homeactivity.oldfarts.OldFartsFragment;
import com.talvitor.homeactivity.oldfartvisualizer.OldFartVisualizerFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.Executors;

import stubserver.StubServer;

import static com.talvitor.farts.SaveTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 and 13: the old farts and a saved fart. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldFartsTest extends FartTest {

    /**
     * Takes whichever AlertDialog Robolectric saw last, so calling it before the delete
     * confirmation appears would press an earlier dialog's button.
     */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aSavedFartIsListedAfterAFreshLoginAndCanBeDeleted() throws Exception {
        int user = logIn("lister1", true).getUserId();
        // A 2000 ms recording, so the row later reads "2.0 Seconds".
        HomeActivity first = visualizer(wav("lister1", 2000));
        click(shown(first).getView(), R.id.iv_cancel);
        clickInDialog(R.id.cv_create_a_free_acount);
        toast("Fart saved");
        // The server's record is read before logging out and becomes the expected values for the
        // row shown after the fresh login.
        JsonObject fart = serverFarts(user).get(0).getAsJsonObject();
        settle();
        // Logging out must empty the local farts table, so the row asserted below can only have
        // come back from the server.
        DataManager.getInstance().clearOnLogout();
        settle();
        assertTrue(storedFarts().isEmpty());

        logIn("lister1", false);
        HomeActivity home = oldFarts(1);
        View row = rows(home).getChildAt(0);
        assertEquals("OLD FARTS 1", text(home.getWindow().getDecorView(), R.id.tv_header));
        assertEquals(fart.get("score").getAsString(), text(row, R.id.row_tv_score));
        assertEquals("2.0 Seconds", text(row, R.id.row_tv_duration));
        // The row's date is lowercased before comparing, so only its letters' case may differ from
        // the date helper's output.
        assertEquals(date(fart.get("timestamp").getAsLong()), text(row, R.id.row_tv_date).toLowerCase());
        ImageView thumbnail = row.findViewById(R.id.row_iv_graph);
        // The thumbnail arrives after the row is bound, so the test polls for a drawable rather
        // than reading it at once.
        until(() -> thumbnail.getDrawable() != null);
        Bitmap image = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap(); // the uploaded picture,
        // A fully transparent top-left pixel beside a fully opaque centre (alpha 0 against 255) is
        // how the test sees the rounded corners.
        assertEquals(0, Color.alpha(image.getPixel(0, 0)));                    // its corners rounded
        assertEquals(255, Color.alpha(image.getPixel(image.getWidth() / 2, image.getHeight() / 2)));

        // Deleting needs the confirmation. The row, the header count and the server's list must
        // all reach zero together.
        click(row, R.id.iv_delete);
        confirm();
        until(() -> rows(home).getChildCount() == 0);
        assertEquals("OLD FARTS 0", text(home.getWindow().getDecorView(), R.id.tv_header));
        assertEquals(0, serverFarts(user).size());
        // The recorder screen shows the same count, so it must also read 0 after the delete.
        click(home.getWindow().getDecorView(), R.id.fl_rip_a_new_one);
        assertTrue(shown(home) instanceof AudioRecorderAndAnalyzerFragment);
        assertEquals("OLD FARTS 0", text(shown(home).getView(), R.id.tv_old_farts));
    }

    @Test
    public void theListIsPulledPageByPageNewestFirst() throws Exception {
        logIn("pager1", true);
        for (int i = 0; i < 12; i++) { // not made in the order of their times
            // 5 and 12 share no factor, so i*5%12 visits each minute from 0 to 11 once, out of
            // order: 0, 5, 10, 3, 8, 1 and so on. For example, i=3 gives 15%12=3.
            int minute = i * 5 % 12;
            // Score and time rise together (10 + minute), so the newest fart, at minute 11, scores
            // 21.
            serverFart(wav("pager1", 1000), 1_600_000_000_000L + minute * 60_000L, 10 + minute);
        }
        HomeActivity home = oldFarts(12);
        assertEquals("OLD FARTS 12", text(home.getWindow().getDecorView(), R.id.tv_header));
        for (int row = 0; row < 3; row++) {
            // Newest first means row k shows 21-k: 21, 20, 19 for the first three rows.
            assertEquals(String.valueOf(21 - row), text(rows(home).getChildAt(row), R.id.row_tv_score));
        }
        // All 12 farts must reach the local table, not only the rows on screen, so every page has
        // to be pulled.
        assertEquals(12, storedFarts().size());
        click(home.getWindow().getDecorView(), R.id.iv_back);
        assertTrue(shown(home) instanceof AudioRecorderAndAnalyzerFragment);
    }

    @Test
    public void aFartIsDeletedOnlyWhenTheServerAgrees() throws Exception {
        int user = logIn("deleter1", true).getUserId();
        int recId = serverFart(wav("deleter1", 1000), 1_600_000_000_000L, 20).get("rec_id").getAsInt();
        HomeActivity home = oldFarts(1);
        // Deletes the fart on the server behind the app's back, so the list on screen still holds
        // a record the server no longer has.
        call("POST", "deleteuserfarts", "user_id=" + user + "&rec_id=" + recId); // on another device

        click(rows(home).getChildAt(0), R.id.iv_delete);
        confirm();
        // The server refuses the delete, so the row must stay in the adapter.
        toast("Fart not found");
        assertEquals(1, rows(home).getAdapter().getItemCount());

        // toast matches only the latest toast's text, so without a reset the identical first toast
        // would satisfy the second wait.
        ShadowToast.reset();
        View screen = open(home);
        click(screen, R.id.iv_more_options);
        confirm();
        toast("Fart not found");
        assertTrue(shown(home) instanceof OldFartVisualizerFragment);
        // A refused delete from the saved-fart screen leaves that screen open and keeps the fart
        // in the local table.
        assertEquals(1, storedFarts().size());
    }

    /** Opens the saved fart of the first row and waits for its audio. */
    static View open(HomeActivity home) throws Exception {
        // performClick returns true only when the row has a click listener, so this also asserts
        // that rows are clickable.
        assertTrue(rows(home).getChildAt(0).performClick());
        run(100);
        assertTrue(shown(home) instanceof OldFartVisualizerFragment);
        // Waits until a player exists and is PREPARED, so callers can press play at once.
        until(() -> !players.isEmpty() && player().getState() == ShadowMediaPlayer.State.PREPARED);
        return shown(home).getView();
    }

    /** Plays and stops, then plays to the end: the waveform runs with the audio. */
    static void playAndStop(View screen) {
        click(screen, R.id.iv_play);
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_stop).getVisibility());
        click(screen, R.id.iv_stop);
        // Stopping pauses the saved fart's player and swaps the stop icon back to play.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play).getVisibility());
        click(screen, R.id.iv_play);
        // Runs past the recording's full length plus 200 ms, so playback completes and the play
        // icon must return by itself.
        run(player().getDurationRaw() + 200);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void aSavedFartShowsPlaysSharesAndIsDeleted() throws Exception {
        int user = logIn("keeper1", true).getUserId();
        JsonObject fart = serverFart(wav("keeper1", 2000), System.currentTimeMillis(), 58);
        HomeActivity home = oldFarts(1);
        View screen = open(home);

        // The score is set after the screen opens, so the test waits for "58" rather than reading
        // it once.
        until(() -> text(screen, R.id.tv_fart_score).equals("58"));
        assertEquals(fart.get("rec_text").getAsString(), text(screen, R.id.tv_fart_text));
        assertEquals("2.0 seconds. captured " + date(fart.get("timestamp").getAsLong()),
                text(screen, R.id.tv_fart_recording_time).toLowerCase());
        playAndStop(screen);

        click(screen, R.id.ll_pass_my_gas);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // From a saved fart, the share text is exactly the deep link, with no other words around
        // it.
        assertEquals(fart.get("deep_link_url").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));

        click(screen, R.id.iv_more_options);
        confirm();
        // Deleting from the saved-fart screen goes back to the list, which must then be empty.
        until(() -> shown(home) instanceof OldFartsFragment && rows(home).getAdapter().getItemCount() == 0);
        assertEquals(0, serverFarts(user).size());
    }

    @Test
    public void aSavedFartWhoseAudioCannotBeHadSaysSo() throws Exception {
        logIn("keeper3", true);
        // Points the record's audio at a stub-server path with no file behind it, so the download
        // fails.
        serverFart(StubServer.PUBLIC_BASE + "/storage/gone.wav", 1_600_000_000_000L, 20); // nothing stored there
        HomeActivity home = oldFarts(1);
        assertTrue(rows(home).getChildAt(0).performClick());
        toast(string(R.string.something_went_wrong));
        // The dialog shown while loading must be dismissed after the failure, not left on screen.
        assertFalse("no endless wait", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(home) instanceof OldFartVisualizerFragment);
    }

    @Test
    public void theAudioIsDownloadedOnce() throws Exception {
        int user = logIn("keeper2", true).getUserId();
        int recId = serverFart(wav("keeper2", 2000), 1_600_000_000_000L, 40).get("rec_id").getAsInt();
        HomeActivity home = oldFarts(1);
        open(home);
        // The app is expected to store downloaded audio under a name built from the user id and
        // rec_id.
        File audio = new File("/storage/emulated/0/Fartr/faudio/fart" + user + "audio" + recId + ".wav");
        // Backdates the file, so a second download would show up as a changed modification time.
        assertTrue(audio.setLastModified(1_000_000_000_000L));
        // The synchronous status lookup runs on its own thread and is joined with get(), instead
        // of running on the test thread.
        FartStatusEntity status = Executors.newSingleThreadExecutor()
                .submit(() -> DataManager.getInstance().getFartStatusByIdSync(recId)).get();
        // isOffline 1 and the stored file name mark the fart as held locally.
        assertEquals(1, status.getIsOffline());
        assertEquals(audio.getName(), status.getFartAudioFileName());

        click(shown(home).getView(), R.id.iv_cancel);
        assertTrue(shown(home) instanceof OldFartsFragment);
        View screen = open(home);
        settle();
        // The unchanged time shows the reopened fart did not download again, and the player reads
        // the local file path.
        assertEquals(1_000_000_000_000L, audio.lastModified());
        assertEquals(DataSource.toDataSource(audio.getPath()), player().getDataSource());
        click(screen, R.id.fl_rip_a_new_one);
        assertTrue(shown(home) instanceof AudioRecorderAndAnalyzerFragment);
    }
}
