/*
 * Robolectric test driving an ll instance through its a methods with a SurfaceTexture whose
 * timestamp the test controls. frame moves the clock, calls a, drains the main looper and returns
 * how many callbacks have run.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class llTest {
    long now;
    int frames;
    ll throttle = new ll();
    /**
     * getTimestamp returns now, so the texture's time is whatever frame last set, in nanoseconds.
     */
    SurfaceTexture texture = new SurfaceTexture(0) {
        @Override
        public long getTimestamp() {
            return now;
        }
    };

    /** A frame at ms with the given callback; returns the callbacks run so far. */
    int frame(long ms, ld callback) {
        now = TimeUnit.MILLISECONDS.toNanos(ms);
        throttle.a(texture, callback);
        // Posted main-looper work runs only here, so a callback is counted only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return frames;
    }

    @Test
    public void postsAFrameAtMostOncePerIntervalUnlessForced() {
        // Expected, with the interval read from anf.t.a: a null callback counts nothing; a
        // callback 1 ms before the interval passes does not run, one at exactly the interval runs,
        // one 1 ms later does not. After the no-argument a(), a null call and then a callback at
        // the same time add exactly one more.
        long interval = anf.t.a;
        ld callback = () -> frames++;
        assertEquals(0, frame(1000, null));
        throttle.a(texture, callback);
        // The callback has not run when a(...) returns; only the looper idle on the next line runs
        // it.
        assertEquals(0, frames);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frames);
        assertEquals(1, frame(1000 + interval - 1, callback));
        assertEquals(2, frame(1000 + interval, callback));
        assertEquals(2, frame(1000 + interval + 1, callback));
        throttle.a();
        assertEquals(2, frame(1000 + interval + 2, null));
        assertEquals(3, frame(1000 + interval + 2, callback));
        assertEquals(3, frame(1000 + interval + 3, callback));
    }
}
