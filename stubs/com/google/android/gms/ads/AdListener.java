/*
 * Stand-in for the ad network's listener of an ad's loading and closing.
 */
package com.google.android.gms.ads;

/**
 * An interface here; the real AdListener is an abstract class with empty default methods.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);
}
