/*
 * Static settings shared across the process, plus SharedPreferences helpers. The Info lists and
 * link strings are mutable shared state; ConfigLoader joins the URL parts into request addresses
 * and overwrites the link strings after a successful fetch. Strings and booleans go to a file
 * named after the app_name resource, but ints go to a file named after the package. A key written
 * by one group is therefore never seen by the other.
 */
package photo.video.gallery.remote.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import photo.video.gallery.R;
import photo.video.gallery.app.data.Info;

public class AppSettings {
	public static ArrayList<Info> splashApps=new ArrayList<Info>();
	public static ArrayList<Info> exitApps=new ArrayList<Info>();
	public static ArrayList<Info> otherApps=new ArrayList<Info>();
	public static String appId="YOUR_APP_ID",baseUrl="https://publisher.example/dj/service",imageBaseUrl="https://publisher.example/dj/images/";
	public static String splashLinkPath="/app_link/photo_video_developer_splash",exitLinkPath="/app_link/photo_video_developer_exit";
	/**
	 * Start empty and stay empty until a config response with a true status fills them.
	 */
	public static String privacyLink="",acLink="";
	
	public static void saveString(Context context,String key, String value) {
		SharedPreferences p = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = p.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static boolean getBooleanPref(Context context,String prf_name) {
		boolean status = false;
		// A null context yields false instead of throwing.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
			status = sp.getBoolean(prf_name, false);
		}
		return status;
	}

	public static void saveInt(Context context,String prf_name, int param) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(prf_name, param);
		// Unlike the commit calls here, apply writes in the background and returns at once.
		editor.apply();
	}

	public static int getIntPref(Context context,String prf_name) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

		// An int that was never saved reads back as 1, not 0.
		return prefs.getInt(prf_name, 1);
	}

	public static void saveBoolean(Context context,String prf_name, boolean value){
		SharedPreferences p = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = p.edit();
		edit.putBoolean(prf_name, value);
		edit.commit();
	}
	public static Boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when an active network exists and reports connected, so a network that is
		// still connecting counts as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
