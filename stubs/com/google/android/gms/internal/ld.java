// Stand-in for Google Play services' obfuscated interface ld: the callback ll hands a frame to.
package com.google.android.gms.internal;

public interface ld {
    void a();
}
