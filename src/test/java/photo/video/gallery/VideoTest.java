/*
 * Robolectric tests of the video side of the gallery. Each test opens the main screen through
 * Host, picks the Videos entry of the drawer, waits out the delayed folder load behind the
 * progress dialog, and then checks the folder list, a folder's grid, playing, selecting and
 * deleting. The tests expect one folder, Clips, holding two videos. VideosFragment.videoFolders
 * and AppUtils.progressDialog are static and outlive a test, so open() resets both before every
 * test. openVideos() must run before load(), which counts on the dialog appearing 250 ms after the
 * drawer click.
 */
package photo.video.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Fragment.VideoInnerFragment;
import photo.video.gallery.Fragment.VideosFragment;
import photo.video.gallery.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The media store's video collection: noVideosShowsNoDataText deletes every row through it,
     * and gridPlaysSelectsAndDeletes counts its rows after deleting.
     */
    static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    DaseBordActivity gallery;
    ListView folders;

    @Before
    public void open() throws Exception {
        // Both fields are static, so without this reset load() could compare against a dialog left
        // by an earlier test, or the list could show that test's folders.
        VideosFragment.videoFolders = new ArrayList<>();
        AppUtils.progressDialog = null;
        gallery = Host.openGallery();
        Host.settle();
    }

    /** The drawer's Videos entry; the folders start loading 250 ms later. */
    void openVideos() {
        ListView drawer = (ListView) gallery.findViewById(R.id.listView);
        // Position 1 of the drawer is the Videos entry. performItemClick needs a row view, so the
        // adapter builds one; the position and id passed are both 1.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        // idle() runs only the tasks that are due now, so the 250 ms delayed load has not begun
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        folders = (ListView) gallery.findViewById(R.id.video_folder);
    }

    void load() throws Exception {
        // Moving the clock past the 250 ms delay starts the load. The dialog it shows must be the
        // very one AppUtils keeps, and the load counts as finished once that dialog is no longer
        // showing. If no dialog was shown, both sides of assertSame are null and the next line
        // throws instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertSame(AppUtils.progressDialog, ShadowDialog.getLatestDialog());
        assertTrue(Host.idleUntil(() -> !AppUtils.progressDialog.isShowing()));
    }

    @Test
    public void foldersLoadWithProgressAndOpenTheirGrid() throws Exception {
        openVideos();
        // No dialog yet, because the load waits 250 ms after the drawer click.
        assertNull(AppUtils.progressDialog);
        load();
        assertEquals(1, folders.getAdapter().getCount());
        View row = folders.getAdapter().getView(0, null, folders);
        assertEquals("Clips", ((TextView) row.findViewById(R.id.tv_folder_name)).getText().toString());
        // The count column is text, so two videos show as "2".
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_folder_count)).getText().toString());

        folders.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof VideoInnerFragment);
        assertEquals(2, ((GridView) gallery.findViewById(R.id.gv_video_folder)).getAdapter().getCount());
    }

    @Test
    public void noVideosShowsNoDataText() throws Exception {
        // Empties the video collection before the fragment opens, deleting by id URI because the
        // registered media provider's delete reads only the id in the URI. That delete also
        // removes each file, so the load finds nothing at all.
        Cursor c = gallery.getContentResolver().query(VIDEOS, new String[]{"_id"}, null, null, null);
        while (c.moveToNext()) {
            gallery.getContentResolver().delete(ContentUris.withAppendedId(VIDEOS, c.getLong(0)), null, null);
        }
        openVideos();
        load();
        // With no folders, the empty-state text takes the list's place.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.videosf_no_data_found).getVisibility());
        assertEquals(View.GONE, folders.getVisibility());
    }

    @Test
    public void backCancelsLoading() throws Exception {
        openVideos();
        // Back before the load starts (once shown, the progress dialog takes the back key itself).
        View root = gallery.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Running the clock past the load's 250 ms delay shows that the cancelled load fills
        // neither the list's adapter nor the shared folder list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Host.settle();
        assertNull(folders.getAdapter());
        assertTrue(VideosFragment.videoFolders.isEmpty());
    }

    @Test
    public void gridPlaysSelectsAndDeletes() throws Exception {
        openVideos();
        load();
        folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final GridView grid = (GridView) gallery.findViewById(R.id.gv_video_folder);
        View image = grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_video_view);
        // The first video's file, read from the shared folder list, is kept to check later that
        // the delete removed it from storage.
        File video = new File(VideosFragment.videoFolders.get(0).getPaths().get(0));

        // A tap starts a viewer through ACTION_VIEW, with a content URI under the app's provider
        // authority built from the folder and file name, and with read permission granted so the
        // receiving player can open it.
        image.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("content://photo.video.gallery.provider/external/Clips/" + video.getName(), play.getDataString());
        assertEquals("video/*", play.getType());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        View bar = gallery.findViewById(R.id.linear_bottom_bar_inner_view);
        // With nothing selected, the bottom bar stays hidden and delete only warns with a toast.
        assertEquals(View.GONE, bar.getVisibility());
        gallery.findViewById(R.id.btn_delete_inner_view).performClick();
        assertEquals("Please select Video", ShadowToast.getTextOfLatestToast());
        // A long press selects the first video and shows the bar; the second long press adds the
        // other one, so the delete removes both videos of the folder.
        image.performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_video_view).performLongClick();
        gallery.findViewById(R.id.btn_delete_inner_view).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // Both at once; the delete tasks finish before the main looper runs, as on a busy device.
        Host.finishBackgroundTasks();
        Host.settle();
        // Once its folder is emptied, the grid gives way to the folder list again, which reloads
        // behind the progress dialog.
        assertTrue(gallery.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof VideosFragment);
        load();
        assertFalse(video.exists());
        Cursor c = gallery.getContentResolver().query(VIDEOS, null, null, null, null);
        // Zero rows shows that the second video went too, not only the file checked above.
        assertEquals(0, c.getCount());
        // The emptied folder stays listed, with no thumbnail.
        View row = ((ListView) gallery.findViewById(R.id.video_folder)).getChildAt(0);
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_folder_count)).getText().toString());
        // The thumbnail must still be a BitmapDrawable, only one without a bitmap; a different
        // drawable type would fail the cast.
        assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_folder_thumb)).getDrawable()).getBitmap());
        // The emptied folder opens on an empty grid.
        ((ListView) gallery.findViewById(R.id.video_folder)).performItemClick(row, 0, 0);
        Host.settle();
        assertEquals(0, ((GridView) gallery.findViewById(R.id.gv_video_folder)).getCount());
    }
}
