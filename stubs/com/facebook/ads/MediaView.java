// Stand-in for Facebook's Audience Network SDK class of this name: the view showing a native
// ad's cover picture.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        setBackground(nativeAd.getAdCoverImage().drawable);
    }
}
