// Stand-in for Google Play services' obfuscated class lm: the Runnable ll posts to hand a frame
// to its ld callback.
package com.google.android.gms.internal;

final class lm implements Runnable {
    private final ld a;

    lm(ll throttle, ld callback) {
        this.a = callback;
    }

    @Override
    public void run() {
        this.a.a();
    }
}
