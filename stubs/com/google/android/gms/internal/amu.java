// Stand-in for Google Play services' obfuscated class amu: a setting holding its value.
package com.google.android.gms.internal;

final class amu<T> {
    final T a;

    amu(T value) {
        this.a = value;
    }
}
