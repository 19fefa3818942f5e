/*
 * Stand-in for the ad network's AdError: the reason an ad failed, handed to NativeAdListener.onError.
 */
package com.facebook.ads;

/**
 * Empty here; the real AdError carries getErrorCode() and getErrorMessage().
 */
public class AdError {
}
