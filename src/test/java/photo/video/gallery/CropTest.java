/*
 * Two Robolectric tests, run with native graphics so bitmaps hold real pixels. The first goes from
 * the viewer's menu into CropActivity with a half-red, half-blue image. It checks the extras, the
 * centred starting window, the saved wallpaper's size and colours, and the release of the static
 * bitmap on destroy. The second sets the static Edge window directly and checks what
 * HandlePosition.resize leaves for corners, the centre and a side on a 400x300 image at 4:3.
 */
package photo.video.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.FileOutputStream;

import photo.video.gallery.Activity.ImageViewActivity;
import photo.video.gallery.Helper.crop.Edge;
import photo.video.gallery.Helper.crop.handle.HandlePosition;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;

/** Set as wallpaper through CropActivity, and the crop handles' rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    @Test
    public void setWallpaperCropsTheCentreAtTheWallpapersAspect() throws Exception {
        ImageViewActivity viewer = ImageViewerTest.open(1);
        // The shown image (1440x960, decoded at 720x480 to cover the display): left half red, right half blue.
        Bitmap art = Bitmap.createBitmap(1440, 960, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.RED);
        Canvas canvas = new Canvas(art);
        canvas.clipRect(720, 0, 1440, 960);
        canvas.drawColor(Color.BLUE);
        art.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(SplashActivity.images.get(1).getPaths().get(1)));

        viewer.findViewById(R.id.linear_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the set_wallpaper item through the popup's click listener, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.set_wallpaper));
        android.app.Activity crop = Host.next(viewer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(720, ImageViewActivity.lastWallpaperBitmap.getWidth());
        // The wallpaper's aspect and size: the display's, as the wallpaper service stand-in says.
        int width = crop.getIntent().getIntExtra("outputX", 0);
        int height = crop.getIntent().getIntExtra("outputY", 0);
        assertEquals(viewer.getResources().getDisplayMetrics().widthPixels, crop.getIntent().getIntExtra("aspectX", 0));
        assertEquals(viewer.getResources().getDisplayMetrics().heightPixels, crop.getIntent().getIntExtra("aspectY", 0));

        // The window: at that aspect, as tall as the fitted image, in the middle of the view.
        View view = crop.findViewById(R.id.crop_view);
        float left = Edge.LEFT.getCoordinate(), top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate(), bottom = Edge.BOTTOM.getCoordinate();
        // The same fit initWindow computes for a 720x480 bitmap in this view.
        float fit = Math.min(view.getWidth() / 720f, view.getHeight() / 480f);
        // The window fills the image height, which holds when the display's width/height is below
        // the image's 1.5, as on a portrait display.
        assertEquals(480 * fit, bottom - top, 1);
        assertEquals(width / (float) height, (right - left) / (bottom - top), 0.001f);
        // LEFT + RIGHT equal to the view width means the window is centred horizontally, within a
        // pixel of rounding; the next line checks the vertical centre.
        assertEquals(view.getWidth(), left + right, 1);
        assertEquals(view.getHeight(), top + bottom, 1);

        crop.findViewById(R.id.crop_button).performClick();
        assertEquals(width, Host.Wallpaper.set.getWidth());
        assertEquals(height, Host.Wallpaper.set.getHeight());
        // The window is centred on the bitmap's red/blue boundary, so the output's left quarter is
        // red and its three-quarter point blue.
        assertEquals(Color.RED, Host.Wallpaper.set.getPixel(width / 4, height / 2));
        assertEquals(Color.BLUE, Host.Wallpaper.set.getPixel(width * 3 / 4, height / 2));
        assertTrue(crop.isFinishing());
        // Calls onDestroy directly so the isFinishing branch runs and clears the static bitmap.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(crop);
        assertNull(ImageViewActivity.lastWallpaperBitmap);
    }

    /**
     * Writes the shared static window, so each case below starts from a known state whatever ran
     * before.
     */
    private static void window(float left, float top, float right, float bottom) {
        Edge.LEFT.setCoordinate(left);
        Edge.TOP.setCoordinate(top);
        Edge.RIGHT.setCoordinate(right);
        Edge.BOTTOM.setCoordinate(bottom);
    }

    /**
     * The 0.01 tolerance absorbs float error in derived sides such as 100 + 200 x 4/3.
     */
    private static void assertWindow(float left, float top, float right, float bottom) {
        assertEquals(left, Edge.LEFT.getCoordinate(), 0.01f);
        assertEquals(top, Edge.TOP.getCoordinate(), 0.01f);
        assertEquals(right, Edge.RIGHT.getCoordinate(), 0.01f);
        assertEquals(bottom, Edge.BOTTOM.getCoordinate(), 0.01f);
    }

    @Test
    public void handlesKeepTheRatioTheImageAndTheMinimum() {
        Rect image = new Rect(0, 0, 400, 300);
        float ratio = 4 / 3f;
        // A corner follows the touch, the other side keeps 4:3.
        window(100, 100, 300, 250);
        HandlePosition.BOTTOM_RIGHT.resize(340, 280, ratio, image, 3);
        // 240 wide by 180 high is exactly 4:3, so the touch is reached on both axes.
        assertWindow(100, 100, 340, 280);
        // A drag mostly downwards: the bottom follows the touch, the right side keeps 4:3.
        window(100, 100, 300, 250);
        HandlePosition.BOTTOM_RIGHT.resize(200, 280, ratio, image, 3);
        // The expected bottom reaches 280 and the right is derived from it: 100 + 180 x 4/3 = 340.
        assertWindow(100, 100, 340, 280);
        // Past the image: the edges stop on its sides, still 4:3.
        window(100, 100, 300, 250);
        HandlePosition.BOTTOM_RIGHT.resize(500, 500, ratio, image, 3);
        // The expected bottom stops at the image's 300, giving height 200, so right is 100 + 200 x
        // 4/3 ≈ 366.7, inside 400.
        assertWindow(100, 100, 100 + 200 * ratio, 300);
        // The centre moves the window, same size, kept inside the image.
        window(100, 100, 300, 250);
        HandlePosition.CENTER.resize(250, 200, ratio, image, 3);
        // The expected window has its centre (200, 175) moved onto the touch (250, 200), every
        // side shifted by 50 and 25.
        assertWindow(150, 125, 350, 275);
        HandlePosition.CENTER.resize(390, 290, ratio, image, 3);
        // Centred on (390, 290), the window would span 290..490 by 215..365; it is expected pushed
        // back so right and bottom meet the image's 400 and 300.
        assertWindow(200, 150, 400, 300);
        // An edge stops the minimum away from its opposite; its derived side keeps the minimum too.
        window(100, 100, 300, 250);
        HandlePosition.RIGHT.resize(105, 175, ratio, image, 3);
        // Right is expected to stop at 100 + 40 x 4/3 ≈ 153.3, and the derived height of 40 stays
        // centred on 175, giving 155..195.
        assertWindow(100, 155, 100 + Edge.MIN_CROP_LENGTH_PX * ratio, 195);
    }
}
