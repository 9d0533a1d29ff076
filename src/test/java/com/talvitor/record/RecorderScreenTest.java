/*
 * Drives HomeActivity's recorder screen with Device's simulated microphone, from the permission
 * requests through press-and-hold recording and analysis to the visualizer, plus quote sync.
 * Simulated time moves with pass, and background work is polled with waitUntil and await.
 * listening, ready and analysing read the state label and controls, so each step can assert which
 * phase the screen is in. A microphone flips heard once it has played all its parts, which the
 * tests use to know the recording has all its sound.
 */
package com.talvitor.record;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import com.talvitor.R;
import com.talvitor.customviews.CircleProgressbar;
import com.talvitor.data.DataManager;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.db.DateConverters;
import com.talvitor.homeactivity.HomeActivity;
import com.talvitor.homeactivity.audiorecorder.AudioRecorderAndAnalyzerFragment;
import com.talvitor.homeactivity.audiovisualizer.AudioVisualizerFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7, 8 and 11 from HomeActivity's recorder screen. */
public class RecorderScreenTest extends ScreenTest {

    /** 3.3 s of 441 Hz: 1.4 s loud (80 %), 0.55 s quiet (9 %), 1.4 s loud; two laps, band 10. */
    private static final int[] LOUD = {Device.peak(80), 441, 30, Device.peak(9), 441, 12, Device.peak(80), 441, 30};

    /**
     * The screen is listening when the state label shows the listening string.
     */
    private boolean listening() {
        return text(R.id.tv_ready_to_let_one_rip).equals(string(R.string.listening));
    }

    /**
     * All four checks are needed, so a screen that is listening or analysing, or one with the
     * visualizer on top, never counts as ready.
     */
    private boolean ready() {
        return top() instanceof AudioRecorderAndAnalyzerFragment && !shown(R.id.tv_cancel) && shown(R.id.iv_tap)
                && text(R.id.tv_ready_to_let_one_rip).equals(string(R.string.txt_ready_to_let_n_one_rip));
    }

    /**
     * During analysis the label, the cancel control and the progress bar show together.
     */
    private boolean analysing() {
        return text(R.id.tv_ready_to_let_one_rip).equals(string(R.string.analyzing)) && shown(R.id.tv_cancel)
                && shown(R.id.analyze_progress_bar);
    }

    @Test
    public void asksForMicrophoneAndStorageAndExplainsWhenDenied() throws Exception {
        launch(false);
        // Launching without permissions makes the screen ask for PERMISSIONS with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        press(new Device.Microphone(LOUD));
        touch(MotionEvent.ACTION_UP);
        // Pressing and releasing without permission must not start a recording.
        assertTrue("no recording without permission", ready());

        // Results are given in PERMISSIONS' order. When both are denied, the audio explanation
        // comes first.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(string(R.string.enable_audio_permission), dialog());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // With audio granted but storage still denied, the storage explanation is shown instead.
        assertEquals(string(R.string.enable_storage_permission), dialog());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        press(new Device.Microphone(LOUD));
        assertTrue(listening());
    }

    @Test
    public void loudRecordingGoesFromPressAndHoldToVisualizerWithScoreQuoteAndWaveform() throws Exception {
        launch(true);
        screenOn();
        // Waits for the quote sync to finish, so the quote checked at the end has rows to match.
        await(() -> DataManager.getInstance().getFartQuotesVersion() == 2 && quotes() == 38);
        Device.Microphone microphone = Device.plugIn(new Device.Microphone(LOUD));
        touch(MotionEvent.ACTION_DOWN);
        // Listening starts at exactly 300 ms of hold: not at 299 ms, and at 300 ms it has begun,
        // with vibration.
        pass(299);
        assertFalse(listening());
        pass(1);
        assertTrue(listening());
        assertTrue(vibrating());
        assertEquals(string(R.string.release_finger_to_start_listening), text(R.id.tv_press_and_hold));
        // Waits until all 72 reads of LOUD have been heard, then holds 700 ms more before
        // releasing.
        waitUntil(() -> microphone.heard);
        pass(700);
        touch(MotionEvent.ACTION_UP);
        assertTrue(analysing());
        assertTrue(vibrating());
        // The analysis screen lasts 2000 ms. At 1999 ms the recorder is still on top, and the
        // visualizer shows only after the next frame.
        pass(1999);
        assertTrue(top() instanceof AudioRecorderAndAnalyzerFragment);
        pass(30); // 2 s, and the frame that shows the new screen
        assertTrue(top() instanceof AudioVisualizerFragment);

        // The full waveform is drawn 100 ms on: bars reach as far out as their node is loud.
        pass(150);
        Bitmap waveform = frame(activity.findViewById(R.id.visualizer));
        // At 5° a node from straight up, node 0 points up and node 36 points down. The test
        // expects node 36 quiet and node 0 loud.
        int loud = reach(waveform, 0), quiet = reach(waveform, 36);
        // The loud bar must reach past one and a half times the quiet one: a quiet reach of 40
        // needs at least 61.
        assertTrue("loud bar " + loud + ", quiet bar " + quiet, quiet > 0 && loud > quiet * 3 / 2);

        // The score counts up on the ring from 300 ms: 80 -> 12, 3 s -> 9, two laps -> 12, band 10 -> 14.
        pass(200);
        int counted = Integer.parseInt(text(R.id.tv_fart_score));
        // Partway through, the count must lie strictly between 1 and the final 47, and the ring
        // must show the same value.
        assertTrue("counting " + counted, counted > 1 && counted < 47);
        CircleProgressbar ring = activity.findViewById(R.id.progressBar);
        assertEquals(counted, (int) ReflectionHelpers.<Integer>getField(ring, "progress"));
        pass(1000);
        assertEquals("47", text(R.id.tv_fart_score));
        assertEquals(47, (int) ReflectionHelpers.<Integer>getField(ring, "progress"));
        // 72 reads of 2048 samples at 44100 Hz give 147456 samples, about 3.34 s, shown as "3.3
        // Seconds".
        assertTrue(text(R.id.tv_fart_recording_time), text(R.id.tv_fart_recording_time).startsWith("3.3 Seconds. Captured "));

        // A quote for LOUD#HIGH#SHORT#TWO, unless a date-only one of today comes first.
        await(() -> !text(R.id.tv_fart_text).isEmpty());
        // Exactly one quote row may carry the shown text. Today's date goes through
        // DateConverters, so it compares in the stored format.
        assertEquals(text(R.id.tv_fart_text), 1, count("SELECT COUNT(*) FROM t_fart_quote WHERE fart_quote_text = ? AND "
                        + "(attributes = ? OR (attributes IS NULL AND ? BETWEEN date_start AND date_end))",
                text(R.id.tv_fart_text), "LOUD#HIGH#SHORT#TWO", DateConverters.fromDate(new Date())));
    }

    /** How far from the centre the coloured bar of that node reaches. */
    private static int reach(Bitmap bitmap, int node) {
        // Angles start at -90°, and y grows downward on a bitmap, so node 0's ray points up from
        // the centre.
        double angle = Math.toRadians(node * 5 - 90);
        int reach = 0;
        for (int r = 0; r < bitmap.getWidth() / 2; r++) {
            int pixel = bitmap.getPixel((int) (bitmap.getWidth() / 2 + r * Math.cos(angle)),
                    (int) (bitmap.getHeight() / 2 + r * Math.sin(angle)));
            int red = Color.red(pixel), green = Color.green(pixel), blue = Color.blue(pixel);
            // A pixel counts as bar when it is mostly opaque and coloured, its channels spreading
            // by more than 40. Greys, whose channels are close, never count.
            if (Color.alpha(pixel) > 128 && Math.max(red, Math.max(green, blue)) - Math.min(red, Math.min(green, blue)) > 40) {
                // Keeps the last hit, so the result is the farthest coloured pixel along the ray,
                // even past gaps.
                reach = r;
            }
        }
        return reach;
    }

    @Test
    public void visualizerPlaysOnceByItselfStopsPlaysAndDiscards() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created, so the last one is the visualizer's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        launch(true);
        record(new Device.Microphone(LOUD), 1000);
        pass(2030);
        assertTrue(top() instanceof AudioVisualizerFragment);
        MediaPlayer player = players.get(players.size() - 1);
        assertFalse(player.isPlaying());
        pass(300);
        // The visualizer starts playing by itself within 300 ms of appearing.
        assertTrue("auto-played", player.isPlaying() && shown(R.id.iv_stop) && !shown(R.id.iv_play));
        pass(4500); // 3.3 s of audio, whose 72 steps on the waveform wait for frames
        assertTrue("played to the end", shown(R.id.iv_play) && !shown(R.id.iv_stop));

        click(R.id.iv_play);
        pass(1000);
        assertTrue(player.isPlaying() && shown(R.id.iv_stop));
        for (int frame = 0; frame < 80; frame++) { // a device may draw more frames than the 72 bars
            frame(activity.findViewById(R.id.visualizer));
        }
        click(R.id.iv_stop);
        assertFalse(player.isPlaying());
        // Stopping here resets the position to 0 and brings back the play icon.
        assertEquals(0, player.getCurrentPosition());
        assertTrue(shown(R.id.iv_play) && !shown(R.id.iv_stop));

        // The presenter's fart is read by reflection, so the test can check that pause and resume
        // neither replay the audio nor rebuild the entity.
        Object presenter = ReflectionHelpers.getField(top(), "audioVisualizationPresenter");
        long captured = ReflectionHelpers.<FartEntity>getField(presenter, "fartEntity").getTimestamp();
        controller.pause().resume();
        pass(1000);
        assertFalse("played once only", players.get(players.size() - 1).isPlaying());
        assertEquals("computed once", captured, ReflectionHelpers.<FartEntity>getField(presenter, "fartEntity").getTimestamp());

        click(R.id.iv_more_options);
        assertEquals(string(R.string.do_you_want_to_discard_the_fart), dialog());
        // Confirming the discard returns to a ready recorder that can record again.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ready());
        press(new Device.Microphone(LOUD));
        assertTrue("records again", listening());
    }

    @Test
    public void shortHoldsResetAndQuietRecordingShowsPoorAudio() throws Exception {
        launch(true);
        Device.plugIn(new Device.Microphone(LOUD));
        touch(MotionEvent.ACTION_DOWN);
        // A 200 ms hold is under the 300 ms threshold, so no recording starts.
        pass(200);
        touch(MotionEvent.ACTION_UP);
        pass(300);
        assertTrue("a tap does not record", ready());

        // 20 reads last about 0.93 s of sound, but the hold is released once they are heard.
        Device.Microphone loud = press(new Device.Microphone(Device.peak(80), 441, 20));
        assertTrue(listening());
        waitUntil(() -> loud.heard);
        touch(MotionEvent.ACTION_UP);
        assertTrue("a hold of 600 ms or less resets", ready());
        // After the reset no analysis runs: the screen stays ready and no dialog appears, even 2.5
        // s on.
        pass(2500);
        assertTrue(ready());
        assertNull(dialog());

        // The loud hold was discarded: this quiet recording alone is judged.
        record(new Device.Microphone(Device.peak(5), 441, 40), 700);
        assertTrue(analysing());
        click(R.id.tv_cancel);
        assertEquals(string(R.string.cancel_this_fart), dialog());
        answer(AlertDialog.BUTTON_POSITIVE); // "No": the analysis goes on
        pass(2000);
        assertEquals(string(R.string.txt_poor_audio), dialog());
        assertTrue(ready());
    }

    @Test
    public void tenSecondCapStopsRecordingAndCancelDuringAnalysisResets() throws Exception {
        launch(true);
        Device.Microphone microphone = press(new Device.Microphone(LOUD));
        waitUntil(() -> microphone.heard);
        // Still listening at 9.9 s of hold and analysing by 10.1 s, so recording stops at 10 s
        // without a release.
        pass(9900);
        assertTrue(listening());
        pass(200);
        assertTrue("stopped at 10 s", analysing());

        click(R.id.tv_cancel);
        assertEquals(string(R.string.cancel_this_fart), dialog());
        answer(AlertDialog.BUTTON_NEGATIVE); // "Yes"
        assertTrue(ready());
        // Releasing the finger after the cancel must not start an analysis that leads to the
        // visualizer.
        touch(MotionEvent.ACTION_UP);
        pass(2500);
        assertTrue("no visualizer after a cancel", ready());

        record(new Device.Microphone(LOUD), 1000);
        pass(2030);
        // LOUD has 30+12+30 reads, so exactly 72 amplitudes mean none of the cancelled recording's
        // samples carried over.
        assertEquals("the cancelled recording's samples are gone", 72,
                top().getArguments().getIntegerArrayList("strict_amplitude").size());
    }

    @Test
    public void aRecreatedScreenHasOneRecorderAndLeavingItMidRecordingStopsTheMicrophone() throws Exception {
        launch(true);
        controller = recreate(controller, HomeActivity.class); // e.g. on a rotation
        activity = controller.get();
        // After recreation the fragment manager holds one fragment, not a second recorder screen
        // added on top.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(ready());

        Device.Microphone microphone = press(new Device.Microphone(LOUD));
        waitUntil(() -> microphone.heard);
        pass(400);
        assertTrue(listening());
        controller.pause().stop().destroy();
        pass(1200); // the waves' next tick, on a screen that is gone
        // After destroy mid-recording and another tick, no live thread named "Recorder" may
        // remain.
        assertFalse("the microphone is off", Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().equals("Recorder") && thread.isAlive()));
    }

    @Test
    public void quoteSyncPullsEveryPageThenOnlyQuotesNewerThanTheStoredVersion() throws Exception {
        launch(true);
        // stubs/quotes.json: 38 quotes, 10 a page, 7 of them of the highest version, 2.
        await(() -> DataManager.getInstance().getFartQuotesVersion() == 2 && quotes() == 38);

        // Empties the quote table straight through SQLite, bypassing the app's data layer, and
        // then drops the stored version to 1.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("fartr_db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DELETE FROM t_fart_quote");
        db.close();
        DataManager.getInstance().setFartQuotesVersion(1);
        launch(true);
        // Relaunching fetches only quotes newer than version 1: the 7 of version 2.
        await(() -> DataManager.getInstance().getFartQuotesVersion() == 2 && quotes() == 7);
        assertEquals(7, count("SELECT COUNT(*) FROM t_fart_quote WHERE version = 2"));
    }
}
