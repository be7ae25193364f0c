/*
 * Receiver that ignores the intent's contents and, on any broadcast, asks the context given at
 * construction to reload. A SplashActivity reloads its content and an ExitActivity refreshes its
 * app list.
 */
package photo.video.gallery.remote.parser;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import photo.video.gallery.aaaaaaaa.activities.ExitActivity;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
	Context context;
	
	/**
	 * Leaves context null, so onReceive does nothing.
	 */
	public NetworkChangeReceiver() {
		
	}
	
	public NetworkChangeReceiver(Context _context) {
		this.context=_context;
	}
	@Override
	public void onReceive(Context receiverContext, Intent intent) {
		if(context instanceof SplashActivity) {
			((SplashActivity) context).loadContent();
		} else
			if(context instanceof ExitActivity) {
				((ExitActivity) context).refreshAppList();
		}
	}

}
