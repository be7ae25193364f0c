/*
 * Helpers shared by the gallery tests: they write real image and video files under external
 * storage, start the publisher config server, grant permission requests, follow the activities and
 * intent services the app starts, and pump the main looper. openGallery chains them in the order a
 * user meets the app. Files and the media provider are in place before SplashActivity is created,
 * permissions are granted before skip is pressed, and the intent skip starts is then built into
 * DaseBordActivity. Static state lives here as well: answered holds the last permission request
 * already granted, and Wallpaper.set holds the bitmap the app set. The waiting helpers alternate
 * idle with sleep because answers come from other threads.
 */
package photo.video.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;
import photo.video.gallery.remote.parser.AppSettings;
import standin.media.MediaStoreProvider;
import standin.publisher.ConfigServer;

/**
 * The host's part, for the start and the tests: media files and the media store stand-in, the
 * publisher's server stand-in, permissions granted as a user would, and the activities and
 * services the app starts.
 */
public class Host {
    /** Placeholder images in two folders and videos in one; later files are newer. */
    public static void seedMedia() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Each file gets a modification time one minute after the previous file's, starting from a
        // fixed base, so files written later sort as newer.
        long time = 1700000000000L;
        // The first entry of each row is the folder name and the rest are its files.
        String[][] files = {{"Camera", "c1.png", "c2.png", "c3.png"}, {"Screenshots", "s1.png", "s2.png"},
                {"Clips", "v1.mp4", "v2.mp4"}};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int f = 0; f < files.length; f++) {
            File dir = new File(root, files[f][0]);
            dir.mkdirs();
            // i starts at 1 to skip the folder name.
            for (int i = 1; i < files[f].length; i++) {
                File file = new File(dir, files[f][i]);
                FileOutputStream out = new FileOutputStream(file);
                if (file.getName().endsWith(".png")) {
                    Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
                    // The colour index is (2*f+i)%3 over RED, GREEN, BLUE: Camera c1 (f=0, i=1) is
                    // GREEN, c2 BLUE and c3 RED; Screenshots s1 (f=1, i=1) is RED and s2 GREEN, so
                    // each folder's newest image has a different colour.
                    bitmap.eraseColor(colors[(2 * f + i) % 3]);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    // Video files get only a short fixed byte header, with no image data.
                    out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
                }
                out.close();
                // The addition happens before the value is used, so even the first file is one
                // minute past the base.
                file.setLastModified(time += 60000);
            }
        }
        // Registers MediaStoreProvider under the media authority, so the app's MediaStore queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // FileProvider keeps its roots in a static cache: drop those of an earlier test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so access is forced before it is read as a static field.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the publisher's server and points AppSettings.baseUrl at it. */
    public static ConfigServer startServer() throws Exception {
        ConfigServer server = new ConfigServer();
        // Only the path of the published URL is kept and appended to the local server's address,
        // so the app's requests reach the local server.
        AppSettings.baseUrl = server.address() + Uri.parse("https://publisher.example/dj/service").getPath();
        return server;
    }

    /**
     * Remembers the request already answered, so a second grantAsked for the same request grants
     * and reports nothing.
     */
    private static ShadowActivity.PermissionsRequest answered;

    /** Grants what the activity asked for last, as a user would, and tells it. */
    public static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            // Grants through the application shadow first, so permission checks made inside
            // onRequestPermissionsResult already pass.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Answers every requested permission as granted, under the activity's own request
            // code.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
    }

    /** Starts the app's own activity that from asked for last, or returns null. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // An implicit intent names no class to build, so it yields null, as does an empty queue.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        // The named class is built with the same intent so its extras arrive; a class that is not
        // an Activity makes asSubclass throw.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The gallery as a user reaches it: media seeded, SplashActivity with permissions granted, skip. */
    public static DaseBordActivity openGallery() throws Exception {
        seedMedia();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        grantAsked(splash);
        splash.findViewById(R.id.skip).performClick();
        return (DaseBordActivity) next(splash);
    }

    /** Runs the intent services the app started. */
    public static void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Loops until no started service remains, creating each one and handling its intent on
        // this thread.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            Robolectric.buildIntentService(type, intent).create().handleIntent();
        }
    }

    /** Runs the main looper for half a second, so that answers from other threads arrive. */
    public static void settle() throws Exception {
        // 25 rounds with a 20 ms sleep each give the half second, plus the time the idles take.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Stand-in for the device's wallpaper service (robolectric.properties names it): Robolectric
     * 4.18.1's own WallpaperManager shadow does not load on sdk 35 (it uses
     * android.app.wallpaper.WallpaperDescription, new in 36). The desired size is the display's;
     * the bitmap set is kept.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        public static Bitmap set;

        @Implementation
        protected int getDesiredMinimumWidth() {
            // The desired size is the system display's, so the app scales wallpapers to the whole
            // screen.
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            set = bitmap;
        }
    }

    /** Waits until every AsyncTask queued so far has run, before the main looper runs (a busy device). */
    public static void finishBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in queue order, so the countdown runs only
        // after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Blocks the test thread without pumping the main looper, so the tasks' main-thread
        // callbacks stay queued until a later idle.
        done.await();
    }

    /** Runs the main looper until done holds, for at most five seconds (answers from other threads). */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // 250 rounds of 20 ms give the five seconds; done is checked after each idle, so a
        // condition already true returns after one pass.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        // Returning false lets the caller's assertTrue fail rather than wait forever.
        return false;
    }
}
