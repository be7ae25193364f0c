/*
 * Exercises the dashboard's image folders in a real gallery opened through Host.openGallery, with
 * native graphics so thumbnails can be drawn and their pixels read. A folder is opened by tapping
 * its row, which replaces the dashboard with an InnerViewFragment, and the field grid then points
 * to that fragment's grid. Selection is driven by a long press on a cell and by taps on further
 * cells. Each delete or move is checked three ways: the files under external storage, the image
 * rows in the media provider as read by mediaRows, and the static SplashActivity.images list the
 * screens draw from, which reset empties before each test. The dialogs for picking and creating
 * folders are reached through ShadowAlertDialog.
 */
package photo.video.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Activity.ImageViewActivity;
import photo.video.gallery.Fragment.DashboardFragment;
import photo.video.gallery.Fragment.InnerViewFragment;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;
import photo.video.gallery.utils.AppUtils;
import standin.media.MediaStoreProvider;

/** Image folders, selecting in a folder's grid, deleting and moving the selected. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFolderTest {
    // Newest first: Screenshots (s2, s1), then Camera (c3, c2, c1).
    DaseBordActivity gallery;
    /**
     * Set by tapFolder to the open folder's grid; cell reads its children, so it is valid only
     * after a folder is opened.
     */
    GridView grid;
    File root = Environment.getExternalStorageDirectory();

    @Before
    public void reset() {
        SplashActivity.images = new ArrayList<>();
    }

    private ListView folders() throws Exception {
        // Opens a fresh gallery each time; the dashboard's list and the grid inside a folder share
        // the id gv_folder.
        gallery = Host.openGallery();
        Host.settle();
        return (ListView) gallery.findViewById(R.id.gv_folder);
    }

    private void openFolder(int position) throws Exception {
        tapFolder(folders(), position);
    }

    private void tapFolder(ListView list, int position) throws Exception {
        // getChildAt needs the list laid out; the position doubles as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        Host.settle();
        // The lookup goes through the current fragment's view because the folder's grid uses the
        // same id as the dashboard list.
        grid = (GridView) screen().getView().findViewById(R.id.gv_folder);
    }

    private Fragment screen() {
        return gallery.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private View cell(int i, int id) {
        return grid.getChildAt(i).findViewById(id);
    }

    private void click(int id) throws Exception {
        screen().getView().findViewById(id).performClick();
        Host.settle();
    }

    private ArrayList<String> mediaRows() {
        // Reads the path and folder name of every image row and joins them as path|folder, so a
        // test can look for one exact row or count them.
        Cursor c = gallery.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "bucket_display_name"}, null, null, null);
        ArrayList<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getString(0) + "|" + c.getString(1));
        }
        c.close();
        return rows;
    }

    /** The thumbnail's middle pixel: #555555 with none. */
    private int thumb(View row) throws Exception {
        ImageView v = (ImageView) row.findViewById(R.id.iv_folder_thumb);
        // The thumbnail loads asynchronously, so the looper is pumped until a drawable is set.
        assertTrue(Host.idleUntil(() -> v.getDrawable() != null));
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view into a bitmap of the view's own size; with native graphics the pixel read
        // back is the real drawn colour.
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private void assertRow(View row, String name, String count, String textColor, int thumbColor) throws Exception {
        TextView nameView = (TextView) row.findViewById(R.id.tv_folder_name);
        TextView countView = (TextView) row.findViewById(R.id.tv_folder_count);
        // Name and count are compared joined, so Screenshots with two images reads Screenshots2.
        assertEquals(name + count, "" + nameView.getText() + countView.getText());
        assertEquals(Color.parseColor(textColor), nameView.getCurrentTextColor());
        assertEquals(Color.parseColor(textColor), countView.getCurrentTextColor());
        assertEquals(thumbColor, thumb(row));
    }

    private int background() {
        // The dashboard background is a plain colour drawable, so its colour can be read directly.
        return ((ColorDrawable) gallery.findViewById(R.id.dashboard_background).getBackground()).getColor();
    }

    @Test
    public void foldersShowNameCountThumbAndOpenGrid() throws Exception {
        ListView list = folders();
        // With no theme saved, the background is #222222 and the folder text #f5f5f5.
        assertEquals(Color.parseColor("#222222"), background());
        // Screenshots comes first. Each thumbnail is its folder's newest image: s2 is GREEN and c3
        // is RED, as seedMedia colours them.
        assertRow(list.getChildAt(0), "Screenshots", "2", "#f5f5f5", Color.GREEN);
        assertRow(list.getChildAt(1), "Camera", "3", "#f5f5f5", Color.RED);

        // Tapping Camera shows its three images in an InnerViewFragment tagged with the folder
        // name.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Host.settle();
        assertTrue(screen() instanceof InnerViewFragment);
        assertEquals("Camera", screen().getTag());
        assertEquals(3, ((GridView) screen().getView().findViewById(R.id.gv_folder)).getCount());
    }

    @Test
    public void whiteThemeColoursFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The White theme, as Settings saves it.
        AppUtils.saveString(context, "done", "theme_position_done");
        // Theme position 0 swaps the colours: background #F5F5F5 and text #222222.
        AppUtils.saveInt(context, 0, "theme_position");
        ListView list = folders();
        assertEquals(Color.parseColor("#F5F5F5"), background());
        assertRow(list.getChildAt(0), "Screenshots", "2", "#222222", Color.GREEN);
    }

    @Test
    public void longPressSelectsTapsToggleBackClears() throws Exception {
        // Folder 1 is Camera with c3, c2 and c1; a long press enters selection and shows the
        // bottom bar.
        openFolder(1);
        View bar = screen().getView().findViewById(R.id.linear_bottom_bar_inner_view);
        assertEquals(View.GONE, bar.getVisibility());
        cell(0, R.id.iv_image).performLongClick();
        Host.settle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, cell(0, R.id.checked_icon).getVisibility());

        // In selection mode a tap toggles a cell instead of opening the viewer.
        cell(1, R.id.iv_image).performClick();
        Host.settle();
        assertEquals(View.VISIBLE, cell(1, R.id.checked_icon).getVisibility());
        cell(0, R.id.iv_image).performClick();
        Host.settle();
        assertEquals(View.GONE, cell(0, R.id.checked_icon).getVisibility());
        // images.get(1) is Camera. Its checked flags follow grid order, so after selecting cells 0
        // and 1 and then unselecting 0, only index 1 is true.
        assertEquals("[false, true, false]", SplashActivity.images.get(1).getChecked().toString());

        // Back leaves the folder for the dashboard and clears every flag.
        gallery.onBackPressed();
        Host.settle();
        assertTrue(screen() instanceof DashboardFragment);
        assertEquals("[false, false, false]", SplashActivity.images.get(1).getChecked().toString());
    }

    /** Deletes the selected cells; the delete tasks all finish before the main looper runs, as on a busy device. */
    private void deleteSelectedAtOnce() throws Exception {
        screen().getView().findViewById(R.id.btn_delete_inner_view).performClick();
        // Lets every queued delete task finish before the looper runs their results, so the grid
        // sees all deletions at once.
        Host.finishBackgroundTasks();
        Host.settle();
    }

    @Test
    public void deleteRebuildsGridAndClosesEmptiedFolder() throws Exception {
        openFolder(1);
        // Selects c3 and c1 (cells 0 and 2, newest first). It also gives c3 a rotation, to check
        // that the rotation list shrinks together with the paths.
        cell(0, R.id.iv_image).performLongClick();
        cell(2, R.id.iv_image).performClick();
        SplashActivity.images.get(1).getRotations().set(0, 90f); // c3 turned in the viewer
        deleteSelectedAtOnce();
        // Only c2 remains, with rotation 0.0. The provider drops two of its five image rows,
        // leaving 3.
        assertEquals(1, grid.getChildCount());
        assertFalse(new File(root, "Camera/c3.png").exists());
        assertFalse(new File(root, "Camera/c1.png").exists());
        assertEquals("[" + new File(root, "Camera/c2.png").getPath() + "]", SplashActivity.images.get(1).getPaths().toString());
        assertEquals("[0.0]", SplashActivity.images.get(1).getRotations().toString());
        assertEquals(3, mediaRows().size());
        // The rebuilt grid has left selection mode: a tap opens the viewer.
        cell(0, R.id.iv_image).performClick();
        assertEquals(ImageViewActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());

        // Both images of Screenshots at once: the folder's screen is left once.
        gallery.onBackPressed();
        Host.settle();
        // Row 0 of the dashboard list is Screenshots again.
        tapFolder((ListView) gallery.findViewById(R.id.gv_folder), 0);
        cell(0, R.id.iv_image).performLongClick();
        cell(1, R.id.iv_image).performClick();
        deleteSelectedAtOnce();
        // Emptying the folder returns to the dashboard once: the back stack holds a single entry,
        // not one per deleted image.
        assertTrue(screen() instanceof DashboardFragment);
        assertEquals(1, gallery.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(new File(root, "Screenshots/s2.png").exists());
        assertFalse(new File(root, "Screenshots/s1.png").exists());
        // Only c2 is left in the provider.
        assertEquals(1, mediaRows().size());
        // The emptied folder stays listed with count 0 and no thumbnail.
        View row = ((ListView) gallery.findViewById(R.id.gv_folder)).getChildAt(0);
        assertEquals("Screenshots0", "" + ((TextView) row.findViewById(R.id.tv_folder_name)).getText()
                + ((TextView) row.findViewById(R.id.tv_folder_count)).getText());
        assertNull(((ImageView) row.findViewById(R.id.iv_folder_thumb)).getDrawable());
    }

    @Test
    public void nothingSelectedAsks() throws Exception {
        openFolder(1);
        // With nothing selected, delete and move only show a toast, and move opens no picker.
        click(R.id.btn_delete_inner_view);
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        click(R.id.btn_add_to_album);
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void moveCopiesRegistersDeletesAndReloads() throws Exception {
        openFolder(0);
        // Folder 0 is Screenshots, and cell 1 is its older image, s1.
        cell(1, R.id.iv_image).performLongClick();
        click(R.id.btn_add_to_album);
        ListView picker = (ListView) assertPickerShown().findViewById(R.id.list_bank);
        Adapter rows = picker.getAdapter();
        // The picker lists both existing folders, Camera first.
        assertEquals(2, rows.getCount());
        assertEquals("Camera", ((TextView) rows.getView(0, null, picker)).getText().toString());
        assertEquals("Screenshots", ((TextView) rows.getView(1, null, picker)).getText().toString());

        picker.performItemClick(rows.getView(0, null, picker), 0, 0);
        // The move answers from another thread, so the looper is pumped until the dashboard
        // returns.
        assertTrue(Host.idleUntil(() -> screen() instanceof DashboardFragment));
        // s1 is copied into Camera, removed from Screenshots and registered with bucket Camera;
        // the total stays 5 because one row replaces another.
        File moved = new File(root, "Camera/s1.png");
        assertTrue(moved.exists());
        assertFalse(new File(root, "Screenshots/s1.png").exists());
        assertTrue(mediaRows().contains(moved.getPath() + "|Camera"));
        assertEquals(5, mediaRows().size());
        // Camera now heads the list and its first path is the moved file, while Screenshots keeps
        // only s2.
        assertEquals("Camera", SplashActivity.images.get(0).getName());
        assertEquals(moved.getPath(), SplashActivity.images.get(0).getPaths().get(0));
        assertEquals("[" + new File(root, "Screenshots/s2.png").getPath() + "]", SplashActivity.images.get(1).getPaths().toString());
    }

    @Test
    public void moveToItsOwnFolderKeepsTheImage() throws Exception {
        openFolder(0);
        cell(1, R.id.iv_image).performLongClick();
        click(R.id.btn_add_to_album);
        ListView picker = (ListView) assertPickerShown().findViewById(R.id.list_bank);
        // Picking Screenshots, the image's own folder, shows a toast and still returns to the
        // dashboard, but the file keeps its content and the provider keeps all 5 rows.
        picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
        assertEquals("File already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.idleUntil(() -> screen() instanceof DashboardFragment));
        assertTrue(new File(root, "Screenshots/s1.png").length() > 0);
        assertEquals(5, mediaRows().size());
    }

    @Test
    public void deleteWithNoAnswerFromTheMediaStoreSaysNotFound() throws Exception {
        openFolder(1);
        cell(0, R.id.iv_image).performLongClick();
        // Registers a provider whose query returns null, so the delete finds no media row for the
        // selected image.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }
        });
        deleteSelectedAtOnce();
        assertEquals("Image Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createFolderFromPicker() throws Exception {
        openFolder(1);
        cell(0, R.id.iv_image).performLongClick();
        click(R.id.btn_add_to_album);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Create folder closes the picker and opens a naming dialog.
        picker.findViewById(R.id.bank_list_create_folder).performClick();
        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(picker.isShowing());
        EditText name = (EditText) create.findViewById(R.id.create_folder_name);
        // An empty name sets an error on the field and keeps the naming dialog open.
        create.findViewById(R.id.create_folder_ok).performClick();
        assertEquals("Please Enter Name", name.getError().toString());
        assertTrue(create.isShowing());

        name.setText("Trips");
        // A name creates the directory under external storage and shows the picker again.
        create.findViewById(R.id.create_folder_ok).performClick();
        assertTrue(new File(root, "Trips").isDirectory());
        picker = assertPickerShown();
        picker.findViewById(R.id.bank_list_create_folder).performClick();
        // Cancel also brings the picker back.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.create_folder_cancel).performClick();
        assertPickerShown();
    }

    private AlertDialog assertPickerShown() {
        // Checks the latest dialog is the folder picker, identified by its list view, and that it
        // is showing.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        assertNotNull(picker.findViewById(R.id.list_bank));
        return picker;
    }
}
