/*
 * Tests the two launch activities: SplashScreen's one-second timer and interstitial, then
 * SplashActivity's permission flow, promoted-app grid, native ad, privacy link, skip button and
 * registration service. Static state in SplashActivity and AppSettings outlives each activity, so
 * reset() empties it before every test. Connectivity is set through the ConnectivityManager shadow
 * and announced by a broadcast, after which the main looper is run. Host supplies the media, the
 * local server and the started activities and services.
 */
package photo.video.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Fragment.DashboardFragment;
import photo.video.gallery.Model.ModelImages;
import photo.video.gallery.aaaaaaaa.activities.*;
import photo.video.gallery.aaaaaaaa.onesignal.RegistrationIntentService;
import photo.video.gallery.remote.parser.AppSettings;
import photo.video.gallery.remote.parser.PrefManager;

/** The launch and what SplashActivity does. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Prefix of the extras on the system's permission request intent: NAMES holds the requested
     * permissions, RESULTS one grant result per name.
     */
    private static final String EXTRA = "android.content.pm.extra.REQUEST_PERMISSIONS_";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // The loaders append to these statics, so without a reset a test would see the previous
        // test's folders and apps.
        SplashActivity.images = new ArrayList<>();
        AppSettings.splashApps = new ArrayList<>();
        AppSettings.privacyLink = AppSettings.acLink = "";
    }

    private void offline() {
        // A null active network reads as offline for the rest of the test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void broadcast(Activity a) {
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs what the broadcast queued without moving the clock.
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void launch() {
        for (boolean online : new boolean[]{true, false}) {
            // Online runs first, since going offline is not undone within the test.
            if (!online) offline();
            SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
            // At 900 ms nothing has started; the next 100 ms reach the one-second timer, which
            // starts SplashActivity.
            idle(900);
            assertNull(shadowOf(s).peekNextStartedActivity());
            idle(100);
            // a shown ad is loaded no more
            Object ad = ReflectionHelpers.getField(s, "interstitialAd");
            // Online, the ad exists and reads as not loaded once shown; offline it is null or
            // still loaded. isLoaded is called reflectively on whatever type the field holds.
            assertEquals(online, ad != null && !ReflectionHelpers.<Boolean>callInstanceMethod(ad, "isLoaded"));
            assertEquals(SplashActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
            assertTrue(s.isFinishing());
        }
    }

    @Test
    public void launchOnWhenTheAdFailsToLoad() {
        long start = SystemClock.uptimeMillis();
        SplashScreen s = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // right after the timer asks for the ad, the ad reports a failed load instead of the stand-in's
        new Handler(Looper.getMainLooper()).postAtTime(() -> {
            InterstitialAd ad = ReflectionHelpers.getField(s, "interstitialAd");
            AdListener listener = ReflectionHelpers.getField(ad, "listener");
            // The listener is detached before being called, so the failure call is the only
            // callback it gets.
            ad.setAdListener(null);
            listener.onAdFailedToLoad(3);
        }, start + 1000);
        idle(1000);
        // Even with the ad failed, the launch moves on to SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /** Denies the last request, answered as the system does. */
    private void deny(Activity a, boolean rationale) {
        // The permission request shows up as a started activity, and its NAMES extra is sent back
        // unchanged.
        Intent ask = shadowOf(a).getNextStartedActivity();
        String[] names = ask.getStringArrayExtra(EXTRA + "NAMES");
        // The rationale flag decides the app's next step: ask again when true, a dialog when
        // false, as permissions() shows.
        for (String p : names) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, rationale);
        // -1 is PERMISSION_DENIED, given once for each of the four names asked.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(EXTRA + "NAMES", names)
                .putExtra(EXTRA + "RESULTS", new int[]{-1, -1, -1, -1}));
    }

    @Test
    public void permissions() throws Exception {
        Host.seedMedia();
        // Recreating while the request is open checks that the app asks for the same four
        // permissions after a rotation.
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().recreate().get(); // turned while asked
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals("[WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, SET_WALLPAPER, SET_WALLPAPER_HINTS]",
                Arrays.toString(asked.requestedPermissions).replace("android.permission.", ""));
        deny(a, true);
        // Denied with rationale, the app makes a new request at once and shows no dialog.
        assertNotSame(asked, shadowOf(a).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
        deny(a, false);
        // Denied without rationale, it shows a dialog whose positive button opens the app's
        // details page in system settings.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission Denied", text(d.getWindow().getDecorView(), R.id.alertTitle));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:photo.video.gallery", settings.getAction() + " " + settings.getData());

        // granted on the settings page, then back
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        // Returning from settings with everything granted makes the app load the media; the
        // storage root is stripped so the folders and paths compare as relative paths in the order
        // loaded.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        String folders = "";
        for (ModelImages f : SplashActivity.images) folders += f.getName() + f.getPaths();
        assertEquals("Screenshots[/Screenshots/s2.png, /Screenshots/s1.png]Camera[/Camera/c3.png, /Camera/c2.png, /Camera/c1.png]",
                folders.replace(Environment.getExternalStorageDirectory().getPath(), ""));
    }

    @Test
    public void autoStartDialogOnceOnXiaomi() {
        // Manufacturer and brand are set so the app takes its device-specific autostart branch.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("xiaomi");
        SplashActivity a = splash();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.txtOk).performClick();
        assertFalse(d.isShowing());
        assertEquals("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(a).getNextStartedActivity().getComponent().flattenToString());
        // OK opens the device's autostart screen and saves isPermission, so a second splash shows
        // no dialog and the shown count stays at one.
        assertTrue(AppSettings.getBooleanPref(a, "isPermission"));
        splash();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Taps app pos of 3 shown; its name. */
    private static String tap(Activity a, int pos) {
        // The grid must be visible with three apps; the row is built from the adapter and clicked
        // with its position as the id.
        GridView grid = (GridView) a.findViewById(R.id.rvApplist);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(pos, null, grid);
        grid.performItemClick(row, pos, pos);
        return text(row, R.id.txtname);
    }

    @Test
    public void promoAppsOnlineThenCachedOffline() throws Exception {
        Host.startServer();
        SplashActivity a = splash();
        broadcast(a);
        // The apps arrive from the local server, so the looper is idled until the list holds
        // three.
        assertTrue(Host.idleUntil(() -> AppSettings.splashApps.size() == 3));
        // The response is kept under splash_json, the cache the offline run below reads; the store
        // and privacy links come from the same response, the latter pointing at the server on
        // whatever port it got.
        assertTrue(PrefManager.getInstance(a).getPref("splash_json").contains("\"File Manager\""));
        assertEquals("market://search?q=pub:Example+Publisher", AppSettings.acLink);
        assertTrue(AppSettings.privacyLink.matches("http://127.0.0.1:\\d+/privacy"));
        assertEquals("Photo Editor", tap(a, 1));
        // Online, tapping app 1 opens its store page.
        assertEquals("market://details?id=com.example.editor", shadowOf(a).getNextStartedActivity().getDataString());

        offline();
        // Emptying the static list makes the new splash rebuild the grid from the cached JSON.
        AppSettings.splashApps = new ArrayList<>();
        a = splash();
        broadcast(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivBanner).getVisibility());
        Intent last = shadowOf(a).peekNextStartedActivity();
        assertEquals("Music Player", tap(a, 0));
        // Offline, a tap starts nothing new, so the next started activity is the one from before
        // the tap, and a toast says why.
        assertSame(last, shadowOf(a).peekNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdOnline() {
        SplashActivity a = splash();
        broadcast(a);
        View ad = a.findViewById(R.id.fl_adplaceholder);
        // After the connectivity broadcast the placeholder holds the ad's title, body, action text
        // and icon.
        assertEquals("Sponsored|A placeholder ad.|Open", text(ad, R.id.native_ad_title) + "|"
                + text(ad, R.id.native_ad_body) + "|" + text(ad, R.id.native_ad_call_to_action));
        assertNotNull(((ImageView) ad.findViewById(R.id.native_ad_icon)).getDrawable());
    }

    @Test
    public void privacyPolicy() throws Exception {
        AppSettings.privacyLink = "https://p.example/privacy";
        SplashActivity a = splash();
        a.findViewById(R.id.privacypolicy).performClick();
        WebActivity web = (WebActivity) Host.next(a);
        // The click opens WebActivity, whose WebView loads exactly the link set above.
        assertEquals(AppSettings.privacyLink, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void skipToImages() throws Exception {
        Host.seedMedia();
        SplashActivity a = splash();
        // The asked permissions are granted first; the dashboard that skip opens stays open,
        // titled Images, with DashboardFragment in its body.
        Host.grantAsked(a);
        a.findViewById(R.id.skip).performClick();
        DaseBordActivity d = (DaseBordActivity) Host.next(a);
        assertFalse(d.isFinishing());
        assertEquals("Images", text(d.getWindow().getDecorView(), R.id.lbl_title));
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof DashboardFragment);
    }

    @Test
    public void registrationUntilToken() throws Exception {
        SplashActivity a = splash();
        broadcast(a);
        // Online, the broadcast starts RegistrationIntentService; peek leaves it queued for
        // runServices.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(a).peekNextStartedService().getComponent().getClassName());
        Host.runServices();
        // Running the service saves the token flag, after which another broadcast starts no
        // service.
        assertTrue(AppSettings.getBooleanPref(a, "token"));
        broadcast(a);
        assertNull(shadowOf(a).getNextStartedService());
    }
}
