// Stand-in for Google Play services' obfuscated class akh: f() gives the reader of settings.
package com.google.android.gms.internal;

final class akh {
    private static final akh settings = new akh();

    static akh f() {
        return settings;
    }

    <T> T a(amu<T> setting) {
        return setting.a;
    }
}
