/*
 * Fetches a JSON list of apps with Volley and hands it to the calling component. fetchConfig
 * builds the address from AppSettings and caches the raw body in preferences under a splash or
 * exit key. It copies the privacy and ac links into AppSettings and passes the parsed list to
 * onConfigLoaded. Failure paths report null with the same isExit flag. The context passed in must
 * implement LoadListener.
 */
package photo.video.gallery.remote.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import photo.video.gallery.app.data.Info;

public class ConfigLoader {
	public interface LoadListener {
		public void onConfigLoaded(ArrayList<Info> apps,boolean isExitConfig);
	}
	
	private LoadListener callback;
	// One queue for the whole app, so its dispatcher threads are started only once.
	private static RequestQueue requestQueue;
	
	/**
	 * Maps each entry's application_name, application_link and icon_link to title, subtitle and
	 * url. One bad entry turns the whole result into null rather than a partial list. An empty
	 * array gives an empty list.
	 */
	public ArrayList<Info> parseApplications(JSONArray arrApps)
    {
        ArrayList<Info> arrAppsFinal = new ArrayList<Info>();
        try {
            for (int i = 0; i < arrApps.length(); i++) {

                Info appsInfo = new Info();

                appsInfo.setTitle(arrApps.getJSONObject(i).getString("application_name"));
                appsInfo.setSubtitle(arrApps.getJSONObject(i).getString("application_link"));

                appsInfo.setUrl(arrApps.getJSONObject(i).getString("icon_link"));
               
                arrAppsFinal.add(appsInfo);
            }
		} catch (Exception e) {
			arrAppsFinal=null;
		}
        
        return arrAppsFinal;
    }
	
	public void fetchConfig(final Context context,String linkPath,final boolean isExit){
		try {
			// Built from the application context so the static queue does not keep the calling
			// activity alive.
			if (requestQueue == null)
				requestQueue = Volley.newRequestQueue(context.getApplicationContext());
			// With the exit path this becomes baseUrl + "/app_link/photo_video_developer_exit/" +
			// appId.
			final String url=AppSettings.baseUrl+linkPath+"/"+AppSettings.appId;
			
			JSONObject jsonObj = new JSONObject();

			JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, jsonObj,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try{
								Log.e("reponse1", response.toString());
								if(response!=null){
									
									// The body is cached before the status check, so a reply with
									// a false status still replaces the previous cache.
									if(isExit)
										AppSettings.saveString(context, "exit_json", response.toString());
									else
										AppSettings.saveString(context, "splash_json", response.toString());
									
									// A missing status, privacy_link, ac_link or data key throws,
									// and the catch below reports null.
									if(response.getBoolean("status")){
										
										AppSettings.privacyLink=response.getString("privacy_link");
										AppSettings.acLink=response.getString("ac_link");
										
										JSONArray arrJSON=response.getJSONArray("data");
										if(arrJSON!=null){
											callback = (LoadListener) context;
											callback.onConfigLoaded(parseApplications(arrJSON), isExit);
										}
										
									} else {
										callback = (LoadListener) context;
										callback.onConfigLoaded(null, isExit);
									}
								}
								else {
									callback = (LoadListener) context;
									callback.onConfigLoaded(null, isExit);
								}
							}catch (Exception e) {
								e.printStackTrace();
								callback = (LoadListener) context;
								callback.onConfigLoaded(null, isExit);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							callback = (LoadListener) context;
							callback.onConfigLoaded(null, isExit);
						}
					});
			requestQueue.add(jsObjRequest);

		} catch (Exception e) {
			e.printStackTrace();
			callback = (LoadListener) context;
			callback.onConfigLoaded(null, isExit);
		}
	}
}
