package com.google.android.gms.internal;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;

import java.util.concurrent.TimeUnit;

/**
 * Throttles frame callbacks so that at most one is posted per configured interval,
 * unless the next frame has been forced.
 */
@azz
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class ll {

    // Minimum interval between two posted frames, in nanoseconds.
    private final long intervalNanos;

    // When set, the next frame is posted regardless of the interval.
    private boolean forced;

    // Timestamp of the last posted frame.
    private long lastTimestamp;

    ll() {
        // The setting is in milliseconds and is stored as nanoseconds; for example, 250 ms becomes
        // 250,000,000 ns.
        this.intervalNanos = TimeUnit.MILLISECONDS.toNanos(akh.f().a(anf.t));
        this.forced = true;
    }

    public final void a() {
        this.forced = true;
    }

    public final void a(SurfaceTexture surfaceTexture, ld callback) {
        if (callback != null) {
            long timestamp = surfaceTexture.getTimestamp();
            // The forced flag posts on its own, so the first frame after construction or a()
            // always goes through. Math.abs also lets a timestamp that jumps backwards by at least
            // the interval through.
            if (this.forced || Math.abs(timestamp - this.lastTimestamp) >= this.intervalNanos) {
                this.forced = false;
                this.lastTimestamp = timestamp;
                gm.a.post(new lm(this, callback));
            }
        }
    }
}
