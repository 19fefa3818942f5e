/*
 * Stand-in for the ad network's Ad type: any ad that a listener hears of.
 */
package com.facebook.ads;

/**
 * Empty here; the real Ad declares loadAd(), destroy() and getPlacementId().
 */
public interface Ad {
}
