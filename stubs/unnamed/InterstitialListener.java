/*
 * Stand-in for the ad network's interstitial listener.
 */
package unnamed;

public interface InterstitialListener {

    void onAdLoaded();

    void onAdDismissed();

    void onAdError();
}
