// Stand-in for Google's Mobile Ads SDK class of this name: loads a native content ad with
// placeholder assets and hands it to the listener after loadAd returns.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {
    private final NativeContentAd.OnContentAdLoadedListener listener;

    private AdLoader(NativeContentAd.OnContentAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onContentAdLoaded(new NativeContentAd());
                }
            }
        });
    }

    public static final class Builder {
        private NativeContentAd.OnContentAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener contentAdListener) {
            this.listener = contentAdListener;
            return this;
        }

        /**
         * The options are dropped here, whereas the SDK applies them to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        // A placeholder load does not fail, so the failure listener is never called.
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this.listener);
        }
    }
}
