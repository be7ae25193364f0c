/*
 * Runs the app end to end inside one Robolectric test. Media and the server are set up first, and
 * every action is then followed by host(), so the screen variable always holds the newest activity
 * started. Click names from start.click are resolved as id resources of the current screen. The
 * final screen is drawn twice into one bitmap, a second apart, before it is saved.
 */
package photo.video.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import photo.video.gallery.aaaaaaaa.activities.SplashScreen;

/**
 * The README's start, not a test (surefire runs it only when named with -Dtest=StartApp): launches
 * SplashScreen, the launcher, and plays the host's part. It grants the permissions the app asks
 * for, sends the connectivity broadcast, starts each activity and service the app starts and
 * advances the clock; -Dstart.click=id,... taps those views in turn. Then it prints which activity
 * is on screen and writes a PNG of that screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.seedMedia();
        Host.startServer();
        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        screen = host(screen);
        // Sent after the first settle from whichever screen is then shown, so that activity's
        // receivers get it.
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        screen = host(screen);
        // An unset property splits into one empty string, which the check below skips.
        for (String id : System.getProperty("start.click", "").split(",")) {
            if (!id.isEmpty()) {
                // Names resolve through the package's id resources; host runs after each click so
                // the next name is looked up on the screen it leads to.
                screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
                screen = host(screen);
            }
        }
        View window = screen.getWindow().getDecorView();
        // The decor view must be laid out, since its size sets the bitmap's and createBitmap
        // throws on a zero width or height.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Cross-fades run from the first frame drawn, so the screen shown is a second's frame later.
        window.draw(new Canvas(shot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.draw(new Canvas(shot));
        // Resolved against the working directory, so the file lands under target there.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("On screen: " + screen.getClass().getName());
        System.out.println("Screen written to " + png);
    }

    /** Advances the clock and answers the app until it settles; returns the activity on screen. */
    private static Activity host(Activity screen) throws Exception {
        // Always five rounds, with no early exit, so each call moves the clock five seconds.
        for (int round = 0; round < 5; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Host.settle();
            Host.grantAsked(screen);
            Host.runServices();
            // A started activity becomes the screen; null keeps the current one, so later rounds
            // answer whichever is shown.
            Activity next = Host.next(screen);
            if (next != null) {
                screen = next;
            }
        }
        return screen;
    }
}
