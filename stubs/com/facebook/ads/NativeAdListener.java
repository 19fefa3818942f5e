/*
 * Stand-in for the ad network's native ad listener, its methods named as the app calls them:
 * ___8 is told when an ad has loaded.
 */
package com.facebook.ads;

public interface NativeAdListener {

    void onError(Ad ad, AdError adError);

    void $(Ad ad);

    void G(Ad ad);

    void a(Ad ad);

    void ___8(Ad ad);
}
