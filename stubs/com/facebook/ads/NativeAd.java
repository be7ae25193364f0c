// Stand-in for Facebook's Audience Network SDK class of this name: a native ad, here loaded with
// plain placeholder assets after loadAd returns; Image is one of its pictures.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public final class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    /**
     * Never fails and never calls onError, whereas the SDK reports failed loads through it.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return "Sponsored";
    }

    public String getAdSocialContext() {
        return "Placeholder ad";
    }

    public String getAdBody() {
        return "A placeholder ad.";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(new ColorDrawable(0xFFFFB300));
    }

    // The cover picture MediaView shows.
    Image getAdCoverImage() {
        return new Image(new ColorDrawable(0xFF90A4AE));
    }

    /**
     * Sets the drawable at once, whereas the SDK first downloads the image from its URL.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(image.drawable);
    }

    // A click on any of the listed views is reported to the listener as a click on the ad.
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }

    public static final class Image {
        final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
