/*
 * Opens the settings screen from the gallery's drawer and picks entries in its animation and theme
 * dialogs through choose(). It then checks what is saved under the preference keys, the labels and
 * the backgrounds each choice sets. It ends by leaving for Videos and coming back, to check that
 * the rebuilt theme dialog still lists each entry once.
 */
package photo.video.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by the test before choose() or color() use it.
     */
    DaseBordActivity gallery;

    /** Taps the setting's row, then row pos of the dialog's list; returns the list. */
    ListView choose(int row, int pos) {
        // The row opens an AlertDialog holding a list; choosing an item must also dismiss it, so a
        // dialog left open fails here.
        gallery.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.list_bank);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        assertFalse(dialog.isShowing());
        return list;
    }

    int color(View view) {
        // Throws ClassCastException if the background is not a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void animationAndThemeAreChosenAndSaved() throws Exception {
        gallery = Host.openGallery();
        Host.settle();
        ListView drawer = (ListView) gallery.findViewById(R.id.listView);
        // Drawer row 2 shows the settings rows used below; idling runs the fragment change.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // Position 2 is stored as the index and labelled Cube, and the done key becomes non-empty:
        // the pair ImageViewerTest reads.
        ListView names = choose(R.id.lin_animation, 2);
        assertEquals(12, names.getAdapter().getCount());
        assertEquals("Zoom Out", names.getAdapter().getItem(11));
        assertFalse(AppUtils.getString(gallery, "animation_position_done").isEmpty());
        assertEquals(2, AppUtils.getInt(gallery, "animation_position"));
        assertEquals("Cube", ((TextView) gallery.findViewById(R.id.settings_animation)).getText().toString());

        View screen = gallery.findViewById(R.id.linear_fragment_setting);
        choose(R.id.lin_theme, 0);
        assertEquals(0, AppUtils.getInt(gallery, "theme_position"));
        assertEquals("White", ((TextView) gallery.findViewById(R.id.settings_theme)).getText().toString());
        assertEquals(Color.WHITE, color(screen));
        // The toolbar is a static field of DaseBordActivity, so it is read without an instance.
        assertEquals(Color.WHITE, color(DaseBordActivity.toolbar));

        choose(R.id.lin_theme, 1);
        assertEquals(1, AppUtils.getInt(gallery, "theme_position"));
        assertEquals(Color.parseColor("#222222"), color(screen));
        assertEquals(Color.parseColor("#222222"), color(DaseBordActivity.toolbar));

        // Back from Videos makes the view again: each name is still listed once.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        Host.settle();
        gallery.onBackPressed();
        Host.settle();
        // The theme list has two entries, so a count above 2 would mean the rebuilt view appended
        // the names again.
        assertEquals(2, choose(R.id.lin_theme, 1).getAdapter().getCount());
    }
}
