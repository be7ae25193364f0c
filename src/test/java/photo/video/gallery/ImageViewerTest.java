/*
 * Drives ImageViewActivity the way a user reaches it: open() goes from the gallery to the Camera
 * folder and then to a tapped cell. Each test then acts through the viewer's own views and popups,
 * and checks the pager position, titles, page rotation, files and MediaStore rows. Small helpers
 * read the page on screen, the pager's private transformer and the Camera folder's paths from
 * SplashActivity.images. The viewer edits that path list in place on delete, so path(i) follows
 * deletions. Popup choices are made by calling the shadow's item-click listener directly.
 */
package photo.video.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;

import photo.video.gallery.Activity.ImageViewActivity;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;
import photo.video.gallery.utils.AppUtils;

/** The viewer, opened from a folder grid as a user does. Folder 1 is Camera: c3, c2, c1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {

    /** Gallery → Camera folder row → the grid's cell at index (also CropTest's way in). */
    static ImageViewActivity open(int index) throws Exception {
        Activity gallery = Host.openGallery();
        Host.settle();
        ListView folders = (ListView) gallery.findViewById(R.id.gv_folder);
        // Row 1 is the Camera folder, passed as both position and id so the listener sees the same
        // row either way.
        folders.performItemClick(folders.getAdapter().getView(1, null, folders), 1, 1);
        Host.settle();
        // Looked up again after settling: once the folder is open the same id holds its image
        // grid, so the GridView cast only holds after the click.
        GridView grid = (GridView) gallery.findViewById(R.id.gv_folder);
        // A fresh cell from getView carries its listener on iv_image, so the click goes there
        // rather than through the grid; index 0 is c3, 1 is c2, 2 is c1.
        grid.getAdapter().getView(index, null, grid).findViewById(R.id.iv_image).performClick();
        // Host.next gives the activity the gallery started; settling afterwards lets the pager lay
        // out its pages before any test reads them.
        ImageViewActivity viewer = (ImageViewActivity) Host.next(gallery);
        Host.settle();
        return viewer;
    }

    private static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.image_pager);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The image of the page the pager shows. */
    private static View page(Activity a) {
        // Runs pending main-thread work first, so the pager has laid out and placed any page a
        // change just made.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = pager(a);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset,
            // e.g. the child one page width in when item 1 is shown; before any layout nothing
            // matches and null is returned.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i).findViewById(R.id.imageView);
            }
        }
        return null;
    }

    private static Object transformer(Activity a) throws Exception {
        // ViewPager keeps its transformer in a private field with no getter, so it is read by
        // reflection; a pager with none set gives null, which fails every instanceof check below.
        Field f = ViewPager.class.getDeclaredField("mPageTransformer");
        f.setAccessible(true);
        return f.get(pager(a));
    }

    private static void pick(View anchor, int item) {
        // Each click makes a new popup, so getLatestPopupMenu is the one this call opened, and the
        // item is looked up by id in that popup's own menu.
        anchor.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static String path(int index) {
        // Folder 1 of the list SplashActivity loaded is Camera; the viewer shares this list, so
        // after a delete the later indexes shift down by one.
        return SplashActivity.images.get(1).getPaths().get(index);
    }

    @Test
    public void viewerPagesTheFolderFromTheTappedImage() throws Exception {
        ImageViewActivity viewer = open(1);
        File c1 = new File(path(2));
        // Gives c1 a fixed modification date, so the subtitle check after paging shows the date
        // follows the page.
        c1.setLastModified(1262692800000L); // 5 January 2010, noon UTC
        // Tapping cell 1 (c2) opens the pager on page 1 of the folder's three images.
        assertEquals(1, pager(viewer).getCurrentItem());
        assertEquals(3, pager(viewer).getAdapter().getCount());
        assertEquals("c2.png", text(viewer, R.id.lbl_title_main));
        SimpleDateFormat format = new SimpleDateFormat("dd-MMMM-yyyy");
        // The subtitle is the shown file's modification date in this day-month-year pattern, so
        // the expected text is built from the same file.
        assertEquals(format.format(new File(path(1)).lastModified()), text(viewer, R.id.lbl_title_sub));
        pager(viewer).setCurrentItem(2);
        assertEquals("c1.png", text(viewer, R.id.lbl_title_main));
        assertEquals(format.format(c1.lastModified()), text(viewer, R.id.lbl_title_sub));

        View header = viewer.findViewById(R.id.linear_header_bar), bottom = viewer.findViewById(R.id.linear_bottom_bar);
        // A tap on the image toggles both bars together: the first shows them, the second hides
        // them.
        page(viewer).performClick();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        page(viewer).performClick();
        assertEquals(View.GONE, header.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        // No saved animation: the default; the one Settings saved (index 2, Cube) otherwise.
        assertTrue(transformer(viewer) instanceof DefaultTransformer);
        // The two keys Settings writes, as SettingsTest checks; the running viewer keeps its
        // transformer, so a new activity is built from the same intent to read them at creation.
        AppUtils.saveString(viewer, "done", "animation_position_done");
        AppUtils.saveInt(viewer, 2, "animation_position");
        Activity again = Robolectric.buildActivity(ImageViewActivity.class, viewer.getIntent()).setup().get();
        assertTrue(transformer(again) instanceof CubeOutTransformer);

        // The animation menu's 12 items each set the transformer they name.
        View animate = viewer.findViewById(R.id.linear_animate);
        // The first click's menu supplies the twelve item ids in order; pick then reopens the
        // popup for each one.
        animate.performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(12, menu.size());
        String[] names = {"Accordion", "BackgroundToForeground", "CubeOut", "Default", "ForegroundToBackground",
                "RotateDown", "RotateUp", "Stack", "Tablet", "ZoomIn", "ZoomOutSlide", "ZoomOutTranformer"};
        for (int i = 0; i < 12; i++) {
            pick(animate, menu.getItem(i).getItemId());
            String name = transformer(viewer).getClass().getSimpleName();
            // A prefix match, since each transformer class name goes on past the name listed; the
            // class name is the failure message.
            assertTrue(name, name.startsWith(names[i]));
        }
    }

    @Test
    public void slideshowAdvancesEveryThreeSecondsAndWraps() throws Exception {
        ImageViewActivity viewer = open(1);
        View button = viewer.findViewById(R.id.btn_slide_show);
        // Starting the slideshow moves on at once: from c2 on page 1 to page 2 as soon as the
        // queue is idled, before any delay passes.
        button.performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        assertEquals(2, pager(viewer).getCurrentItem());
        // Three seconds later it wraps from the last page (2 of 3) to page 0, and the title
        // follows.
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(0, pager(viewer).getCurrentItem());
        assertEquals("c3.png", text(viewer, R.id.lbl_title_main));
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager(viewer).getCurrentItem());
        // A second press stops it: nine seconds, three periods, pass with no move.
        button.performClick();
        looper.idleFor(Duration.ofSeconds(9));
        assertEquals(1, pager(viewer).getCurrentItem());
        // Left running, it stops with the screen.
        button.performClick();
        looper.idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(viewer);
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals(2, pager(viewer).getCurrentItem());
    }

    @Test
    public void rotateTurnsTheCurrentPage() throws Exception {
        ImageViewActivity viewer = open(1);
        View more = viewer.findViewById(R.id.linear_more);
        // Rotation turns only the shown page's image and leaves the pager on item 1.
        pick(more, R.id.rotate_left);
        assertEquals(1, pager(viewer).getCurrentItem());
        assertEquals(-90f, page(viewer).getRotation(), 0f);
        // Rotations add in quarter turns: -90 + 90 + 90 gives 90, so each choice builds on the
        // page's current angle.
        pick(more, R.id.rotate_right);
        pick(more, R.id.rotate_right);
        assertEquals(90f, page(viewer).getRotation(), 0f);
    }

    @Test
    public void shareOffersTheImageThroughTheFileProvider() throws Exception {
        ImageViewActivity viewer = open(0);
        viewer.findViewById(R.id.linear_share).performClick();
        // The share goes out wrapped in a chooser, with the SEND intent in its EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://photo.video.gallery.provider/external/Camera/c3.png", uri.toString());
        // Opening the URI through the resolver and decoding it proves the URI reaches the image's
        // own bytes, not only that it is well formed.
        assertEquals(Color.RED, BitmapFactory.decodeStream(viewer.getContentResolver().openInputStream(uri)).getPixel(5, 5));

        // Shared from another page, then back from the chooser: the opened page, and its title.
        pager(viewer).setCurrentItem(2);
        viewer.findViewById(R.id.linear_share).performClick();
        // Takes the second chooser off the started list, so the pause and resume below act as a
        // return from it.
        shadowOf(viewer).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(viewer);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(viewer);
        // Though page 2 was shown when sharing, resume puts the pager back on page 0, where the
        // viewer was opened, with its title.
        assertEquals(0, pager(viewer).getCurrentItem());
        assertEquals("c3.png", text(viewer, R.id.lbl_title_main));
    }

    @Test
    public void deleteAfterConfirmRemovesFileRowAndPage() throws Exception {
        ImageViewActivity viewer = open(1);
        String c2 = path(1);
        new File(path(2)).setLastModified(1262692800000L); // c1: 5 January 2010
        pick(viewer.findViewById(R.id.linear_more), R.id.rotate_left); // c2 only
        // Cancel in the confirmation dialog must leave the file and all three pages untouched.
        viewer.findViewById(R.id.linear_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.card_cancel).performClick();
        assertTrue(new File(c2).exists());
        assertEquals(3, pager(viewer).getAdapter().getCount());

        viewer.findViewById(R.id.linear_delete).performClick();
        // Confirming removes the file, its MediaStore row (matched on the DATA column by full
        // path) and its page.
        ShadowDialog.getLatestDialog().findViewById(R.id.card_delete).performClick();
        assertFalse(new File(c2).exists());
        Cursor row = viewer.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + " = ?", new String[]{c2}, null);
        assertEquals(0, row.getCount());
        row.close();
        assertEquals(2, pager(viewer).getAdapter().getCount());
        assertEquals("successfully deleted", ShadowToast.getTextOfLatestToast());
        // The next image takes the page, with its own title, date and rotation; the last one's
        // delete shows the new last page.
        assertEquals(1, pager(viewer).getCurrentItem());
        // c1 moved from index 2 to 1; path(1) now names c1 because the shared list lost c2, and
        // its rotation is 0 because the earlier turn was c2's.
        assertEquals("c1.png", text(viewer, R.id.lbl_title_main));
        assertEquals(new SimpleDateFormat("dd-MMMM-yyyy").format(new File(path(1)).lastModified()), text(viewer, R.id.lbl_title_sub));
        assertEquals(0f, page(viewer).getRotation(), 0f);
        // Deleting c1, now the last page, leaves one page and shows c3.
        viewer.findViewById(R.id.linear_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.card_delete).performClick();
        assertEquals(1, pager(viewer).getAdapter().getCount());
        assertEquals("c3.png", text(viewer, R.id.lbl_title_main));
    }
}
