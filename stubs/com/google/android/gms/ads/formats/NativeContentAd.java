// Stand-in for Google's Mobile Ads SDK class of this name: a native content ad, here with plain
// placeholder assets: b() headline, c() images, d() body, e() logo, f() call to action,
// g() advertiser.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;

import java.util.Collections;
import java.util.List;

public final class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd nativeContentAd);
    }

    public CharSequence b() {
        return "Sponsored";
    }

    public List<NativeAd.Image> c() {
        return Collections.singletonList(new NativeAd.Image(new ColorDrawable(0xFF90A4AE)));
    }

    public CharSequence d() {
        return "A placeholder ad.";
    }

    public NativeAd.Image e() {
        return new NativeAd.Image(new ColorDrawable(0xFFFFB300));
    }

    public CharSequence f() {
        return "Open";
    }

    public CharSequence g() {
        return "Advertiser";
    }
}
