// Stand-in for Facebook's Audience Network SDK class of this name: a full-screen ad. A load
// completes after loadAd returns; show() reports the ad displayed and then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.listener = adListener;
    }

    /**
     * Always succeeds on the next main-loop turn and never calls onError, whereas the SDK reports
     * failed loads through onError.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return this.loaded;
    }

    public void show() {
        if (!this.loaded) {
            return;
        }
        this.loaded = false;
        if (this.listener != null) {
            this.listener.onInterstitialDisplayed(this);
            this.listener.onInterstitialDismissed(this);
        }
    }
}
