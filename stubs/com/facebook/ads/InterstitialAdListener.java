// Stand-in for Facebook's Audience Network SDK interface of this name: the callbacks of a
// full-screen ad.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
