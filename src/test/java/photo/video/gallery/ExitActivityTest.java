/*
 * Drives ExitActivity under Robolectric and checks its exit panel, its store links, its rate
 * prompt and its grid of promoted apps. ExitActivity.dialogCount and the AppSettings app lists are
 * static, so reset clears them before every test. Tests build the activity either through open or
 * from the intent SplashActivity asked with. They then click views and read what the shadows
 * recorded: started intents, result codes, dialogs and toasts. The rate prompt appears only after
 * a delay, so ratePrompt advances the main looper one second before it looks.
 */
package photo.video.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import photo.video.gallery.aaaaaaaa.activities.ExitActivity;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;
import photo.video.gallery.remote.parser.AppSettings;
import standin.publisher.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Before
    public void reset() {
        // Static fields outlive a test, so each test starts from empty lists and a zero count and
        // does not depend on the order tests run in.
        ExitActivity.dialogCount = 0;
        AppSettings.splashApps = new ArrayList<>();
        AppSettings.exitApps = new ArrayList<>();
        AppSettings.otherApps = new ArrayList<>();
    }

    private static ExitActivity open() {
        // setup runs create, start and resume, so views and listeners exist before a test clicks
        // them.
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    /** The rate prompt shown in the second after opening, or null. */
    private static Dialog ratePrompt() {
        // Forgets dialogs shown earlier, so only a dialog shown during the coming second can be
        // returned.
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts as the rate prompt only if it is still showing and holds the
        // rate icon view; any other dialog gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ivRateIcon) != null ? dialog : null;
    }

    @Test
    public void backOnSplashOpensExitWhoseYesThenDoneClosesBoth() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        // Back on the splash screen starts ExitActivity for a result, and the request code is
        // checked so the result sent back later reaches the same handler.
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1020, asked.requestCode);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, asked.intent).setup().get();

        View panel = exit.findViewById(R.id.exit_dialog);
        // No hides the panel and back shows it again; a second back leaves the activity open, so
        // back alone never exits.
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        exit.onBackPressed();
        assertFalse(exit.isFinishing());

        // Yes does not finish by itself; the activity finishes only when the done button of the
        // dialog it shows is clicked.
        exit.findViewById(R.id.btnYes).performClick();
        assertFalse(exit.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        // Handing RESULT_OK back under the original request intent is what makes the splash finish
        // as well.
        shadowOf(splash).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rateOpensStorePageAndHomeCloses() {
        ExitActivity exit = open();
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=photo.video.gallery",
                shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.btnHome).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void ratePromptFollowsIsRatedAndDialogCount() {
        // After the rebuild the prompt must still appear, and only once, which the shown-dialog
        // count checks.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().recreate().get(); // turned at once
        Dialog prompt = ratePrompt();
        assertNotNull(prompt);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Tapping the rate icon dismisses the prompt, opens the store through the market scheme,
        // saves isRated and leaves dialog_count at 0.
        prompt.findViewById(R.id.ivRateIcon).performClick();
        assertFalse(prompt.isShowing());
        assertEquals("market://details?id=photo.video.gallery", shadowOf(exit).getNextStartedActivity().getDataString());
        assertTrue(AppSettings.getBooleanPref(exit, "isRated"));
        assertEquals(0, AppSettings.getIntPref(exit, "dialog_count"));

        // Once rated, a fresh open shows no prompt.
        open();
        assertNull(ratePrompt());

        // After dialog_count is saved as 4, the next open reads isRated as false and shows the
        // prompt again.
        AppSettings.saveInt(exit, "dialog_count", 4);
        ExitActivity again = open();
        assertFalse(AppSettings.getBooleanPref(again, "isRated"));
        prompt = ratePrompt();
        assertNotNull(prompt);
        // Remind me later dismisses without rating, so the following open prompts again.
        prompt.findViewById(R.id.txtReminmeLater).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(AppSettings.getBooleanPref(again, "isRated"));
        open();
        assertNotNull(ratePrompt());
    }

    @Test
    public void onlineGridShowsExitConfigAndTapOpensAppLink() throws Exception {
        // The server runs before the activity asks for its config, and the finally block stops it
        // even when an assertion fails, so it cannot leak into later tests.
        ConfigServer server = Host.startServer();
        try {
            ExitActivity exit = open();
            // The grid is filled in answer to a connectivity change, so the test sends one by
            // hand.
            exit.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            final GridView grid = (GridView) exit.findViewById(R.id.rvApplist);
            // The config arrives on another thread, so the looper is pumped until the adapter
            // holds both apps or five seconds pass.
            assertTrue(Host.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
            assertEquals(View.VISIBLE, grid.getVisibility());
            assertEquals("Video Cutter", title(grid, 0));
            assertEquals("Slide Maker", title(grid, 1));
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            assertEquals("market://details?id=com.example.cutter", shadowOf(exit).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineGridComesFromSavedExitJsonAndTapSaysNoInternet() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Offline, the saved exit_json is the grid's only source; its single entry has an empty
        // icon link.
        AppSettings.saveString(app, "exit_json", "{\"status\":true,\"data\":[{\"application_name\":\"Saved App\","
                + "\"application_link\":\"market://details?id=com.example.saved\",\"icon_link\":\"\"}]}");
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExitActivity exit = open();
        exit.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A single idle is enough because nothing here answers from another thread.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) exit.findViewById(R.id.rvApplist);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Saved App", title(grid, 0));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Offline, a tap starts nothing and only shows a toast.
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    private static String title(GridView grid, int position) {
        // getView with a null convertView builds a fresh row, so the title can be read without
        // laying out the grid.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.txtname)).getText().toString();
    }
}
