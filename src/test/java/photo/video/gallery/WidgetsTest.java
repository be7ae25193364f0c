/*
 * Robolectric checks of display helpers: the fonts that layouts and AppUtils give to text, the
 * square image's measuring, and AppUtils' shared progress dialog. Every test works against a bare
 * Activity used as the context for inflating and for the AppUtils calls.
 */
package photo.video.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.video.gallery.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly built Activity.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    View inflate(int layout) {
        return LayoutInflater.from(activity).inflate(layout, null);
    }

    void assertFont(String asset, View text) {
        assertEquals(Typeface.createFromAsset(activity.getAssets(), asset), ((TextView) text).getTypeface());
    }

    @Test
    public void textIsInTheNamedFonts() {
        // The splash layout's second child is the text checked here.
        assertFont("PTN57F.ttf", ((ViewGroup) inflate(R.layout.splash_screen)).getChildAt(1));
        View settings = inflate(R.layout.fragment_settings);
        assertFont("Montserrat-Bold.otf", settings.findViewById(R.id.setting_animation_header));
        assertFont("font3.ttf", settings.findViewById(R.id.settings_animation));

        TextView text = new TextView(activity);
        // Besides the font, both helpers must set the text size to this sp dimension; the 0.01
        // tolerance absorbs float rounding.
        float sp = activity.getResources().getDimension(R.dimen.sp);
        AppUtils.applyMontserratBold(activity, text);
        assertFont("Montserrat-Bold.otf", text);
        assertEquals(sp, text.getTextSize(), 0.01f);
        text = new TextView(activity);
        AppUtils.applyAltFont(activity, text);
        assertFont("font3.ttf", text);
        assertEquals(sp, text.getTextSize(), 0.01f);
    }

    @Test
    public void squareImageIsAsHighAsWide() {
        View image = inflate(R.layout.list_inner_fragment).findViewById(R.id.iv_image);
        // The width is fixed at 300 while only 50 is allowed for the height. A measured height of
        // 300 shows that the view drops the height spec and copies its width.
        image.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(300, image.getMeasuredHeight());
    }

    @Test
    public void progressDialogShowsAndDismisses() {
        AppUtils.showProgress(activity, "Please wait...");
        assertTrue(AppUtils.progressDialog.isShowing());
        assertEquals("Please wait...", shadowOf(AppUtils.progressDialog).getMessage().toString());
        // dismissProgress leaves AppUtils.progressDialog set and only hides it, which is why
        // isShowing can still be read on it afterwards.
        AppUtils.dismissProgress(activity);
        assertFalse(AppUtils.progressDialog.isShowing());
    }
}
