// Stand-in for Facebook's Audience Network SDK class of this name: the AdChoices mark of a
// native ad, here the plain word.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public final class AdChoicesView extends TextView {

    /**
     * Ignores the ad and the expandable flag, both of which the SDK's view uses.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
