// Stand-in for Google's Mobile Ads SDK class of this name: a full-screen ad. A load completes
// after loadAd returns; show() reports the ad opened and then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    /**
     * Loads even if setAdUnitId was never called, whereas the SDK throws IllegalStateException in
     * that case; a load here also never fails.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void show() {
        if (!this.loaded) {
            return;
        }
        this.loaded = false;
        if (this.listener != null) {
            this.listener.onAdOpened();
            this.listener.onAdClosed();
        }
    }
}
