/*
 * Stores the boolean "token" as true through AppSettings, on the IntentService worker thread; the
 * incoming intent and its extras are never read, so every start has the same effect.
 */
package photo.video.gallery.aaaaaaaa.onesignal;

import android.app.IntentService;
import android.content.Intent;

import photo.video.gallery.remote.parser.AppSettings;

/**
 * Records the device as registered, so SplashActivity starts this service no more.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppSettings.saveBoolean(this, "token", true);
    }
}
