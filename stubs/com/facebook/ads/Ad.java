// Stand-in for Facebook's Audience Network SDK interface of this name: any ad.
package com.facebook.ads;

public interface Ad {
}
