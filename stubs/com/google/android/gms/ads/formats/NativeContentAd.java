// Stand-in for Google's Mobile Ads SDK class of this name: a native content ad, here with plain
// placeholder assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;

import java.util.Collections;
import java.util.List;

public final class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd nativeContentAd);
    }

    public CharSequence getHeadline() {
        return "Sponsored";
    }

    public List<NativeAd.Image> getImages() {
        return Collections.singletonList(new NativeAd.Image(new ColorDrawable(0xFF90A4AE)));
    }

    public CharSequence getBody() {
        return "A placeholder ad.";
    }

    public NativeAd.Image getLogo() {
        return new NativeAd.Image(new ColorDrawable(0xFFFFB300));
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public CharSequence getAdvertiser() {
        return "Advertiser";
    }
}
