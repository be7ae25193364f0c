// Stand-in for Google Play services' obfuscated annotation azz, which marks classes such as ll.
package com.google.android.gms.internal;

@interface azz {
}
