// Stand-in for Google Play services' obfuscated class gm: a Handler on the main looper.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

final class gm {
    static final Handler a = new Handler(Looper.getMainLooper());
}
