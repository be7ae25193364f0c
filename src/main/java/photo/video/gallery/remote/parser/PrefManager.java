/*
 * Singleton that reads strings from the preferences file named after app_name, the same file
 * AppSettings.saveString writes.
 */
package photo.video.gallery.remote.parser;

import android.content.Context;
import android.content.SharedPreferences;

import photo.video.gallery.R;

public class PrefManager {
	private static Context appContext;
	private static PrefManager instance;
	public static String appName;

	public static PrefManager getInstance(Context context) {
		// Each call replaces the shared context and name, so every holder reads through the latest
		// caller's context.
		appContext = context;
		appName = context.getString(R.string.app_name);
		if (instance == null) {
			instance = new PrefManager();
		}
		return instance;
	}

	public String getPref(String key) {
		String value = "";
		if (appContext != null) {
			SharedPreferences sp = appContext.getSharedPreferences(appName, Context.MODE_PRIVATE);
			value = sp.getString(key, "");
		}
		return value;
	}
}
