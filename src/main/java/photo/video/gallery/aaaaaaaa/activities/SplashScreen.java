/*
 * Shows the splash layout for one second. When online it then loads an interstitial and moves on
 * to SplashActivity after the ad closes or fails to load; when offline it moves on at once. The
 * pending task is removed on navigation and in onDestroy. Back is ignored, so the splash cannot be
 * left early.
 */
package photo.video.gallery.aaaaaaaa.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import photo.video.gallery.R;
import photo.video.gallery.remote.parser.AppSettings;

public class SplashScreen extends AppCompatActivity
{
    Handler handler=new Handler();
    Runnable navigateTask;
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        this.navigateTask = new Runnable()
        {
            @Override
            public void run()
            {
                if(AppSettings.isNetworkAvailable(SplashScreen.this)){
                    loadInterstitial();
                }
                else{
                    navigateToMain();
                }

            }
        };
        // One-second delay before the network check. The task is removed in onDestroy if the
        // activity goes away first.
        handler.postDelayed(this.navigateTask, 1000);
    }

    private void navigateToMain()
    {
        // finish() afterwards keeps the splash out of the back stack.
        if (handler != null) {
            handler.removeCallbacks( navigateTask);
        }
        startActivity(new Intent(SplashScreen.this,SplashActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(navigateTask);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {}

    private void loadInterstitial()
    {

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest=new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
        Log.e("rrrrrr","onAdLoaded: "+interstitialAd);

        // Navigation waits for the ad to close, or moves on at once when the ad fails to load.
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                navigateToMain();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                navigateToMain();
            }

        });
    }

    /**
     * Called from onAdLoaded; shows the ad only when isLoaded reports true.
     */
    private void showInterstitial()
    {
        if (interstitialAd.isLoaded())
        {
            interstitialAd.show();
            Log.e("rrrrrr123","onAdshow: "+interstitialAd);
        }
    }
}
