/*
 * Opens shared fart links the way Android resolves a tapped URL, and checks the screen that the
 * app's intent filter sends them to. The first test has an author make a fart on the server and
 * then clears the local login. It checks that the link screen shows and plays that fart, shares
 * the same link and hands over to HomeActivity. The second test checks that links without a known
 * fart close at once, that recreating the screen keeps a single fragment, and that cancel and
 * discard both finish the activity.
 */
package com.talvitor.farts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.talvitor.R;
import com.talvitor.data.DataManager;
import com.talvitor.external.ExternalLinkActivity;
import com.talvitor.homeactivity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.talvitor.farts.SaveTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: a shared link opens the fart for anyone. */
public class DeepLinkTest extends FartTest {

    /** Opens the link as Android does: the activity its intent filter resolves to. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> open(String link) throws Exception {
        // resolveActivity picks the activity whose filter matches this URI; setClassName makes the
        // intent explicit, so the built activity reads the same link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is known only by name from the resolve info, hence the unchecked cast.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), intent)
                .setup();
    }

    @Test
    public void aSharedLinkOpensAndPlaysForAnyone() throws Exception {
        logIn("author1", true);
        JsonObject fart = serverFart(wav("author1", 2000), 1_600_000_000_000L, 47);
        // Clearing the login after the fart is made opens the link as a visitor who is not logged
        // in.
        DataManager.getInstance().clearOnLogout();

        Activity activity = open(fart.get("deep_link_url").getAsString()).get();
        assertTrue(activity instanceof ExternalLinkActivity);
        View screen = activity.getWindow().getDecorView();
        // The speaker from FartTest reads the length from the WAV header; the audio plays from a
        // temp_ file named by rec_id.
        until(() -> !players.isEmpty() && player().getState() == ShadowMediaPlayer.State.PREPARED);
        assertEquals(DataSource.toDataSource("/storage/emulated/0/Fartr/faudio/temp_" + fart.get("rec_id").getAsString()
                + ".wav"), player().getDataSource());
        assertEquals("47", text(screen, R.id.tv_fart_score));
        assertEquals(fart.get("rec_text").getAsString(), text(screen, R.id.tv_fart_text));
        // The 2000 ms WAV shows as 2.0 seconds; the text is lower-cased to match date().
        assertEquals("2.0 seconds. captured " + date(1_600_000_000_000L), text(screen, R.id.tv_fart_recording_time).toLowerCase());
        assertEquals("SHARED BY AUTHOR1", text(screen, R.id.tv_shared_by));
        OldFartsTest.playAndStop(screen);

        click(screen, R.id.ll_pass_my_gas);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(fart.get("deep_link_url").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));

        click(screen, R.id.fl_rip_a_new_one);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkWithoutAKnownFartClosesAndCancelOrDiscardQuits() throws Exception {
        // A link with no rec_id finishes at once; an unknown rec_id shows a toast first.
        assertTrue(open("http://app.example/share").get().isFinishing());

        Activity unknown = open("http://app.example/share?rec_id=99999").get();
        toast("This fart is no longer available");
        assertTrue(unknown.isFinishing());

        logIn("author2", true);
        String link = serverFart(wav("author2", 1000), 1_600_000_000_000L, 30).get("deep_link_url").getAsString();
        ActivityController<? extends Activity> opened = open(link);
        until(() -> text(opened.get().getWindow().getDecorView(), R.id.tv_fart_score).equals("30"));
        // Recreating, as on a configuration change, must not stack a second fragment.
        ActivityController<ExternalLinkActivity> known = recreate(opened, ExternalLinkActivity.class); // one screen still
        assertEquals(1, known.get().getSupportFragmentManager().getFragments().size());
        View screen = known.get().getWindow().getDecorView();
        until(() -> text(screen, R.id.tv_fart_score).equals("30"));
        click(screen, R.id.iv_cancel);
        assertTrue(known.get().isFinishing());
        // Destroys the finished activity before the link is opened again.
        known.pause().stop().destroy(); // what Android does with a finished activity

        Activity discarded = open(link).get();
        until(() -> text(discarded.getWindow().getDecorView(), R.id.tv_fart_score).equals("30"));
        // More options opens a confirm dialog; its positive button discards, and run(100) lets the
        // finish happen.
        click(discarded.getWindow().getDecorView(), R.id.iv_more_options);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        assertTrue(discarded.isFinishing());
    }
}
