package photo.video.gallery.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

import photo.video.gallery.R;

@SuppressLint({"InflateParams"})
public class AppUtils {
    // A single shared dialog. A second showProgress replaces this reference, so dismissProgress
    // reaches only the latest one.
    public static ProgressDialog progressDialog;
    public static Toast toast = null;

    public static void showProgress(Context context, String str) {
        if (context != null) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(str);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // context is only null-checked. If showProgress never ran, the null dialog throws here, and
    // the exception is caught and printed.
    public static void dismissProgress(Context context) {
        if (context != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean saveString(Context context, String str, String str2) {
        // The value comes before the key in the arguments. Mode 0 is MODE_PRIVATE, and commit
        // writes synchronously and returns whether it succeeded.
        SharedPreferences.Editor edit = context.getSharedPreferences("FastTicketPrefs", 0).edit();
        edit.putString(str2, str);
        return edit.commit();
    }

    public static String getString2(Context context, String str) {
        // A missing key returns an empty string.
        return context.getSharedPreferences("FastTicketPrefs", 0).getString(str, "");
    }

    // The value comes before the key here as well.
    public static boolean saveInt(Context context, int i, String str) {
        SharedPreferences.Editor edit = context.getSharedPreferences("FastTicketPrefs", 0).edit();
        edit.putInt(str, i);
        return edit.commit();
    }

    public static int getInt2(Context context, String str) {
        // A missing key returns -1, which cannot be told apart from a stored -1.
        return context.getSharedPreferences("FastTicketPrefs", 0).getInt(str, -1);
    }

    public static void applyMontserratBold(Context context, TextView textView) {
        // The typeface is loaded from assets on every call.
        Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), "Montserrat-Bold.otf");
        // Unit 0 is pixels, which matches getDimension returning a pixel value.
        textView.setTextSize(0, context.getResources().getDimension(R.dimen.sp));
        textView.setTypeface(createFromAsset);
    }

    public static void applyAltFont(Context context, TextView textView) {
        Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), "font3.ttf");
        textView.setTextSize(0, context.getResources().getDimension(R.dimen.sp));
        textView.setTypeface(createFromAsset);
    }
}
