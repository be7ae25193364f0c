/*
 * Checks the gallery shell, DaseBordActivity: the navigation drawer and its four rows, the toolbar
 * navigation icon as it follows the fragment back stack, the settings popup, the content ad slot
 * and the camera button. Before each test, open empties the static image and video lists that
 * earlier tests may have filled. It then reaches the gallery as a user would, through
 * Host.openGallery, and drains the intents started on the way so later assertions see only what
 * the shell starts. A screen is identified by the tag of the fragment in container_body, and that
 * tag must match the toolbar title. Work answered on other threads is waited for with Host.settle.
 */
package photo.video.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Fragment.VideosFragment;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;
import photo.video.gallery.remote.parser.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class GalleryShellTest {
    private DaseBordActivity gallery;

    @Before
    public void open() throws Exception {
        SplashActivity.images = new ArrayList<>();
        VideosFragment.videoFolders = new ArrayList<>();
        // A fixed acLink lets the Our App test compare the started intent's data with it.
        AppSettings.acLink = "market://search?q=pub:Example+Publisher";
        gallery = Host.openGallery();
        Host.settle();
        // Drops SplashActivity's permission request, so that only what the shell starts is seen.
        while (shadowOf(gallery).getNextStartedActivity() != null) {
        }
    }

    private void drawerItem(int position, String name) throws Exception {
        ListView list = (ListView) gallery.findViewById(R.id.listView);
        // The row comes from the adapter, and its label is checked before the click, so a
        // reordered drawer fails here instead of opening the wrong screen.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_drawer_name)).getText().toString());
        list.performItemClick(row, position, position);
        // The fragment transaction commits on the looper, so it is settled before any screen is
        // asserted.
        Host.settle();
    }

    private void assertScreen(String tag) {
        assertEquals(tag, ((TextView) gallery.findViewById(R.id.lbl_title)).getText().toString());
        // Both the title and the fragment tag must equal the name, which ties the toolbar text to
        // what is actually shown.
        assertEquals(tag, gallery.getSupportFragmentManager().findFragmentById(R.id.container_body).getTag());
    }

    /** Whether the drawer is open once its slide is over (nothing draws here, so its scroll is computed). */
    private boolean drawerOpen() {
        DrawerLayout drawer = (DrawerLayout) gallery.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With nothing drawn, the drawer's scroller advances only when computeScroll is called, so
        // it is called once after the slide's time has passed.
        drawer.computeScroll();
        // Runs the callbacks the finished slide posted, such as the drawer state change, before
        // the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(Gravity.LEFT);
    }

    private void tapNavigation() {
        Toolbar toolbar = (Toolbar) gallery.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, and the navigation button is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private int navigationIcon() {
        // Returns the drawable resource id the icon was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(((Toolbar) gallery.findViewById(R.id.toolbar)).getNavigationIcon()).getCreatedFromResId();
    }

    @Test
    public void drawerOpensEachScreenAndOurAppWithTheContentAd() throws Exception {
        // The first child of the ad placeholder is the inflated content ad view.
        View ad = ((FrameLayout) gallery.findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        assertTrue(ad instanceof NativeContentAdView);
        assertEquals("Sponsored", ((TextView) ad.findViewById(R.id.contentad_headline)).getText().toString());
        assertScreen("Images");
        // The AdMob interstitial that Videos shows is loaded from the start.
        assertTrue(ReflectionHelpers.<InterstitialAd>getField(gallery, "adMobInterstitial").isLoaded());

        // Each drawer row opens its own screen, and returning to Images shows that the rows work
        // in any order.
        drawerItem(1, "Videos");
        assertScreen("Videos");
        drawerItem(2, "Settings");
        assertScreen("Settings");
        drawerItem(0, "Images");
        assertScreen("Images");

        // Our App starts a VIEW intent whose data is exactly acLink.
        drawerItem(3, "Our App");
        Intent market = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(AppSettings.acLink, market.getDataString());

        // checkActivities(true) makes starting an activity that nothing resolves throw, as on a
        // device without the store; the shell answers with a toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawerItem(3, "Our App");
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuButtonAndIconOpenTheDrawerAndPopupOpensSettings() throws Exception {
        // The first menu button opens the drawer from the left.
        gallery.findViewById(R.id.btn_setting_menu1).performClick();
        assertTrue(drawerOpen());
        // The toggle hears the slide: the toolbar has faded to half.
        assertEquals(0.5f, gallery.findViewById(R.id.toolbar).getAlpha(), 0.01f);
        ((DrawerLayout) gallery.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
        assertFalse(drawerOpen());
        // The toolbar navigation button opens the drawer as well.
        tapNavigation();
        assertTrue(drawerOpen());
        // Back with the drawer open only closes it.
        gallery.onBackPressed();
        assertFalse(drawerOpen());
        assertFalse(gallery.isFinishing());

        // The popup's setting item opens Settings and hides the popup's own menu button.
        gallery.findViewById(R.id.btn_setting_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.setting));
        Host.settle();
        assertScreen("Settings");
        assertEquals(View.GONE, gallery.findViewById(R.id.btn_setting_menu).getVisibility());
    }

    @Test
    public void toolbarFollowsTheBackStackWithOneEntryPerScreen() throws Exception {
        drawerItem(1, "Videos");
        drawerItem(2, "Settings");
        // Once the stack is past the first screen, the navigation icon becomes a back arrow.
        assertEquals(R.drawable.back_icon, navigationIcon());
        // Choosing Videos again adds no entry: the stack holds Images and Videos once each, named
        // after their screens.
        drawerItem(1, "Videos");
        FragmentManager fm = gallery.getSupportFragmentManager();
        assertEquals(2, fm.getBackStackEntryCount());
        assertEquals("Images", fm.getBackStackEntryAt(0).getName());
        assertEquals("Videos", fm.getBackStackEntryAt(1).getName());

        // With the back icon showing, navigation pops back to Images, restores the menu icon and
        // leaves the activity running.
        tapNavigation();
        Host.settle();
        assertScreen("Images");
        assertEquals(R.drawable.menu_icon, navigationIcon());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void cameraButtonStartsTheCaptureAppAsLauncherOrNothing() throws Exception {
        View camera = gallery.findViewById(R.id.camera_floating_btn);
        // With no capture app resolvable, the button starts nothing.
        camera.performClick();
        assertNull(shadowOf(gallery).getNextStartedActivity());

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.camera";
        app.activityInfo.name = "com.example.camera.Camera";
        // Once an app handles ACTION_IMAGE_CAPTURE, the button launches that app's component with
        // MAIN and LAUNCHER rather than sending the capture intent itself.
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
        camera.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals("com.example.camera.Camera", started.getComponent().getClassName());
        assertEquals("com.example.camera", started.getComponent().getPackageName());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }
}
