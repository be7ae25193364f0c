// Stand-in for Google Play services' obfuscated class anf: the settings ll reads.
package com.google.android.gms.internal;

final class anf {
    // Minimum interval between two frame callbacks, in milliseconds.
    static final amu<Long> t = new amu<>(250L);
}
