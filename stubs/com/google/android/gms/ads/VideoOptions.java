// Stand-in for Google's Mobile Ads SDK class of this name: video options of a native ad, which
// the placeholder ads here have no video to apply to.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
