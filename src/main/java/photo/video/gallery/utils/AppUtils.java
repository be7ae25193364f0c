/*
 * Static helpers shared across screens: one app-wide ProgressDialog that showProgress creates and
 * dismissProgress closes, string and int storage in a single private SharedPreferences file, and
 * two ways to set a bundled font and a fixed text size on a TextView. showProgress must come
 * first, as dismissProgress works on the dialog it stored.
 */
package photo.video.gallery.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import photo.video.gallery.R;

@SuppressLint({"InflateParams"})
public class AppUtils {
    // Set by showProgress and read by dismissProgress; it holds only the most recent dialog.
    public static ProgressDialog progressDialog;
    public static Toast toast = null;

    public static void showProgress(Context context, String message) {
        if (context != null) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(message);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Before any showProgress the field is null; the resulting exception is caught and printed, so
    // the call then does nothing. The context is only checked for null.
    public static void dismissProgress(Context context) {
        if (context != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean saveString(Context context, String value, String key) {
        // The value comes before the key in the arguments. commit writes synchronously and returns
        // whether it succeeded.
        SharedPreferences.Editor edit = context.getSharedPreferences("FastTicketPrefs", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        return edit.commit();
    }

    // Returns an empty string for a key that was never saved.
    public static String getString(Context context, String key) {
        return context.getSharedPreferences("FastTicketPrefs", Context.MODE_PRIVATE).getString(key, "");
    }

    // Same preferences file and value-before-key argument order as saveString.
    public static boolean saveInt(Context context, int value, String key) {
        SharedPreferences.Editor edit = context.getSharedPreferences("FastTicketPrefs", Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    // Returns -1 for a key that was never saved, which cannot be told apart from a stored -1.
    public static int getInt(Context context, String key) {
        return context.getSharedPreferences("FastTicketPrefs", Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static void applyMontserratBold(Context context, TextView textView) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Bold.otf");
        // Pixels, as getDimension returns a pixel value.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp));
        textView.setTypeface(typeface);
    }

    // Same as applyMontserratBold except that the typeface comes from the font3.ttf asset.
    public static void applyAltFont(Context context, TextView textView) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font3.ttf");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp));
        textView.setTypeface(typeface);
    }
}
